/*
 * setTabData clears the row and rebuilds it with one TextView per entry, each with width 0 and
 * weight 1, so the tabs share the width equally. A tab's selection is the view's selected state,
 * and the first tab is selected after each rebuild.
 */
package com.valvavel.forum.wedgit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import g.app.forum.common.tab.OnTabSelectListener;
import g.app.forum.common.tab.TabEntity;

/** A row of tabs: one per entry by title, the selected one marked; a tap selects the tab and tells the listener. */
public class CommonTabLayout extends LinearLayout {

    private OnTabSelectListener listener;

    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTabData(ArrayList<TabEntity> tabs) {
        removeAllViews();
        for (int i = 0; i < tabs.size(); i++) {
            TabEntity tab = tabs.get(i);
            TextView view = new TextView(getContext());
            view.setText(tab.getTabTitle());
            view.setGravity(Gravity.CENTER);
            view.setSelected(i == 0);
            // The index is copied to a final local so each click lambda keeps its own position.
            final int position = i;
            view.setOnClickListener(v -> {
                // Walks the current children, so tapping the selected tab keeps it selected and
                // still notifies the listener again.
                for (int j = 0; j < getChildCount(); j++) {
                    getChildAt(j).setSelected(j == position);
                }
                // The listener is read at tap time, so it can be set before or after setTabData.
                // With no listener set, only the selection changes.
                if (listener != null) {
                    listener.onTabSelect(position);
                }
            });
            addView(view, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }
}
