/*
 * Cycles through child views inside a FrameLayout by keeping one visible and the rest GONE, and by
 * reposting a single Runnable that steps to the next view. setItems builds the views through a
 * provider and hands them to setViews, which replaces every child and restarts at the first one.
 * show does the switching, tells the listener, and schedules the next step only when there is more
 * than one child.
 */
package com.cyrofen.base.wedgit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/** Shows its views one at a time, rolling to the next every few seconds. */
public class AutoTextView extends FrameLayout {

    private static final long ROLL_MS = 3000;

    private int index;
    private OnViewChangedListener onViewChangedListener;
    /**
     * Reads index when it runs, so it always steps on from the view shown last.
     */
    private final Runnable roll = () -> show(index + 1);

    public AutoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Rolls through these views, from the first. */
    public void setViews(List<View> views) {
        // Cancels the old timer before the children are replaced, so a pending step can't fire on
        // the old set.
        removeCallbacks(roll);
        removeAllViews();
        for (View view : views) {
            // A view can have only one parent and addView throws on a view that already has one,
            // so the view is detached first.
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            addView(view);
        }
        show(0);
    }

    /** Rolls through one view per item, made and bound by the provider. */
    public <T> void setItems(List<T> items, ItemViewProvider<T> provider) {
        List<View> views = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            View view = provider.createView(i, items.get(i));
            provider.bindView(view, items.get(i));
            views.add(view);
        }
        setViews(views);
    }

    public void setOnViewChangedListener(OnViewChangedListener listener) {
        onViewChangedListener = listener;
    }

    private void show(int position) {
        // With no children there is nothing to show, and no timer is scheduled.
        if (getChildCount() == 0) {
            return;
        }
        // The modulo wraps back to the start: with 3 children, show(3) sets index to 0.
        index = position % getChildCount();
        for (int k = 0; k < getChildCount(); k++) {
            getChildAt(k).setVisibility(k == index ? VISIBLE : GONE);
        }
        if (onViewChangedListener != null) {
            onViewChangedListener.onViewChanged(getChildAt(index));
        }
        // Drops any pending step before posting, so at most one roll is ever queued.
        removeCallbacks(roll);
        // A single view stays on screen with no timer running.
        if (getChildCount() > 1) {
            postDelayed(roll, ROLL_MS);
        }
    }

    public interface OnViewChangedListener {
        void onViewChanged(View shown);
    }

    public abstract static class ItemViewProvider<T> {
        public abstract View createView(int page, T item);

        public abstract void bindView(View view, T item);
    }
}
