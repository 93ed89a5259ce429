/*
 * Robolectric tests of MessageSender against the in-process chat server. The test class registers
 * itself on ChatManager as both outbound and message-sent listener, so each raw frame written to
 * the socket, each send error and each reply message is recorded here. Each test builds messages
 * through MessageFactory, sends them, waits on the recorded lists, then checks the frame JSON, the
 * server's stored messages and sync forms, and MessageCache.
 */
package im.chat.send;

import static im.chat.send.ChatTestSupport.*;
import static org.junit.Assert.*;

import com.alibaba.fastjson.*;
import com.qianfan.qfim.core.ImWebSocketConnector;
import com.wangjing.dbhelper.model.im.QfMessage;

import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.im.cache.MessageCache;
import forum.stub.ChatRoutes;
import im.chat.MessageFactory;

@RunWith(RobolectricTestRunner.class)
public class MessageSenderTest implements ChatManager.OutboundListener, ChatManager.MessageSentListener {

    private ChatRoutes chat;
    private final ChatTestSupport.Recorder l = new ChatTestSupport.Recorder();
    private final List<String> outbound = new CopyOnWriteArrayList<>();
    /**
     * For each outbound frame, records whether MessageCache already held the message when the
     * frame was written. It is a plain list and is read only after waitFor.
     */
    private final List<Boolean> storedAtOutbound = new ArrayList<>();
    private final List<String> sendErrors = new CopyOnWriteArrayList<>();
    private final List<QfMessage> replies = new CopyOnWriteArrayList<>();
    /**
     * This is the message last built by message(). onOutbound looks up its id, so each frame must
     * belong to the most recently built message.
     */
    private QfMessage current;

    @Override public void onOutbound(String rawJson) {
        outbound.add(rawJson);
        // Direct sends are expected not to be cached yet at this point, while legacy group sends
        // are expected to be cached already.
        storedAtOutbound.add(MessageCache.INSTANCE.hasMessage(current.getId()));
    }
    @Override public void onSendError(int code, String reason) { sendErrors.add(code + " " + reason); }
    @Override public void onMessageSent(QfMessage message) { replies.add(message); }

    @Before
    public void setUp() throws Exception {
        // The listeners are added after connect, so only frames written by this test are recorded.
        chat = connect();
        ChatManager.INSTANCE.addOutboundListener(this);
        ChatManager.INSTANCE.addMessageSentListener(this);
    }

    @After
    public void tearDown() {
        // ChatManager is a singleton, so without removal it would keep calling into this instance
        // during later tests.
        ChatManager.INSTANCE.removeOutboundListener(this);
        ChatManager.INSTANCE.removeMessageSentListener(this);
    }

    private QfMessage message(int chatType, int type, String content) {
        // "x" is the receiver that later appears as receiver_username or group_id, and "ux"
        // returns as a reply's from_uid.
        current = MessageFactory.INSTANCE.createMessage(chatType, type, content, "x", "ux", "nx", "ax");
        return current;
    }

    @Test
    public void sendsOverTheSocketAndTheAckIsApplied() throws Exception {
        QfMessage msg = message(1, 1, "hello");
        String localId = msg.getId();
        new MessageSender().sendMessage(1, msg, l);
        waitFor(() -> l.sent.size() == 1);
        JSONObject frame = JSON.parseObject(outbound.get(0));
        assertEquals("post /chat", frame.getString("route"));
        assertEquals("x", frame.getJSONObject("data").getString("receiver_username"));
        assertFalse(storedAtOutbound.get(0));
        // The ack swaps the local id for the server's id. msg takes the id of the server's last
        // stored message, status 2 marks it sent, and the cached row moves to the server id,
        // leaving nothing under the local id.
        String serverId = chat.messages.get(chat.messages.size() - 1).getString("id");
        assertEquals(serverId, msg.getId());
        assertEquals(2, msg.getSend_status());
        QfMessage row = MessageCache.INSTANCE.getMessageById(serverId);
        assertEquals(2, row.getSend_status());
        assertFalse(MessageCache.INSTANCE.hasMessage(localId));
        // After the ack, a sync form keyed by msg_id reaches the server for the new id.
        waitFor(() -> chat.syncs.stream().anyMatch(m -> serverId.equals(m.get("msg_id"))));

        // Chat types 2, 0 and -1 all go through the legacy path to "post /group_chat".
        for (int chatType : new int[]{2, 0, -1}) {
            new MessageSender().sendMessageLegacy(chatType, message(chatType, 1, "g"), l);
        }
        waitFor(() -> l.sent.size() == 4);
        // Frame 0 was the direct chat, so frames 1 to 3 are the legacy sends. Each is expected to
        // carry a request_id different from the frame before it.
        for (int i = 1; i < 4; i++) {
            frame = JSON.parseObject(outbound.get(i));
            assertEquals("post /group_chat", frame.getString("route"));
            assertEquals("x", frame.getJSONObject("data").getString("group_id"));
            assertTrue(storedAtOutbound.get(i));
            assertNotEquals(JSON.parseObject(outbound.get(i - 1)).getString("request_id"), frame.getString("request_id"));
        }
    }

