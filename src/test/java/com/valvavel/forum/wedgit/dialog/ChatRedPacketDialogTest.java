/*
 * Tests ChatRedPacketDialog under Robolectric against a locally running forum stub server whose
 * RedPacketRoutes answer the claim requests and count them. The test class is itself the dialog's
 * listener and records each callback as a string in calls. It also registers on the app bus to
 * collect RefreshChatEvents. setUp logs in user 5 with a bound phone and clears the tap debounce,
 * so each test starts able to claim. Tests then build packets by status, show them, tap, and check
 * views, callbacks, started activities, and the receipt message sent through Easemob (chatMode 1)
 * or the app's own IM (chatMode 2).
 */
package com.valvavel.forum.wedgit.dialog;

import static im.chat.send.ChatTestSupport.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.cyrofen.base.entity.chat.ChatRedPacketEntity;
import com.cyrofen.base.entity.event.chat.RefreshChatEvent;
import com.cyrofen.base.entity.packet.SendPacketEntity;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.valvavel.forum.MyApplication;

import java.util.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import app.foundation.util.ClickUtil;
import base.user.UserSession;
import forum.stub.ChatRoutes;
import forum.stub.ForumServer;
import forum.stub.RedPacketRoutes;
import im.chat.send.ChatTestSupport;
import lib.base.common.config.AppSettings;
import shared.base.app.widget.dialog.ConfirmDialog;

@RunWith(RobolectricTestRunner.class)
public class ChatRedPacketDialogTest implements ChatRedPacketDialog.RedPacketDialogListener {

    /**
     * Callbacks in arrival order, such as "cancel" or "open true", so a test can assert both which
     * callbacks fired and how many (aSecondClaim waits for exactly two).
     */
    private final List<String> calls = new ArrayList<>();
    /**
     * Filled by onEvent while the test is registered on the bus; a claim whose carrier message is
     * found posts exactly one event, and a claim without a carrier posts none.
     */
    public final List<RefreshChatEvent> events = new ArrayList<>();
    private FragmentActivity activity;
    private RedPacketRoutes packets;
    /**
     * One dialog instance per test method; tests that show it again first dismiss it and idle the
     * looper.
     */
    private final ChatRedPacketDialog dialog = new ChatRedPacketDialog();

    @Override public void dialogCancel() { calls.add("cancel"); }
    @Override public void openResult(boolean state) { calls.add("open " + state); }
    /**
     * Receives RefreshChatEvents because setUp registers this object on the app bus; tearDown
     * unregisters it.
     */
    public void onEvent(RefreshChatEvent event) { events.add(event); }

    @Before
    public void setUp() throws Exception {
        // packets.requests counts claim requests and is compared before and after taps that must
        // not reach the server.
        packets = RedPacketRoutes.of(ForumServer.running());
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The IM id "im5" is the receiver of the carrier messages built in the Easemob and own-IM
        // tests.
        UserSession.getInstance().login(5, "me", "", "im5");
        // Without a bound phone a tap sends no request (see autoOpenAndTheGatesAndErrors), so
        // every test starts bound.
        UserSession.getInstance().setPhoneBound(true);
        resetClicks();
        // Gives every MediaPlayer data source a default MediaInfo, so any sound the dialog plays
        // does not fail under Robolectric's ShadowMediaPlayer.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo());
        MyApplication.getBus().register(this);
    }

    /** Lets the next tap through ClickUtil's debounce. */
    private static void resetClicks() throws Exception {
        // lastClick is a private static field, which is why reflection is needed and setLong takes
        // a null receiver.
        java.lang.reflect.Field last = ClickUtil.class.getDeclaredField("lastClick");
        last.setAccessible(true);
        last.setLong(null, -500);
    }

    @After
    public void tearDown() {
        MyApplication.getBus().unregister(this);
    }

    /**
     * Only pid and status vary. Sender uid 9 and Easemob id "u9" are where the receipt goes,
     * userName is echoed in the receipt text, and emMessageId "m"+pid only matches a stored
     * carrier when a test saves one with that id.
     */
    private static ChatRedPacketEntity packet(int pid, int status) {
        ChatRedPacketEntity p = new ChatRedPacketEntity();
        p.setPid(pid);
        p.setStatus(status);
        p.setUid(9);
        p.setUserName("张三");
        p.setUserAvatar("");
        p.setMsg("恭喜发财");
        p.setFailureMsg("已过期");
        p.setTargetType(SendPacketEntity.RedPacketTargetType.RED_PACKET_TARGET_TYPE_CHAT);
        p.setEmMessageId("m" + pid);
        p.setEid("u9");
        return p;
    }

