/*
 * Draws a row of dots, one for each page in the attached ViewPager's adapter, centred in the view.
 * The current item's dot is white and the rest are grey. setViewPager attaches a listener whose
 * page-selected callback calls invalidate, so onDraw repaints with the new current item. It also
 * detaches that listener from any earlier pager. Both measuring and drawing derive the row width
 * from pages() and the dot size.
 */
package com.cyrofen.base.wedgit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import lib.toolkit.util.DpUtil;

/** One dot per page of a ViewPager, the current page's dot marked. */
public class CircleIndicator extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Dot diameter in pixels, from 6dp; the gap between two dots is the same size.
     */
    private final int dot;
    private ViewPager viewPager;
    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            invalidate();
        }
    };

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        dot = DpUtil.dpToPx(context, 6);
    }

    public void setViewPager(ViewPager pager) {
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageListener);
        }
        viewPager = pager;
        pager.addOnPageChangeListener(pageListener);
        requestLayout();
        invalidate();
    }

    /**
     * Zero when no pager or no adapter is set, which makes measure and draw produce an empty row.
     */
    private int pages() {
        return viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // n dots with n-1 equal gaps: with a 12px dot and 3 pages this is 3*24-12 = 60px, while
        // zero pages give -12, clamped to 0.
        int width = Math.max(0, pages() * 2 * dot - dot);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(dot, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = pages();
        float left = (getWidth() - Math.max(0, count * 2 * dot - dot)) / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == viewPager.getCurrentItem() ? Color.WHITE : Color.GRAY);
            canvas.drawCircle(left + i * 2 * dot + dot / 2f, getHeight() / 2f, dot / 2f, paint);
        }
    }
}
