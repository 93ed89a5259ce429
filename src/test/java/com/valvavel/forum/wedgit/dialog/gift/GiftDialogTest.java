/*
 * Tests GiftDialog and its VIP tab, VipGiftDialogFragment, against the forum stub server. The
 * /gift/list route counts requests and answers from GiftRoutes, whose gifts are grouped by type
 * and cleared before each test. Loading is asynchronous, so await polls while idling the main
 * looper until views are adapted or a state view appears. Tests cover paging, the empty and failed
 * states whose tap requests again, and the selection release when the dialog or tab view is
 * destroyed, after which a late reply is dropped.
 */
package com.valvavel.forum.wedgit.dialog.gift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.cyrofen.base.entity.gift.GiftDialogEntity;
import com.cyrofen.base.entity.gift.GiftSourceEntity;
import com.valvavel.forum.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import okhttp3.mockwebserver.MockResponse;

import app.forum.core.widget.dialog.gift.GiftSelectionManager;
import forum.stub.ForumServer;
import forum.stub.GiftRoutes;

@RunWith(RobolectricTestRunner.class)
public class GiftDialogTest {

    private final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    /**
     * Atomic because the stub's route handlers run off the test thread.
     */
    private final AtomicInteger requests = new AtomicInteger();
    private ForumServer server;

    @Before
    public void serve() throws Exception {
        server = ForumServer.running();
        // Counting then delegating keeps GiftRoutes' normal answer while letting tests assert how
        // many loads were made.
        server.route("/gift/list", (r, p) -> {
            requests.incrementAndGet();
            return GiftRoutes.list(p);
        });
        GiftRoutes.clear();
    }

    /**
     * gid is type*100+i, so gifts of different types never collide, such as 103 for type 1, i 3.
     */
    private static void hold(int type, int count) {
        for (int i = 0; i < count; i++) {
            JSONObject gift = new JSONObject();
            gift.put("gid", type * 100 + i);
            gift.put("name", "gift " + i);
            gift.put("type", 1);
            gift.put("gold", 10);
            GiftRoutes.add(type, gift);
        }
    }

    /**
     * Up to 1000 rounds of 10 ms (about ten seconds), running main-looper callbacks each round; it
     * does not fail on timeout, so the assertions that follow report a missed condition.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        ShadowLooper.idleMainLooper();
    }

    private VipGiftDialogFragment vipTab() throws InterruptedException {
        VipGiftDialogFragment tab = new VipGiftDialogFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        ShadowLooper.idleMainLooper();
        return tab;
    }

    /**
     * Returns the first visible child of a state layout, or null when all are hidden.
     */
    private static View shown(ViewGroup stateLayout) {
        for (int i = 0; i < stateLayout.getChildCount(); i++) {
            if (stateLayout.getChildAt(i).getVisibility() == View.VISIBLE) return stateLayout.getChildAt(i);
        }
        return null;
    }

    @Test
    public void theDialogPagesOrdinaryGiftsAndTheVipTab() throws Exception {
        // Three type-0 gifts fit one ordinary page, and nine type-1 gifts give the VIP pager two
        // pages.
        hold(0, 3);
        hold(1, 9);
        GiftSourceEntity source = new GiftSourceEntity();
        source.setToUid(7);
        GiftDialog dialog = new GiftDialog();
        dialog.showDialog(activity.getSupportFragmentManager(), source);
        ShadowLooper.idleMainLooper();
        ViewPager gifts = dialog.getView().findViewById(R.id.vp_gift);
        ViewPager vip = dialog.getView().findViewById(R.id.vp_vip_gift);
        await(() -> gifts.getAdapter() != null && vip.getAdapter() != null);
        assertEquals(1, gifts.getAdapter().getCount());
        assertEquals(2, vip.getAdapter().getCount());
        dialog.getView().findViewById(R.id.tv_vip_gift_tab).performClick();
        assertEquals(View.VISIBLE, dialog.getView().findViewById(R.id.fl_vip_gift).getVisibility());
        // closing the dialog releases the selection: a tap on an old cell tells nobody
        boolean[] told = probe();
        View cell = ((RecyclerView) gifts.getChildAt(0)).getChildAt(0);
        dialog.dismiss();
        ShadowLooper.idleMainLooper();
        cell.performClick();
        assertFalse(told[0]);
    }

