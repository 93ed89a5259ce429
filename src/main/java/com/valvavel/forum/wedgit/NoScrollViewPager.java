/*
 * A ViewPager whose swiping can be turned off, leaving page changes to code. The one-argument
 * setCurrentItem uses a stored smooth-scroll flag.
 */
package com.valvavel.forum.wedgit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 支持控制是否支持左右滑动
 */
public class NoScrollViewPager extends ViewPager {
    /**
     * When true, touches are neither intercepted nor handled, so swipes pass to children and
     * parents and the page changes only through setCurrentItem.
     */
    private boolean noScroll = false;
    /**
     * Used only by setCurrentItem(int) to choose an animated or instant page change.
     */
    private boolean smoothScroll = false;
    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    //不滚动是进行切换时是否显示跳转过程
    public void setScrollFlags(boolean noScroll,boolean smoothScroll) {
        this.noScroll = noScroll;
        this.smoothScroll = smoothScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return noScroll ? false : super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return noScroll ? false : super.onTouchEvent(ev);
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
    }

    @Override
    public void setCurrentItem(int item) {
        // Unlike the two-argument form, this uses the flag set by setScrollFlags or setNoScroll.
        super.setCurrentItem(item,smoothScroll);
    }

    public void setNoScroll(boolean noScroll){
        this.noScroll = noScroll;
        // Setting the swipe flag this way also clears smoothScroll, so later single-argument page
        // changes jump without animation.
        smoothScroll = false;
    }
}
