/*
 * Tests the gift picker's two adapters and the shared GiftSelectionManager. GiftViewpagerAdapter
 * splits the gift list into pages of 8, laid out as two rows of 4, and creates a RecyclerView per
 * page backed by a GiftItemAdapter. A tap on any cell goes through the singleton selection
 * manager, which keeps one gift selected across all pages until it is cleared or released. The
 * item adapter's binding of price text, popularity label, and lift offset by gift type and
 * selection is checked on a single reused holder.
 */
package com.valvavel.forum.wedgit.dialog.gift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyrofen.base.entity.gift.GiftDialogEntity;
import com.valvavel.forum.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.forum.core.widget.dialog.gift.GiftSelectionManager;
import app.forum.core.widget.dialog.gift.GiftViewHolder;

@RunWith(RobolectricTestRunner.class)
public class GiftAdaptersTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final FrameLayout container = new FrameLayout(activity);
    private final float density = activity.getResources().getDisplayMetrics().density;

    /**
     * gids run 1..n while names are zero-based, so gifts(9).get(8) is "gift 8" with gid 9.
     */
    static List<GiftDialogEntity> gifts(int n) {
        List<GiftDialogEntity> gifts = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            GiftDialogEntity gift = new GiftDialogEntity();
            gift.setGid(i + 1);
            gift.setName("gift " + i);
            gifts.add(gift);
        }
        return gifts;
    }

    /**
     * The selection manager is a process-wide singleton, so it is released after each test to keep
     * selection and listeners from leaking into the next.
     */
    @After
    public void release() {
        GiftSelectionManager.getInstance().release();
    }

    /**
     * instantiateItem also adds the page to container, which the test checks before destroyItem
     * removes it.
     */
    private RecyclerView page(GiftViewpagerAdapter adapter, int position) {
        return layout((RecyclerView) adapter.instantiateItem(container, position));
    }

    /**
     * A RecyclerView creates and binds its children only during layout, so an exact 400x800
     * measure and layout is forced before reading cells.
     */
    private static RecyclerView layout(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 400, 800);
        return rv;
    }

    private GiftViewHolder cell(RecyclerView rv, int position) {
        return (GiftViewHolder) layout(rv).findViewHolderForAdapterPosition(position);
    }

    @Test
    public void nineGiftsMakeTwoPagesTheSecondHoldingTheNinth() {
        List<GiftDialogEntity> gifts = gifts(9);
        GiftViewpagerAdapter adapter = new GiftViewpagerAdapter(activity, gifts);
        assertEquals(2, adapter.getCount());
        RecyclerView rv = page(adapter, 1);
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals("gift 8", ((TextView) cell(rv, 0).getView(R.id.tv_gift_name)).getText().toString());
        assertSame(container, rv.getParent());
        adapter.destroyItem(container, 1, rv);
        assertEquals(0, container.getChildCount());
        // only each page's first row gets the top spacing
        RecyclerView first = page(adapter, 0);
        Rect rect = new Rect();
        // Child 3 is still in the top row and gets 5dp, while child 4 starts the second row and
        // gets 0, so a row holds 4 gifts.
        first.getItemDecorationAt(0).getItemOffsets(rect, first.getChildAt(3), first, new RecyclerView.State());
        assertEquals(Math.round(5 * density), rect.top);
        first.getItemDecorationAt(0).getItemOffsets(rect, first.getChildAt(4), first, new RecyclerView.State());
        assertEquals(0, rect.top);
    }

    /**
     * Rebinding one holder at different positions shows that every bind rewrites the price text
     * rather than keeping the previous one.
     */
    private String price(GiftItemAdapter adapter, GiftViewHolder holder, int position) {
        adapter.onBindViewHolder(holder, position);
        return ((TextView) holder.getView(R.id.tv_gift_price)).getText().toString();
    }

    @Test
    public void aCellShowsThePriceByType() {
        List<GiftDialogEntity> gifts = gifts(4);
        gifts.get(0).setType(1);
        gifts.get(0).setGold(10);
        gifts.get(1).setType(0);
        gifts.get(2).setType(2);
        gifts.get(2).setCash("6");
        gifts.get(3).setType(7);
        GiftItemAdapter adapter = new GiftItemAdapter(activity, gifts);
        GiftViewHolder holder = adapter.onCreateViewHolder(container, 0);
        assertEquals("10金币", price(adapter, holder, 0));
        assertEquals("免费", price(adapter, holder, 1));
        assertEquals("6元", price(adapter, holder, 2));
        assertEquals("", price(adapter, holder, 3));
    }

    @Test
    public void aSelectedCellIsLiftedAndShowsItsSignedPopularity() {
        List<GiftDialogEntity> gifts = gifts(3);
        gifts.get(0).setHot(5);
        gifts.get(1).setHot(-3);
        for (GiftDialogEntity gift : gifts) {
            gift.setSelected(true);
        }
        GiftItemAdapter adapter = new GiftItemAdapter(activity, gifts);
        GiftViewHolder holder = adapter.onCreateViewHolder(container, 0);
        TextView label = holder.getView(R.id.tv_popularity);
        adapter.onBindViewHolder(holder, 0);
        assertEquals("人气+5", label.getText().toString());
        assertEquals(-Math.round(12 * density), holder.getView(R.id.ll_gift).getTranslationY(), 0.01);
        assertEquals(View.VISIBLE, holder.getView(R.id.bg_selected).getVisibility());
        adapter.onBindViewHolder(holder, 1);
        assertEquals("人气-3", label.getText().toString());
        adapter.onBindViewHolder(holder, 2);
        assertEquals(View.INVISIBLE, label.getVisibility());
        assertEquals(-Math.round(7 * density), holder.getView(R.id.ll_gift).getTranslationY(), 0.01);
        gifts.get(2).setSelected(false);
        adapter.onBindViewHolder(holder, 2);
        assertEquals(View.GONE, label.getVisibility());
        assertEquals(View.INVISIBLE, holder.getView(R.id.bg_selected).getVisibility());
        assertEquals(0, holder.getView(R.id.ll_gift).getTranslationY(), 0.01);
    }

    @Test
    public void aTapSelectsOneGiftAcrossPagesUntilReleased() {
        List<GiftDialogEntity> gifts = gifts(9);
        GiftViewpagerAdapter adapter = new GiftViewpagerAdapter(activity, gifts);
        RecyclerView first = page(adapter, 0);
        RecyclerView second = page(adapter, 1);
        cell(first, 2).convertView.performClick();
        assertTrue(gifts.get(2).isSelected());
        cell(second, 0).convertView.performClick();
        assertFalse(gifts.get(2).isSelected());
        assertTrue(gifts.get(8).isSelected());
        GiftSelectionManager.getInstance().onGiftClick(null);
        assertFalse(gifts.get(8).isSelected());
        View old = cell(first, 1).convertView;
        GiftSelectionManager.getInstance().release();
        old.performClick();
        assertFalse(gifts.get(1).isSelected());
    }
}
