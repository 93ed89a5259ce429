/*
 * Tests RewardVideoActivity under Robolectric: each test sets what reward ad InfoFlowRoutes hands
 * out for a sign type, then launches the activity with that sign type, a tag and a preload flag.
 * It drives the activity through the shared RewardVideoManager and reads the
 * InspireVideoResultEvent posted on the MyApplication bus. Results collects those events in
 * arrival order. Sticky events are cleared in setUp and tearDown so a preload event from one test
 * cannot reach the next.
 */
package com.valvavel.forum.activity.advertisement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.cyrofen.base.entity.event.reward.InspireVideoStateEvent;
import com.cyrofen.base.entity.event.reward.PreloadSuccessEvent;
import com.valvavel.forum.MyApplication;
import com.valvavel.forum.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import forum.stub.ForumServer;
import forum.stub.InfoFlowRoutes;
import lib.base.core.reward.RewardVideoCallback;
import lib.base.core.reward.RewardVideoManager;
import lib.forum.app.event.reward.InspireVideoResultEvent;

@RunWith(RobolectricTestRunner.class)
public class RewardVideoActivityTest {

    /**
     * Records every InspireVideoResultEvent the bus delivers; tests read the first one after
     * destroy.
     */
    public static class Results {
        final List<InspireVideoResultEvent> events = new ArrayList<>();

        public void onEvent(InspireVideoResultEvent event) {
            events.add(event);
        }
    }

    private final Results results = new Results();
    /**
     * One manager shared by every activity here; getShowing() gives the ad on screen, or null when
     * none was shown.
     */
    private final RewardVideoManager ads = RewardVideoManager.getInstance();

    @Before
    public void setUp() throws Exception {
        // The activity asks the server for its ad, so it must be running before launch.
        ForumServer.running();
        MyApplication.getBus().removeAllStickyEvents();
        MyApplication.getBus().register(results);
    }

    @After
    public void tearDown() {
        MyApplication.getBus().unregister(results);
        MyApplication.getBus().removeAllStickyEvents();
    }

    private ActivityController<RewardVideoActivity> launch(int signType, String tag, boolean preload) {
        // The tag goes in under the empty-string key; setup() takes the activity through create,
        // start and resume.
        Intent intent = new Intent().putExtra("sign_type", signType).putExtra("", tag).putExtra("has_preload", preload);
        return Robolectric.buildActivity(RewardVideoActivity.class, intent).setup();
    }

    /**
     * Polls for up to about ten seconds, idling the main looper between 10 ms sleeps, and returns
     * quietly on timeout.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void playsTheServersAdAndHandsTheNonceBackOnClose() throws Exception {
        InfoFlowRoutes.setRewardAd(7, "pos1", 2);
        ActivityController<RewardVideoActivity> controller = launch(7, "sign", false);
        await(() -> ads.getShowing() != null);
        assertEquals("pos1", ads.getShowing().posId);
        // While the ad plays, back is consumed and does not finish the screen; only closing the ad
        // does.
        assertTrue(controller.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(controller.get().isFinishing());
        ads.close(true);
        assertTrue(controller.get().isFinishing());
        controller.destroy();
        // Result 1 carries the launch tag and a nonce the server maps back to sign type 7.
        InspireVideoResultEvent event = results.events.get(0);
        assertEquals(1, event.result);
        assertEquals("sign", event.tag);
        assertEquals(Integer.valueOf(7), InfoFlowRoutes.nonceSignType(event.nonce));
        assertFalse(MyApplication.getBus().isRegistered(controller.get()));
    }

    @Test
    public void aMissingAdShowsTheServersReasonAndTheConfirmCloses() throws Exception {
        // With no ad position, the error dialog shows the server's reason and the toolbar becomes
        // visible.
        InfoFlowRoutes.setRewardAd(8, null, 0);
        ActivityController<RewardVideoActivity> controller = launch(8, "t", false);
        await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("(1no reward ad for this sign type)", ((TextView) dialog.findViewById(R.id.tv_error)).getText().toString());
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.toolbar).getVisibility());
        dialog.findViewById(R.id.btn_confirm).performClick();
        assertTrue(controller.get().isFinishing());
        controller.destroy();
        // Destroying the activity dismisses the dialog; the result is 2 with no nonce.
        assertFalse(dialog.isShowing());
        assertEquals(2, results.events.get(0).result);
        assertNull(results.events.get(0).nonce);
    }

    @Test
    public void anAdErrorKeepsTheNonceWithResultTwo() throws Exception {
        // An empty position id gives an ad error instead, so the result is still 2 but the
        // server's nonce is kept.
        InfoFlowRoutes.setRewardAd(9, "", 2);
        ActivityController<RewardVideoActivity> controller = launch(9, "t", false);
        await(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("(no ad position)", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_error)).getText().toString());
        controller.destroy();
        assertEquals(2, results.events.get(0).result);
        assertNotNull(InfoFlowRoutes.nonceSignType(results.events.get(0).nonce));
    }

    @Test
    public void aPreloadedAdIsShownOnlyForTheScreensOwnTag() {
        Object[] loaded = new Object[1];
        // The callback stores the loaded ad, which the next statement reads, so this relies on
        // onLoaded running before loadRewardVideo returns.
        ads.loadRewardVideo(null, null, "pre", new RewardVideoCallback() {
            public void onStart() { }
            public void onLoaded(Object rewardVideo) { loaded[0] = rewardVideo; }
            public void onShown() { }
            public void onExposed(Object rewardVideo) { }
            public void onVideoComplete() { }
            public void onError(Error error) { }
            public void onClose() { }
        }, false, true);
        // A sticky preload for tag "other" is not shown by a screen launched with tag "x".
        MyApplication.getBus().postSticky(new PreloadSuccessEvent("other", loaded[0]));
        ActivityController<RewardVideoActivity> other = launch(0, "x", true);
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertNull(ads.getShowing());

        MyApplication.getBus().postSticky(new PreloadSuccessEvent("mine", loaded[0]));
        ActivityController<RewardVideoActivity> mine = launch(0, "mine", true);
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        // With matching tags the screen shows that very object and hides its loading view.
        assertSame(loaded[0], ads.getShowing());
        assertEquals(View.GONE, mine.get().findViewById(R.id.loading_view).getVisibility());

        ActivityController<RewardVideoActivity> plain = launch(0, "mine", false);
        // A state event for "mine" finishes only the screen that showed the preload, not the plain
        // screen with the same tag or the screen with another tag.
        MyApplication.getBus().post(new InspireVideoStateEvent("mine", 1, "n1", "", ""));
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertTrue(mine.get().isFinishing());
        assertFalse(plain.get().isFinishing());
        assertFalse(other.get().isFinishing());
    }
}
