/*
 * Robolectric tests for MessageSyncManager.syncMessages, which copies locally stored Easemob chat
 * history into MessageCache once, records that in the is_sync_message MMKV key, then logs in and
 * connects the IM websocket. The test registers itself on the app bus to count RefreshChatEvent
 * posts. setUp logs in user 8 with IM id im8, disconnects the websocket and clears
 * ChatSyncController's synced flag, so each test starts unsynced. Tests wait for the connected
 * state as the sign that the whole sequence has finished.
 */
package app.chat;

import static im.chat.send.ChatTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;

import com.alibaba.fastjson.JSON;
import com.cyrofen.base.entity.event.chat.RefreshChatEvent;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.qianfan.qfim.core.ImWebSocketConnector;
import com.tencent.mmkv.MMKV;
import com.wangjing.dbhelper.model.im.QfMessage;
import com.valvavel.forum.MyApplication;

import java.util.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.im.cache.MessageCache;
import base.user.UserSession;
import forum.stub.ChatRoutes;
import forum.stub.ForumServer;
import im.chat.send.ChatSyncController;
import lib.messaging.app.easemob.sender.ChatSender;

@RunWith(RobolectricTestRunner.class)
public class MessageSyncManagerTest {

    /**
     * Collects every RefreshChatEvent that the bus hands to onEvent while this instance is
     * registered.
     */
    public final List<RefreshChatEvent> events = new ArrayList<>();
    private ChatRoutes chat;

    public void onEvent(RefreshChatEvent event) {
        events.add(event);
    }

    @Before
    public void setUp() throws Exception {
        chat = ChatRoutes.of(ForumServer.running());
        Robolectric.buildActivity(Activity.class).setup();
        UserSession.getInstance().login(8, "me", "", "im8");
        ImWebSocketConnector.INSTANCE.disconnect();
        ChatSyncController.INSTANCE.setSynced(false);
        MyApplication.getBus().register(this);
    }

    @After
    public void tearDown() {
        // Unregisters so that events from later tests do not reach this instance.
        MyApplication.getBus().unregister(this);
    }

    /**
     * True once the websocket connector reports STATE_CONNECTED, the last step of a sync.
     */
    private static boolean connected() {
        return ImWebSocketConnector.INSTANCE.getConnectState() == ImWebSocketConnector.STATE_CONNECTED;
    }

    @Test
    public void migratesTheEasemobHistoryOnceThenLogsIn() throws Exception {
        // Seeds three messages with the peer: a received text saved directly, plus an image and a
        // share card sent through the legacy Easemob sender.
        EMMessage old = EMMessage.createTxtSendMessage("old text", "im8");
        old.setFrom("peer");
        old.setDirection(EMMessage.Direct.RECEIVE);
        EMClient.getInstance().chatManager().saveMessage(old);
        ChatSender.sendLegacyImage(EMMessage.ChatType.Chat, "peer", "Peer", "", 0, 0, false, "http://a/p.png", null);
        ChatSender.sendLegacyShare("card", EMMessage.ChatType.Chat, "peer", "Peer", "", 0, 0, false, "title", "",
                "http://a/i.png", "", "http://a/l", 1, 0);

        MessageSyncManager.INSTANCE.syncMessages();
        MessageSyncManager.INSTANCE.syncMessages(); // while syncing: starts nothing
        // Only one progress dialog appears, showing the sync text, even after two calls.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("消息同步中", shadowOf((ProgressDialog) dialog).getMessage().toString());

        // Once connected, the dialog is closed, syncing is off, the MMKV flag is set, exactly one
        // refresh event has been posted and the cache is bound to im8.
        waitFor(MessageSyncManagerTest::connected);
        assertFalse(dialog.isShowing());
        assertFalse(MessageSyncManager.INSTANCE.getSyncing());
        assertTrue(MMKV.defaultMMKV().decodeBool("is_sync_message", false));
        assertEquals(1, events.size());
        assertTrue(ChatSyncController.INSTANCE.isSynced());
        assertEquals("im8", MessageCache.INSTANCE.getImId());
        // Migration keeps message ids and converts each type: the image keeps its URL as type 2
        // and the card keeps shareInfo in ext.
        assertEquals("old text", MessageCache.INSTANCE.getMessageById(old.getMsgId()).getContent());
        List<QfMessage> peer = MessageCache.INSTANCE.getRecentMessages("peer");
        assertEquals(3, peer.size());
        QfMessage image = peer.stream().filter(m -> m.getType() == 2).findFirst().get();
        assertEquals("http://a/p.png", image.getContentObject().getUrl());
        QfMessage card = peer.stream().filter(m -> "card".equals(m.getContent())).findFirst().get();
        assertEquals("title", JSON.parseObject(card.getStringExt("shareInfo")).getString("shareTitle"));

        // Logins are counted to show that a further call makes no new login request once
        // connected.
        int logins = chat.logins.size();
        MessageSyncManager.INSTANCE.syncMessages(); // connected: nothing
        settle();
        assertEquals(logins, chat.logins.size());
    }

    @Test
    public void loggedOutDoesNothingAndTheFlagSkipsTheMigration() throws Exception {
        // When logged out, a sync makes no login request and synced stays false.
        UserSession.getInstance().logout();
        int logins = chat.logins.size();
        MessageSyncManager.INSTANCE.syncMessages();
        settle();
        assertEquals(logins, chat.logins.size());
        assertFalse(ChatSyncController.INSTANCE.isSynced());

        UserSession.getInstance().login(8, "me", "", "im8");
        // With is_sync_message already true, no progress dialog appears and synced is set at once,
        // before the connection completes.
        MMKV.defaultMMKV().encode("is_sync_message", true);
        MessageSyncManager.INSTANCE.syncMessages();
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(ChatSyncController.INSTANCE.isSynced());
        waitFor(MessageSyncManagerTest::connected);
    }
}