    /**
     * Idling the main looper lets the fragment transaction run, so the bound views exist before
     * any assertion or click.
     */
    private void show(ChatRedPacketEntity p) {
        dialog.showWithListener(activity.getSupportFragmentManager(), p, this);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean visible(View v) {
        return v.getVisibility() == View.VISIBLE;
    }

    @Test
    public void showsTheCardForItsStatus() {
        // Status 1 is the unopened card: the rotating coin and big wishes show, and nothing is
        // reported to the listener until a tap.
        show(packet(1, 1));
        assertTrue(visible(dialog.goldRotationView) && visible(dialog.tvWishesBig));
        assertEquals("恭喜发财", dialog.tvWishesBig.getText().toString());
        assertFalse(visible(dialog.tvDetail) || visible(dialog.llGetMoney) || visible(dialog.tv_need_read_share_tip));
        assertTrue(calls.isEmpty());
        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();

        // Status 2 shows the failure reason and reports openResult(true) straight away, without
        // any tap.
        show(packet(2, 2));
        assertTrue(visible(dialog.tvFailureReason));
        assertFalse(visible(dialog.goldRotationView) || visible(dialog.tvDetail));
        assertEquals("[open true]", calls.toString());
        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();

        // A share-to-read packet: read_amt 1.20 is the amount shown, amt 5.00 the most claimable,
        // and the tip combines read_time_max 24 (hours) with needRead 10 (viewers).
        ChatRedPacketEntity read = packet(4, 2);
        read.setNeedRead(10);
        read.setRead_time_max(24);
        read.setRead_amt("1.20");
        read.setAmt("5.00");
        show(read);
        assertEquals("1.20元", dialog.tvMoney.getText().toString());
        assertEquals("最多可领5.00元", dialog.tv_get_most_money.getText().toString());
        assertEquals("分享后24小时内10人浏览即可领取全部红包", dialog.tv_need_read_share_tip.getText().toString());
        assertTrue(visible(dialog.tv_get_most_money) && visible(dialog.tv_need_read_share_tip));
        // The wallet link starts the PlainActivity router activity rather than a wallet screen
        // directly.
        dialog.tv_into_wallet.performClick();
        assertEquals("lib.base.core.router.PlainActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void openingPostsTheReceiptThroughEasemob() throws Exception {
        // chatMode 1 sends the receipt through Easemob.
        AppSettings.chatMode = 1;
        packets.packet(42, "1.00", 1, false, "");
        // A received carrier message from u9 is stored so the dialog can find it by emMessageId,
        // mark it claimed and reply to its sender.
        EMMessage carrier = EMMessage.createTxtSendMessage("红包", "im5");
        carrier.setFrom("u9");
        carrier.setDirection(EMMessage.Direct.RECEIVE);
        EMClient.getInstance().chatManager().saveMessage(carrier);
        ChatRedPacketEntity p = packet(42, 1);
        p.setEmMessageId(carrier.getMsgId());

        int requests = packets.requests;
        // Logged out, a tap only shows the login toast; the request count must not change.
        UserSession.getInstance().logout();
        show(p);
        dialog.goldRotationView.performClick();
        assertEquals("登录后领取", ShadowToast.getTextOfLatestToast());
        assertEquals(requests, packets.requests);

        UserSession.getInstance().login(5, "me", "", "im5");
        UserSession.getInstance().setPhoneBound(true);
        dialog.goldRotationView.performClick();
        // The claim reply comes back asynchronously, so the test polls until openResult(true)
        // arrives.
        waitFor(() -> calls.contains("open true"));
        assertEquals("1.00元", dialog.tvMoney.getText().toString());
        assertTrue(visible(dialog.tv_into_wallet));
        assertEquals(1, events.size());
        assertEquals("u9", events.get(0).getEid());
        // The receipt lands as the newest message in the conversation with the carrier's sender
        // u9.
        EMConversation conversation = EMClient.getInstance().chatManager().getAllConversations().get("u9");
        EMMessage receipt = conversation.getAllMessages().get(conversation.getAllMessages().size() - 1);
        assertEquals("你领取了张三的红包", ((EMTextMessageBody) receipt.getBody()).getMessage());
        assertEquals(EMMessage.ChatType.Chat, receipt.getChatType());
        assertEquals("{\"type\":1,\"text\":\"你领取了张三的红包\"}", receipt.ext().get("sys_msg").toString());
        assertEquals("[{\"redirect_name\":\"红包\",\"redirct_url\":\"valvavelforum:\\/\\/packetdetail\\/?pid=42\"}]",
                receipt.ext().get("redirct").toString());
        // The claimed flag is written into the carrier message's own ext.
        assertEquals(true, carrier.ext().get("red_packet_received"));
    }

    @Test
    public void aSecondClaimOpensTheDetailsAndAMissingCarrierSendsNothing() throws Exception {
        // In chatMode 2 with no cached message "m43" there is no carrier, so the claim succeeds
        // but no receipt or refresh event follows.
        AppSettings.chatMode = 2;
        packets.packet(43, "2.00", 5, false, "");
        show(packet(43, 1));
        dialog.goldRotationView.performClick();
        waitFor(() -> calls.contains("open true"));
        assertTrue(events.isEmpty()); // no stored carrier message

        ChatRedPacketDialog again = new ChatRedPacketDialog();
        again.showWithListener(activity.getSupportFragmentManager(), packet(43, 1), this);
        shadowOf(Looper.getMainLooper()).idle();
        // The first tap just set lastClick, so the debounce must be cleared again before the
        // second dialog's tap counts.
        resetClicks();
        again.goldRotationView.performClick();
        // The second claim of the same pid reports a second callback and opens the packet details
        // with pid 43 instead of the card.
        waitFor(() -> calls.size() == 2);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(43, next.getIntExtra("pid", 0));
        assertFalse(again.isAdded() && again.getDialog() != null && again.getDialog().isShowing());
    }

    @Test
    public void closesAndPromptsForLogin() {
        // The close button reports dialogCancel and dismisses, so getDialog() becomes null.
        show(packet(3, 1));
        dialog.ivClose.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[cancel]", calls.toString());
        assertNull(dialog.getDialog());

        show(packet(3, 1));
        // The prompt is a ConfirmDialog; confirming dismisses it and starts LoginActivity.
        dialog.showLoginPrompt();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        ((ConfirmDialog) prompt).getConfirmView().performClick();
        assertFalse(prompt.isShowing());
        assertEquals("com.valvavel.forum.activity.screen.LoginActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void autoOpenAndTheGatesAndErrors() throws Exception {
        int requests = packets.requests;
        // With the phone unbound a tap sends no request, checked after dismissing.
        UserSession.getInstance().setPhoneBound(false);
        show(packet(44, 1));
        dialog.goldRotationView.performClick(); // no bound phone: no request
        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(requests, packets.requests);

        UserSession.getInstance().setPhoneBound(true);
        // showAutoOpen takes no listener; the listener set by the earlier show on this same
        // instance still receives openResult(false).
        dialog.showAutoOpen(activity.getSupportFragmentManager(), packet(44, 1)); // unknown pid: ret 1
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> calls.contains("open false"));
        assertEquals(requests + 1, packets.requests);
    }

    @Test
    public void theOwnImReceiptGoesToTheCarrierSender() throws Exception {
        // chatMode 2 sends the receipt through the app's own IM, recorded by ChatRoutes.
        AppSettings.chatMode = 2;
        ChatRoutes chat = ChatTestSupport.connect();
        UserSession.getInstance().setPhoneBound(true);
        // Its id "m45" matches the emMessageId that packet(45) sets, its sender is "im9", and its
        // ext carries from_uid 9, which the receipt echoes as to_uid.
        com.wangjing.dbhelper.model.im.QfMessage carrier = new com.wangjing.dbhelper.model.im.QfMessage(
                "m45", 1, "im9", "im5", 1, 2, 2, 1, "红包", "{\"from_uid\":\"9\"}", 0);
        app.im.cache.MessageCache.INSTANCE.saveMessage(carrier);
        packets.packet(45, "3.00", 1, false, "");
        int before = chat.messages.size();
        show(packet(45, 1));
        dialog.goldRotationView.performClick();
        // One new message is expected on the IM route: the receipt, sent to the carrier's sender.
        waitFor(() -> chat.messages.size() == before + 1);
        com.alibaba.fastjson.JSONObject m = chat.messages.get(before);
        assertEquals("im9 你领取了张三的红包", m.getString("to") + " " + m.getString("content"));
        com.alibaba.fastjson.JSONObject ext = com.alibaba.fastjson.JSON.parseObject(m.getString("ext"));
        assertEquals("9", ext.getString("to_uid"));
        assertEquals(1, ext.getJSONObject("sys_msg").getIntValue("type"));
        assertEquals(1, ext.getJSONArray("redirct").size());
        assertEquals(1, events.size());
    }
}
