/*
 * Tests the widgets that turn off or change scrolling: a grid that grows to fit all its rows
 * inside a ScrollView, and two ViewPager subclasses whose swiping can be turned on and off.
 * withPages sets up a three-page pager measured at 400×400, and takesSwipe checks whether a single
 * ACTION_DOWN is taken by the pager.
 */
package com.valvavel.forum.wedgit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NoScrollWidgetsTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void gridInsideAScrollViewMeasuresEveryRow() {
        List<String> items = new ArrayList<>();
        // Nine items in three columns give three rows. Each row is 100 px, so the full grid is 300
        // px, taller than the 150 px given to the ScrollView.
        for (int i = 0; i < 9; i++) {
            items.add("item " + i);
        }
        NoScrollGridView grid = new NoScrollGridView(activity);
        grid.setNumColumns(3);
        grid.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = new TextView(activity);
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                view.setText(items.get(position));
                return view;
            }
        });
        ScrollView scroll = new ScrollView(activity);
        scroll.addView(grid);
        // a scroll parent measures its child UNSPECIFIED, where a plain GridView keeps one row
        scroll.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(150, View.MeasureSpec.EXACTLY));
        assertEquals(300, grid.getMeasuredHeight());
    }

    private ViewPager withPages(ViewPager pager) {
        // The pager is attached to the activity before its adapter is set and before it is laid
        // out, so its pages can be created and placed.
        activity.setContentView(pager);
        pager.setAdapter(new PagerAdapter() {
            @Override public int getCount() { return 3; }
            @Override public boolean isViewFromObject(View view, Object object) { return view == object; }
            @Override public Object instantiateItem(ViewGroup container, int position) {
                View page = new View(container.getContext());
                container.addView(page);
                return page;
            }
            @Override public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Laying out 400 px wide makes each page 400 px, which the scroll offset check later
        // depends on.
        pager.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 400, 400);
        return pager;
    }

    private static boolean takesSwipe(ViewPager pager) {
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 300, 200, 0);
        // The non-short-circuit | makes both methods run every time. The swipe counts as taken if
        // either returns true.
        return pager.onInterceptTouchEvent(down) | pager.onTouchEvent(down);
    }

    @Test
    public void noScrollViewPagerRefusesSwipesWhileOffAndJumpsUnanimated() {
        NoScrollViewPager pager = (NoScrollViewPager) withPages(new NoScrollViewPager(activity));
        assertTrue(takesSwipe(pager));
        pager.setNoScroll(true);
        assertFalse(takesSwipe(pager));
        // With swiping off, the jump is still applied, and at once: scrollX is 2 × 400 = 800 with
        // no animation left to run.
        pager.setCurrentItem(2);
        assertEquals(2, pager.getCurrentItem());
        assertEquals(800, pager.getScrollX());
        // With these flags a swipe is taken again.
        pager.setScrollFlags(false, true);
        assertTrue(takesSwipe(pager));
    }

    @Test
    public void noSlideViewPagerStartsLockedUntilSwitchedOn() {
        NoSlideViewPager pager = (NoSlideViewPager) withPages(new NoSlideViewPager(activity));
        // A new NoSlideViewPager refuses swipes until setNoScroll(false) is called.
        assertFalse(takesSwipe(pager));
        pager.setNoScroll(false);
        assertTrue(takesSwipe(pager));
    }
}
