/*
 * Rebuilds a row of small text badges, one per tag string, each time bindTags is called.
 */
package com.cyrofen.base.wedgit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/** A user's tag and level badges in a row. */
public class UserLevelLayout extends LinearLayout {

    public UserLevelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Clears old badges first; the list must not be null. Text size is 10sp and the side padding
     * is 8 raw pixels.
     */
    public void bindTags(List<String> tags) {
        removeAllViews();
        for (String tag : tags) {
            TextView view = new TextView(getContext());
            view.setText(tag);
            view.setTextSize(10);
            view.setPadding(8, 0, 8, 0);
            addView(view);
        }
    }
}
