/*
 * Tests how NestedScrollWebViewX5 shares touch drags and flings with a nested-scrolling parent. A
 * Parent that takes vertical scrolls records each nested scroll it receives as {dyConsumed,
 * dyUnconsumed, type}, together with the last disallow-intercept request. Events reach the web
 * view through its client extension's onTouchEvent. The overridden super_onTouchEvent counts the
 * events that get through to the page.
 */
package com.valvavel.forum.wedgit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.view.NestedScrollingParent2;
import androidx.core.view.ViewCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NestedScrollWebViewX5Test {

    /** A parent that takes vertical nested scrolls and records what reaches it. */
    static class Parent extends FrameLayout implements NestedScrollingParent2 {
        final List<int[]> scrolls = new ArrayList<>();
        Boolean disallowed;
        int take;

        Parent(Activity a) { super(a); }
        @Override public boolean onStartNestedScroll(View c, View t, int axes, int type) { return axes == ViewCompat.SCROLL_AXIS_VERTICAL; }
        @Override public void onNestedScrollAccepted(View c, View t, int axes, int type) { }
        @Override public void onStopNestedScroll(View t, int type) { }
        @Override public void onNestedScroll(View t, int dxC, int dyC, int dxU, int dyU, int type) { scrolls.add(new int[]{dyC, dyU, type}); }
        @Override public void onNestedPreScroll(View t, int dx, int dy, int[] consumed, int type) { consumed[1] = take; }
        @Override public void requestDisallowInterceptTouchEvent(boolean disallow) { disallowed = disallow; }
    }

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final Parent parent = new Parent(activity);
    private int pageTouches;
    private final NestedScrollWebViewX5 web = new NestedScrollWebViewX5(activity) {
        // Returns true so the page always claims the event, and counts each event that reaches it.
        @Override public boolean super_onTouchEvent(MotionEvent event) { pageTouches++; return true; }
    };
    /**
     * Event clock. Each touch() adds 10 ms, so every event keeps the same down time of 1000 and
     * gets a later event time.
     */
    private long time = 1000;

    {
        // The web view needs a parent in a window before a nested scroll can find that parent.
        parent.addView(web, new FrameLayout.LayoutParams(400, 800));
        activity.setContentView(parent);
    }

    private boolean touch(int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(1000, time += 10, action, x, y, 0);
        return web.getWebViewClientExtension().onTouchEvent(event, web);
    }

    @Test
    public void aDragDownAtThePageTopGoesToTheParent() {
        // The finger moves down by 40 px, a dy of −40. At the page top none of it is consumed, so
        // all −40 reaches the parent as unconsumed TYPE_TOUCH scroll.
        touch(MotionEvent.ACTION_DOWN, 100, 500);
        touch(MotionEvent.ACTION_MOVE, 100, 540);
        assertEquals(1, parent.scrolls.size());
        assertEquals(-40, parent.scrolls.get(0)[1]);
        assertEquals(ViewCompat.TYPE_TOUCH, parent.scrolls.get(0)[2]);
    }

    @Test
    public void whatTheParentTookBeforeTheDragIsNotPassedToItAgain() {
        parent.take = 10;
        touch(MotionEvent.ACTION_DOWN, 100, 500);
        // An upward drag gives dy = +40. The parent pre-consumes 10, and only the remaining 40 −
        // 10 = 30 appears in the later nested scroll.
        touch(MotionEvent.ACTION_MOVE, 100, 460);
        assertEquals(30, parent.scrolls.get(0)[1]);
    }

    @Test
    public void movesWithinTheSlopAreSwallowedUntilTheAxisIsKnown() {
        touch(MotionEvent.ACTION_DOWN, 100, 500);
        int atDown = pageTouches;
        // A move of 2 px across and 3 px down stays inside the touch slop. It is swallowed (true
        // is returned) without reaching the page or the parent.
        assertTrue(touch(MotionEvent.ACTION_MOVE, 102, 503));
        assertEquals(atDown, pageTouches);
        assertTrue(parent.scrolls.isEmpty());
        // after a cancel the axis is chosen again: a wide move is horizontal and nothing is nested
        touch(MotionEvent.ACTION_CANCEL, 102, 503);
        touch(MotionEvent.ACTION_DOWN, 100, 500);
        touch(MotionEvent.ACTION_MOVE, 70, 490);
        // The three events after atDown that reach the page are the cancel, the new down and the
        // 30 px horizontal move.
        assertEquals(atDown + 3, pageTouches);
        assertTrue(parent.scrolls.isEmpty());
    }

    @Test
    public void theParentMayInterceptAHorizontalDragOnlyOnceThePageIsClamped() {
        touch(MotionEvent.ACTION_DOWN, 100, 500);
        touch(MotionEvent.ACTION_MOVE, 70, 490);
        // While the drag is horizontal and the page can still scroll, the web view stops the
        // parent from intercepting.
        assertTrue(parent.disallowed);
        // clampedX = true reports that the page hit its horizontal edge, so the next move lets the
        // parent intercept again.
        web.getWebViewClientExtension().onOverScrolled(0, 0, true, false, web);
        touch(MotionEvent.ACTION_MOVE, 40, 480);
        assertFalse(parent.disallowed);
    }

    @Test
    public void belowThePageTopAnOverTopRemainderIsNotPassedOn() {
        // Scrolled 30 px below the top. A downward drag of 50 px (dy −50) is consumed by the page
        // only as far as the top, −30, and the 20 px overshoot is reported as 0 unconsumed.
        web.scrollTo(0, 30);
        touch(MotionEvent.ACTION_DOWN, 100, 500);
        touch(MotionEvent.ACTION_MOVE, 100, 550);
        assertEquals(-30, parent.scrolls.get(0)[0]);
        assertEquals(0, parent.scrolls.get(0)[1]);
    }

    @Test
    public void aFastReleaseFlingsWithTheParentUntilTheScrollerStops() {
        // Eight 50 px moves, 10 ms apart, are fast enough that the release starts a fling, which
        // is nested as TYPE_NON_TOUCH.
        touch(MotionEvent.ACTION_DOWN, 100, 700);
        for (int y = 650; y >= 300; y -= 50) {
            touch(MotionEvent.ACTION_MOVE, 100, y);
        }
        touch(MotionEvent.ACTION_UP, 100, 300);
        assertTrue(web.hasNestedScrollingParent(ViewCompat.TYPE_NON_TOUCH));
        // Lets the scroller's time run out. Two computeScroll frames are needed: one reaches the
        // end and the next ends the non-touch nested scroll.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        web.computeScroll(); // the frame that reaches the end
        web.computeScroll();
        assertFalse(web.hasNestedScrollingParent(ViewCompat.TYPE_NON_TOUCH));
    }

    @Test
    public void startFlingReportsEachStepAtTheTopAsUnconsumed() {
        // Starts a fling directly, without any touch. After 50 ms one frame is expected to report
        // the step as unconsumed (consumed 0) with TYPE_NON_TOUCH.
        web.startFling(5000);
        assertTrue(web.hasNestedScrollingParent(ViewCompat.TYPE_NON_TOUCH));
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        web.computeScroll();
        int[] step = parent.scrolls.get(parent.scrolls.size() - 1);
        assertTrue(step[1] > 0);
        assertEquals(0, step[0]);
        assertEquals(ViewCompat.TYPE_NON_TOUCH, step[2]);
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        web.computeScroll(); // the frame that reaches the end
        web.computeScroll();
        assertFalse(web.hasNestedScrollingParent(ViewCompat.TYPE_NON_TOUCH));
    }

    @Test
    public void pageScrollsReachTheHostsListener() {
        int[] seen = new int[1];
        web.setOnScrollChangedCallBack((l, t, oldl, oldt) -> seen[0] = t);
        // scrollTo goes through onScrollChanged, which forwards the new top value (20) to the
        // registered callback.
        web.scrollTo(0, 20);
        assertEquals(20, seen[0]);
    }
}
