package com.cyrofen.base.wedgit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.List;

/** Shows its views one at a time, rolling to the next every few seconds. */
public class AutoTextView extends FrameLayout {

    private static final long ROLL_MS = 3000;

    private int index;
    private OnViewChangedListener onViewChangedListener;
    private final Runnable roll = () -> show(index + 1);

    public AutoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Rolls through these views, from the first. */
    public void setViews(List<View> views) {
        removeCallbacks(roll);
        removeAllViews();
        for (View view : views) {
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            addView(view);
        }
        show(0);
    }

    public void setOnViewChangedListener(OnViewChangedListener listener) {
        onViewChangedListener = listener;
    }

    private void show(int i) {
        if (getChildCount() == 0) {
            return;
        }
        index = i % getChildCount();
        for (int k = 0; k < getChildCount(); k++) {
            getChildAt(k).setVisibility(k == index ? VISIBLE : GONE);
        }
        if (onViewChangedListener != null) {
            onViewChangedListener.onViewChanged(getChildAt(index));
        }
        removeCallbacks(roll);
        if (getChildCount() > 1) {
            postDelayed(roll, ROLL_MS);
        }
    }

    public interface OnViewChangedListener {
        void onViewChanged(View shown);
    }
}
