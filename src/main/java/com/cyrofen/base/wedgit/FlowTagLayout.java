/*
 * Builds one padded TextView per tag from a caller-supplied formatter and places the views in rows
 * that wrap at the layout's width. onMeasure and onLayout apply the same wrap rule, so the row
 * breaks found while measuring are the ones used for placement. Each tag's click lambda captures
 * its item and index and passes them to whichever label listener is set at tap time.
 */
package com.cyrofen.base.wedgit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/** Tags laid out left to right, wrapping into new rows; a tap on a tag tells the label listener. */
public class FlowTagLayout extends ViewGroup {

    public interface TagFormatter<T> {
        CharSequence format(TextView view, int position, T label);
    }

    public interface OnLabelClickListener {
        void onLabelClick(TextView view, Object data, int position);
    }

    private OnLabelClickListener listener;

    public FlowTagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public <T> void setTags(List<T> tags, TagFormatter<T> formatter) {
        removeAllViews();
        if (tags == null) {
            return;
        }
        // 8dp in pixels; tags get this much padding horizontally and half of it vertically.
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < tags.size(); i++) {
            TextView view = new TextView(getContext());
            view.setPadding(pad, pad / 2, pad, pad / 2);
            // The formatter receives the view as well, so it can style it and not only return the
            // text.
            view.setText(formatter.format(view, i, tags.get(i)));
            T tag = tags.get(i);
            int position = i;
            view.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onLabelClick(view, tag, position);
                }
            });
            addView(view);
        }
    }

    public void setOnLabelClickListener(OnLabelClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int x = 0;
        int y = 0;
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), MeasureSpec.UNSPECIFIED);
            // Wraps only when the row already holds something, so a tag wider than the whole width
            // sits alone on its own row and no empty row is left. With width 100 and tags 60 and
            // 50 wide, the second tag starts a new row at y = the first row's height.
            if (x > 0 && x + child.getMeasuredWidth() > width) {
                x = 0;
                y += rowHeight;
                rowHeight = 0;
            }
            x += child.getMeasuredWidth();
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        // Height is the sum of the finished rows plus the height of the last row.
        setMeasuredDimension(width, resolveSize(y + rowHeight, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int x = 0;
        int y = 0;
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (x > 0 && x + child.getMeasuredWidth() > r - l) {
                x = 0;
                y += rowHeight;
                rowHeight = 0;
            }
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            x += child.getMeasuredWidth();
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
    }
}
