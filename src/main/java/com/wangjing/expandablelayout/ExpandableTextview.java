/*
 * A vertical LinearLayout whose inflated children are a text view and a toggle. The toggle flips
 * the expanded flag, switches the text between three lines and no limit, then tells the listener.
 * setText reapplies the current limit and, after layout, shows the toggle only when the text is
 * expanded or runs past three lines. onFinishInflate must run before setText or any click, because
 * it sets the two child fields.
 */
package com.wangjing.expandablelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvavel.forum.R;

/**
 * A text shown collapsed to a few lines, with a toggle (@id/expand_collapse) under it that expands and collapses it;
 * the toggle shows only when the text is longer than the collapsed lines.
 */
public class ExpandableTextview extends LinearLayout {

    private static final int COLLAPSED_LINES = 3;

    private TextView textView;
    private TextView toggle;
    private boolean expanded;
    private OnExpandStateChangeListener listener;

    public interface OnExpandStateChangeListener {
        void onExpandStateChanged(TextView textView, boolean isExpanded);
    }

    public ExpandableTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        textView = findViewById(R.id.expandable_text);
        toggle = findViewById(R.id.expand_collapse);
        toggle.setOnClickListener(v -> {
            expanded = !expanded;
            textView.setMaxLines(expanded ? Integer.MAX_VALUE : COLLAPSED_LINES);
            if (listener != null) {
                listener.onExpandStateChanged(textView, expanded);
            }
        });
    }

    public void setText(CharSequence text) {
        textView.setText(text);
        // New text keeps the current expanded state rather than collapsing again.
        textView.setMaxLines(expanded ? Integer.MAX_VALUE : COLLAPSED_LINES);
        // The line count is known only after layout, hence the post. For example, five lines
        // collapse to three and keep the toggle, while two lines hide it.
        textView.post(() -> toggle.setVisibility(expanded || textView.getLineCount() > COLLAPSED_LINES ? VISIBLE : GONE));
    }

    public void setOnExpandStateChangeListener(OnExpandStateChangeListener listener) {
        this.listener = listener;
    }
}
