/*
 * A web view that takes part in AndroidX nested scrolling as a child, so a scrolling parent can
 * take vertical drag and fling distance. The engine routes touch, scroll and over-scroll calls
 * through webViewExtension, which does the nested-scroll work and then hands each call to
 * NestedScrollCallback for the web view's default handling. Each drag settles its axis once a
 * single move step passes the touch slop, and only vertical drags are reported to the parent. A
 * fast enough release starts an OverScroller fling, whose per-frame distance computeScroll reports
 * as non-touch nested scroll. Both dispatchNestedScroll overrides hide upward unconsumed distance
 * from the parent until the page is at its top.
 */
package com.valvavel.forum.wedgit;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

import androidx.annotation.Nullable;
import androidx.core.view.NestedScrollingChild2;
import androidx.core.view.NestedScrollingChildHelper;
import androidx.core.view.ViewCompat;

import com.tencent.smtt.export.external.extension.interfaces.IX5WebViewClientExtension;
import com.tencent.smtt.export.external.extension.proxy.ProxyWebViewClientExtension;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebViewCallbackClient;
import com.wangjing.qfwebview.customx5.CustomWebviewX5;

import lib.utils.Logger;

/**
 *
 * X5嵌套滚动Webview
 */
public class NestedScrollWebViewX5 extends CustomWebviewX5 implements NestedScrollingChild2 {
    private static final String TAG = NestedScrollWebViewX5.class.getSimpleName();
    /**
     * Created lazily by each touch event and recycled on ACTION_UP or ACTION_CANCEL, so a gesture
     * gets a fresh tracker.
     */
    private VelocityTracker velocityTracker;
    /**
     * Read from ViewConfiguration in the constructor: the minimum is the release threshold for a
     * fling and the maximum caps the computed velocity.
     */
    private int maxFlingVelocity, minFlingVelocity;
    /**
     * Raw screen coordinates of the previous event, so a parent moving this view during a drag
     * does not change the measured deltas.
     */
    private int lastTouchY, lastTouchX;
    /**
     * Reused output buffers for the nested-scroll calls; index 1 holds the parent's consumed or
     * window-shifted y.
     */
    private final int[] scrollConsumed = new int[2];
    private final int[] scrollOffset = new int[2];
    /**
     * Scroller y at the previous frame, so computeScroll reports only the change since then; set
     * back to 0 when the fling ends.
     */
    private int lastFlingY;
    private OverScroller scroller;
    // -1: 尚未确定滑动方向
    private int scrollAxis = -1;
    /**
     * Gives the engine's default behaviour by calling the view's super_ methods.
     */
    private NestedScrollCallback webCallback = new NestedScrollCallback();
    /**
     * Last horizontal clamp reported by onOverScrolled; it is cleared on a single-finger down and
     * lets the parent take horizontal drags once the page hits a side edge.
     */
    private boolean clampedX = false;
    /**
     * Hooks the engine calls for this view; each one delegates to webCallback, and onTouchEvent
     * adds the axis and nested-scroll handling first.
     */
    private IX5WebViewClientExtension webViewExtension = new ProxyWebViewClientExtension() {

        @Override
        public void computeScroll(@Nullable View view) {
            webCallback.computeScroll(view);
        }

        @Override
        public boolean dispatchTouchEvent(@Nullable MotionEvent event, @Nullable View view) {
            return webCallback.dispatchTouchEvent(event, view);
        }

        @Override
        public boolean onInterceptTouchEvent(@Nullable MotionEvent event, @Nullable View view) {
            return webCallback.onInterceptTouchEvent(event, view);
        }

        @TargetApi(Build.VERSION_CODES.GINGERBREAD)
        @Override
        public void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY, @Nullable View view) {
            // Stored for the ACTION_MOVE branch of onTouchEvent, which reads it on the next move.
            NestedScrollWebViewX5.this.clampedX = clampedX;
            Logger.debug("ycycyc clampedX-->");
            webCallback.onOverScrolled(scrollX, scrollY, clampedX, clampedY, view);
        }

        @Override
        public void onScrollChanged(int l, int t, int oldl, int oldt, @Nullable View view) {
            // The default scroll handling runs first, then any external listener registered on the
            // view is told.
            webCallback.onScrollChanged(l, t, oldl, oldt, view);
            if (getOnScrollChangedCallBack() != null) {
                getOnScrollChangedCallBack().onScrollChanged(l, t, oldl, oldt);
            }
        }