    @Test
    public void failureMarksTheMessageAndTellsEveryListener() throws Exception {
        String[] status = new String[1];
        QfMessage msg = message(1, 1, "x");
        msg.setMessageSendStatusListener(new QfMessage.MessageSendStatusListener() {
            @Override public void onSuccess() { status[0] = "ok"; }
            @Override public void onError(int code, String reason) { status[0] = code + " " + reason; }
        });
        // Calls the ack's failure path directly, with no server involved. Status 3 marks failure,
        // and "500 x" is expected to reach the Recorder, the message's own status listener and
        // ChatManager's send-error listeners.
        new AckCallback(msg, l, new MessageSender()).onFailure(500, "x");
        assertEquals(3, msg.getSend_status());
        assertEquals("[500 x]", l.errors.toString());
        assertEquals("500 x", status[0]);
        assertEquals("[500 x]", sendErrors.toString());

        // With the socket down, the error arrives during sendMessage itself, with code -1, so the
        // assertions need no wait.
        ImWebSocketConnector.INSTANCE.disconnect();
        new MessageSender().sendMessage(1, message(1, 1, "y"), l);
        assertEquals(2, l.errors.size());
        assertTrue(l.errors.get(1).startsWith("-1 "));
    }

    /**
     * Waits for the server to receive a sync form whose msg_id matches the message's current
     * (post-ack) id, then returns the first such form.
     */
    private Map<String, String> syncOf(QfMessage msg) throws InterruptedException {
        waitFor(() -> chat.syncs.stream().anyMatch(m -> msg.getId().equals(m.get("msg_id"))));
        return chat.syncs.stream().filter(m -> msg.getId().equals(m.get("msg_id"))).findFirst().get();
    }

    @Test
    public void keywordReplyBecomesAnIncomingMessage() throws Exception {
        // The server answers "price" with show type 100, one item and push data whose
        // em_push_title becomes the reply's content.
        chat.keywordReply("price", 100, JSON.parseArray("[{\"title\":\"T\"}]"), "{\"em_push_title\":\"Shop\"}");
        // A voice message (type 3) whose content also holds local-only fields.
        QfMessage voice = message(1, 3, "{\"url\":\"http://v/price.amr\",\"local_path\":\"/p\",\"download_status\":2,\"is_listened\":1}");
        new MessageSender().sendMessage(1, voice, l);
        waitFor(() -> replies.size() == 1);
        Map<String, String> form = syncOf(voice);
        assertEquals("audio", form.get("msg_type"));
        assertEquals("chat", form.get("chat_type"));
        assertEquals("1", form.get("qianxin"));
        // Only url survives in the synced content; local_path, download_status and is_listened are
        // dropped.
        assertEquals("{\"url\":\"http://v/price.amr\"}", form.get("content"));
        // The reply comes from the receiver "x" to this user's "im7", is already marked sent and
        // is cached. Its showData holds each item's title under "content".
        QfMessage reply = replies.get(0);
        assertEquals("x", reply.getFrom());
        assertEquals("im7", reply.getTo());
        assertEquals("Shop", reply.getContent());
        assertEquals(2, reply.getSend_status());
        assertEquals("100", reply.getStringExt("showType"));
        assertEquals("{\"content\":\"T\"}", reply.getStringExt("showData"));
        assertEquals("ux", reply.getStringExt("from_uid"));
        assertTrue(MessageCache.INSTANCE.hasMessage(reply.getId()));

        JSONArray two = JSON.parseArray("[{\"title\":\"a\",\"icon\":\"i\",\"direct\":\"d\"},{\"title\":\"b\"}]");
        // Push data that is not JSON: the reply content is expected to fall back to the fixed text
        // asserted below, and both items are kept.
        chat.keywordReply("menu", 201, two, "not json");
        new MessageSender().sendMessage(2, message(2, 1, "menu"), l);
        waitFor(() -> replies.size() == 2);
        assertEquals("消息", replies.get(1).getContent());
        assertEquals(2, JSON.parseArray(replies.get(1).getStringExt("showData")).size());

        // Show type 999 still produces a sync form, but settle then shows no third reply arrives.
        chat.keywordReply("odd", 999, two, "{}");
        QfMessage odd = message(2, 1, "odd");
        new MessageSender().sendMessage(2, odd, l);
        assertEquals("groupchat", syncOf(odd).get("chat_type"));
        settle();
        assertEquals(2, replies.size());
    }
}