    private static boolean[] probe() {
        boolean[] told = new boolean[1];
        GiftSelectionManager.getInstance().listen(-1, new GiftSelectionManager.SelectionListener() {
            @Override public void onSelected(GiftDialogEntity g) { told[0] = true; }
            @Override public void onCleared() { }
        });
        return told;
    }

    /**
     * The state layout is the second child of the tab's root view.
     */
    private static ViewGroup state(VipGiftDialogFragment tab) {
        return (ViewGroup) ((ViewGroup) tab.getView()).getChildAt(1);
    }

    @Test
    public void theVipTabPagesTheGiftsWithOneRequest() throws Exception {
        hold(1, 9);
        VipGiftDialogFragment tab = vipTab();
        await(() -> tab.vp_vip.getAdapter() != null);
        assertEquals(2, tab.vp_vip.getAdapter().getCount());
        assertEquals(View.VISIBLE, tab.circleIndicator.getVisibility());
        assertEquals(1, requests.get());
    }

    @Test
    public void noVipGiftsShowTheEmptyStateWhoseTapAsksAgain() throws Exception {
        VipGiftDialogFragment tab = vipTab();
        await(() -> shown(state(tab)) instanceof TextView);
        TextView empty = (TextView) shown(state(tab));
        assertEquals("没有可选择的礼物哦", empty.getText().toString());
        empty.performClick();
        await(() -> requests.get() == 2);
        assertEquals(2, requests.get());
    }

    @Test
    public void aFailureOrAnotherRetShowsTheFailedStateWhoseTapAsksAgain() throws Exception {
        // The first load fails with HTTP 500 and the second returns ret 3, and the failed text
        // reports each code.
        server.route("/gift/list", (r, p) -> {
            requests.incrementAndGet();
            return requests.get() == 1 ? new MockResponse().setResponseCode(500)
                    : ForumServer.answer(3, "no", null);
        });
        VipGiftDialogFragment tab = vipTab();
        await(() -> shown(state(tab)) instanceof TextView);
        TextView failed = (TextView) shown(state(tab));
        assertTrue(failed.getText().toString().contains("500"));
        failed.performClick();
        await(() -> failed.getText().toString().contains("3"));
        assertTrue(failed.getText().toString().contains("(3)"));
    }

    @Test
    public void destroyingTheViewReleasesTheSelectionAndDropsALateReply() throws Exception {
        hold(1, 9);
        VipGiftDialogFragment tab = vipTab();
        boolean[] told = probe();
        // The tab is removed before its request is answered, so the reply arrives after the view
        // is gone.
        activity.getSupportFragmentManager().beginTransaction().remove(tab).commitNow();
        await(() -> requests.get() == 1);
        // Gives the late reply time to be delivered and run on the main looper, where it must be
        // ignored.
        Thread.sleep(100);
        ShadowLooper.idleMainLooper();
        // Removing the view released the selection, so the probe registered before removal is no
        // longer told.
        GiftSelectionManager.getInstance().onGiftClick(new GiftDialogEntity());
        assertFalse(told[0]);
        assertNull(tab.vp_vip);
        // A binding built by hand shows that unbinding twice throws IllegalStateException.
        VipGiftDialogFragment_ViewBinding binding = new VipGiftDialogFragment_ViewBinding(new VipGiftDialogFragment(),
                activity.getLayoutInflater().inflate(R.layout.layout_vip_gift_dialog, null));
        binding.unbind();
        assertThrows(IllegalStateException.class, binding::unbind);
    }
}