        @Override
        public boolean onTouchEvent(@Nullable MotionEvent event, @Nullable View view) {
            // The tracker must exist before any action, because ACTION_MOVE adds samples to it and
            // ACTION_UP reads it.
            obtainVelocityTracker();
            // The copy absorbs the location shifts made for the parent, so the event the web view
            // gets is unchanged; the copy is recycled on every path.
            MotionEvent vtev = MotionEvent.obtain(event);
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {//按下
                    lastTouchY = (int) event.getRawY();
                    lastTouchX = (int) event.getRawX();
                    // Every new touch starts a vertical nested scroll, so a parent is found before
                    // any move is dispatched.
                    startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL);
                    velocityTracker.addMovement(vtev);
                    // A finger landing during a fling stops it, so the content is not still moving
                    // under the new drag.
                    scroller.computeScrollOffset();
                    if (!scroller.isFinished()) {
                        scroller.abortAnimation();
                    }
                    // With one finger or several, the parent may not intercept at the start of a
                    // gesture; a single finger also clears the horizontal clamp.
                    if (event.getPointerCount() == 1) {
                        clampedX = false;
                        requestDisallowInterceptTouchEvent(true);
                    } else {
                        requestDisallowInterceptTouchEvent(true);
                    }
                    break;
                }
                case MotionEvent.ACTION_MOVE: {//移动
                    int y = (int) event.getRawY();
                    int x = (int) event.getRawX();
                    // Positive when the finger moves up: lastTouchY 500 and y 480 give dy 20,
                    // which scrolls the content down.
                    int dy = lastTouchY - y;
                    int dx = lastTouchX - x;
                    lastTouchY = y;
                    lastTouchX = x;
                    int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                    // The axis is decided once per gesture, from one move step: with slop 8, dx 30
                    // and dy 10 give 1000 > 64 and ratio 3, so horizontal; dy 0 makes the ratio
                    // infinite, which is also horizontal.
                    if (scrollAxis == -1) {
                        if (dx * dx + dy * dy > slop * slop) {
                            float ratio = Math.abs(dx) * 1f / Math.abs(dy);
                            if (ratio > 2) {
                                scrollAxis = ViewCompat.SCROLL_AXIS_HORIZONTAL;
                            } else {
                                scrollAxis = ViewCompat.SCROLL_AXIS_VERTICAL;
                            }
                        }
                    }

                    if (event.getPointerCount() == 1) {
                        // The parent may intercept only for a single-finger horizontal drag after
                        // the page reported a horizontal clamp.
                        requestDisallowInterceptTouchEvent(!clampedX || scrollAxis != ViewCompat.SCROLL_AXIS_HORIZONTAL);
                    } else {
                        requestDisallowInterceptTouchEvent(true);
                    }
                    if (scrollAxis == ViewCompat.SCROLL_AXIS_VERTICAL) {
                        // 在父控件处理了滚动距离后，子控件可依此情况进行处理
                        if (dispatchNestedPreScroll(0, dy, scrollConsumed, scrollOffset)) {
                            // The tracker copy is shifted by what the parent consumed, so the
                            // fling velocity counts only the web view's own movement, and only the
                            // rest of dy is split below.
                            vtev.offsetLocation(0, scrollConsumed[1]);
                            dy -= scrollConsumed[1];
                        }
                        // What the parent gets as unconsumed. At
                        // the top (ty 0) all of dy goes to the parent. Otherwise only movement
                        // past the top is passed on: ty 30 and dy -50 give -20 unconsumed and -30
                        // consumed, and the tracker copy is shifted by 20.
                        int unconsumedY = dy;
                        // The page's own vertical scroll position, which decides how much of dy
                        // stays with the web view.
                        int ty = getWebScrollY();
                        if (ty == 0) {
                            unconsumedY = dy;
                        } else {
                            unconsumedY = ty + dy;
                            if (unconsumedY < 0) {
                                vtev.offsetLocation(0, -unconsumedY); //多余的偏移去掉
                            } else {
                                unconsumedY = 0;
                            }
                        }
                        velocityTracker.addMovement(vtev);

                        // The consumed part is dy minus unconsumedY; at the top, dy 20 goes to the
                        // parent entirely as unconsumed.
                        dispatchNestedScroll(0, dy - unconsumedY, 0, unconsumedY, scrollOffset);//分配到嵌套滚动父控件里处理滑动距离
                    }
                    // Until the axis is known the event is swallowed without reaching the web
                    // view, so the page does not move inside the slop. Horizontal moves go
                    // straight to the web view with no nested dispatch.
                    boolean handled = scrollAxis != -1 ? webCallback.onTouchEvent(vtev, view) : true;
                    vtev.recycle();
                    return handled;
                }
                case MotionEvent.ACTION_UP: {//抬起
                    scrollAxis = -1;
                    // Units of 1000 give pixels per second, capped at maxFlingVelocity.
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    int yVelocity = (int) velocityTracker.getYVelocity();
                    if (Math.abs(yVelocity) > minFlingVelocity) {
                        // Negated because a finger moving up gives a negative velocity, while the
                        // content scroll increases.
                        startFling(-yVelocity);
                    }
                    scrollAxis = -1;
                    stopNestedScroll();
                    recycleVelocityTracker();
                    break;
                }
                case MotionEvent.ACTION_CANCEL: {//取消掉了
                    scrollAxis = -1;
                    stopNestedScroll();
                    recycleVelocityTracker();
                    break;
                }
                default: {
                    // Covers the other actions, such as extra pointers going down or up; the axis
                    // is reset, and the parent may intercept again only if one pointer is left.
                    scrollAxis = -1;
                    if (event.getPointerCount() == 1) {
                        requestDisallowInterceptTouchEvent(false);
                    } else {
                        requestDisallowInterceptTouchEvent(true);
                    }
                    break;
                }
            }
            vtev.recycle();
            // ACTION_DOWN, ACTION_UP, ACTION_CANCEL and the other actions pass the original event
            // to the web view.
            return webCallback.onTouchEvent(event, view);
        }

        @TargetApi(Build.VERSION_CODES.GINGERBREAD)
        @Override
        public boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent, @Nullable View view) {
            return webCallback.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent, view);
        }

        @Override
        public void invalidate() {

        }

        @Override
        public void onReceivedViewSource(String source) {

        }

        @Override
        public void onResponseReceived(WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse, int errorCode) {
            super.onResponseReceived(webResourceRequest, webResourceResponse, errorCode);
        }

    };

    /**
     * Holds the nested-scroll parent state; every NestedScrollingChild2 method below delegates to
     * it.
     */
    private final NestedScrollingChildHelper childHelper = new NestedScrollingChildHelper(this);

    public NestedScrollWebViewX5(Context context) {
        this(context, null);
    }

    public NestedScrollWebViewX5(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NestedScrollWebViewX5(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Without this the helper's startNestedScroll finds no parent and nothing is dispatched.
        setNestedScrollingEnabled(true);
        scroller = new OverScroller(getContext());
        ViewConfiguration configuration = ViewConfiguration.get(getContext());
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            setDefaultFocusHighlightEnabled(false);
        }
        // Registering both hooks makes the engine route its calls through webViewExtension and
        // webCallback.
        setWebViewCallbackClient(webCallback);
        setWebViewClientExtension(webViewExtension);
    }

    private void obtainVelocityTracker() {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
    }

    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * Starts a non-touch nested scroll and a fling from the page's current scroll. The y bounds
     * are unbounded, so the fling runs its full distance whatever the content size, and the x
     * range is 0, so it stays vertical.
     */
    public void startFling(int velocityY) {
        startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL, ViewCompat.TYPE_NON_TOUCH);
        scroller.fling(getWebScrollX(), getWebScrollY(), 0, velocityY, 0, 0, Integer.MIN_VALUE, Integer.MAX_VALUE, 0, 0);
        // The first frame's delta is measured from the fling's start position.
        lastFlingY = getWebScrollY();
        ViewCompat.postInvalidateOnAnimation(this);
    }


    /**
     * On each frame of a fling, the scroller's y change is split into consumed and unconsumed
     * parts and sent to the parent. This method does not scroll the page by that amount itself.
     * When the scroller finishes, the non-touch nested scroll is stopped.
     */
    @Override
    public void computeScroll() {
        super.computeScroll();
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            int dy = y - lastFlingY;
            if (dy != 0) {
                int consumedY = dy, unconsumedY = 0;
                // At the top, all of dy is unconsumed. With ty 30: dy -10 gives 20, which is not
                // negative, so all 10 is consumed. dy -50 gives -20, so -20 is unconsumed and -30
                // is consumed.
                int ty = getWebScrollY();
                if(ty == 0){
                    consumedY = 0;
                    unconsumedY = dy;
                }else {
                    consumedY = ty + dy;
                    if (consumedY < 0) {
                        unconsumedY = consumedY;
                        consumedY = -ty;
                    }else{
                        consumedY = dy;
                        unconsumedY = 0;
                    }
                }
                dispatchNestedScroll(0, consumedY, 0, unconsumedY, null, ViewCompat.TYPE_NON_TOUCH);
            }
            lastFlingY = y;
            ViewCompat.postInvalidateOnAnimation(this);
        } else {
            // The fling has ended; the non-touch nested scroll is stopped only if one is still
            // active.
            if (hasNestedScrollingParent(ViewCompat.TYPE_NON_TOUCH)) {
                stopNestedScroll(ViewCompat.TYPE_NON_TOUCH);
            }
            lastFlingY = 0;
        }
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return childHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return childHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow, int type) {
        return childHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow, type);
    }

    /**
     * Negative unconsumed distance (scrolling toward the top) is dropped while the page is not at
     * its top, so the parent only moves once the web view has reached y 0. For example, ty 30 and
     * dyUnconsumed -20 send 0.
     */
    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow, int type) {
        int ty = getWebScrollY();
        if (dyUnconsumed < 0 && ty != 0) {
            dyUnconsumed = 0;
        }
        return childHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow, type);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return childHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        int ty = getWebScrollY();
        if (dyUnconsumed < 0 && ty != 0) {
            dyUnconsumed = 0;
        }
        return childHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean hasNestedScrollingParent(int type) {
        return childHelper.hasNestedScrollingParent(type);
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return childHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return childHelper.isNestedScrollingEnabled();
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        childHelper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean startNestedScroll(int axes, int type) {
        return childHelper.startNestedScroll(axes, type);
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return childHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        childHelper.stopNestedScroll();
    }

    @Override
    public void stopNestedScroll(int type) {
        childHelper.stopNestedScroll(type);
    }

    /**
     * Forwards each engine callback to the view's matching super_ method, which is the web view's
     * default behaviour for that call.
     */
    public class NestedScrollCallback implements WebViewCallbackClient {

        @Override
        public void computeScroll(@Nullable View view) {
            NestedScrollWebViewX5.this.super_computeScroll();
        }

        @Override
        public boolean dispatchTouchEvent(@Nullable MotionEvent motionEvent, @Nullable View view) {
            Logger.debug("ycycyc dispatchTouchEvent");
            return NestedScrollWebViewX5.this.super_dispatchTouchEvent(motionEvent);
        }

        @Override
        public boolean onInterceptTouchEvent(@Nullable MotionEvent motionEvent, @Nullable View view) {
            Logger.debug("ycycyc onInterceptTouchEvent");
            return NestedScrollWebViewX5.this.super_onInterceptTouchEvent(motionEvent);
        }

        @TargetApi(Build.VERSION_CODES.GINGERBREAD)
        @Override
        public void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY, @Nullable View view) {
            NestedScrollWebViewX5.this.super_onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        }

        @Override
        public void onScrollChanged(int l, int t, int oldl, int oldt, @Nullable View view) {
            NestedScrollWebViewX5.this.super_onScrollChanged(l, t, oldl, oldt);
        }

        @Override
        public boolean onTouchEvent(@Nullable MotionEvent motionEvent, @Nullable View view) {
            Logger.debug("ycycyc onTouchEvent");
            return NestedScrollWebViewX5.this.super_onTouchEvent(motionEvent);
        }

        @TargetApi(Build.VERSION_CODES.GINGERBREAD)
        @Override
        public boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent, @Nullable View view) {
            return NestedScrollWebViewX5.this.super_overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
        }

        @Override
        public void invalidate() {

        }

    }
}
