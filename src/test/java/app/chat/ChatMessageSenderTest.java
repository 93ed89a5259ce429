/*
 * Robolectric tests for ChatMessageSender against the forum test server, which records chat-init
 * requests in chat.inits and delivered messages in chat.messages. Sends finish off the calling
 * thread, so tests poll with waitFor until the Recorder reports a sent message or an error, then
 * inspect the last recorded message's route, sender, receiver, content and JSON ext. Direct chats
 * (type 1) first ask chat init for the peer's account, while group chats (type 2) and encounter
 * messages go straight to their target. Tests that expect nothing to happen call settle before
 * checking that the counters stayed the same.
 */
package app.chat;

import static im.chat.send.ChatTestSupport.*;
import static org.junit.Assert.*;

import com.alibaba.fastjson.*;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.valvavel.forum.entity.pai.PaiChatEntity;

import java.util.Map;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.SocketPolicy;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import forum.stub.ChatRoutes;
import forum.stub.ForumServer;
import im.chat.send.ChatTestSupport.Recorder;

@RunWith(RobolectricTestRunner.class)
public class ChatMessageSenderTest {

    private ChatRoutes chat;
    /**
     * Shared listener; its sent and errors lists grow across calls, so a test clears sent before a
     * second send.
     */
    private final Recorder l = new Recorder();

    @Before
    public void setUp() throws Exception {
        // u1 resolves to account acc and u2 to an empty account; u9 is left unregistered for the
        // no-data case.
        chat = connect();
        chat.account("u1", "acc");
        chat.account("u2", "");
    }

    /**
     * Waits for exactly one sent callback, then checks that the last message the server received
     * has the same id, which ties the callback to that request.
     */
    private JSONObject sentMessage() throws InterruptedException {
        waitFor(() -> l.sent.size() == 1);
        JSONObject last = chat.messages.get(chat.messages.size() - 1);
        assertEquals(l.sent.get(0).getId(), last.getString("id"));
        return last;
    }

    @Test
    public void textGoesToTheChatInitAccountOrStraightToTheGroup() throws Exception {
        // Type 1 is a direct chat: the message goes from im7 to the account that chat init
        // returned for u1, not to the uid itself.
        ChatMessageSender.sendTextMessage("u1", 1, "hi", "nick", "ava", l);
        JSONObject m = sentMessage();
        assertEquals("post /chat im7>acc hi", m.getString("route") + " " + m.getString("from") + ">" + m.getString("to")
                + " " + m.getString("content"));
        // The recipient's uid, nickname and avatar travel in ext, and the init request carries the
        // sender's name and avatar and the recipient's nickname.
        JSONObject ext = JSON.parseObject(m.getString("ext"));
        assertEquals("u1 nick ava", ext.getString("to_uid") + " " + ext.getString("to_nickname") + " " + ext.getString("to_avatar"));
        Map<String, String> init = chat.inits.get(chat.inits.size() - 1);
        assertEquals("me http://a/me.png nick", init.get("from_name") + " " + init.get("from_avatar") + " " + init.get("to_name"));

        // Type 2 must go to /group_chat, addressed to the group id, without adding a chat-init
        // request.
        int inits = chat.inits.size();
        l.sent.clear();
        ChatMessageSender.sendTextMessage("g1", 2, "all", "group", "gava", l);
        m = sentMessage();
        assertEquals("post /group_chat", m.getString("route"));
        assertEquals("g1", m.getString("to"));
        assertEquals(inits, chat.inits.size());
    }

    @Test
    public void noAccountFromChatInitSendsNothing() throws Exception {
        int messages = chat.messages.size();
        int inits = chat.inits.size();
        ChatMessageSender.sendTextMessage("u2", 1, "hi", "n", "a", l); // empty account
        ChatMessageSender.sendTextMessage("u9", 1, "hi", "n", "a", l); // no data
        ChatMessageSender.sendTextMessage("", 1, "hi", "n", "a", l);   // HTTP failure
        // Three sends add only two recorded inits because the empty uid fails over HTTP; settle
        // then lets any late work finish before checking that no message was posted.
        waitFor(() -> chat.inits.size() == inits + 2);
        settle();
        assertEquals(messages, chat.messages.size());
        // A missing account is silent: neither sent nor errors gets an entry.
        assertTrue(l.sent.isEmpty() && l.errors.isEmpty());
    }

    @Test
    public void aFailedChatInitReachesTheListenerOfEachKind() throws Exception {
        // A response that drops the connection makes every chat init fail; the finally block
        // reinstalls the normal routes so later tests see a working server.
        ForumServer server = ForumServer.running();
        int messages = chat.messages.size();
        server.route("/chat/init", (r, p) -> new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST));
        try {
            ChatMessageSender.sendTextMessage("u1", 1, "hi", "n", "a", l);
            ChatMessageSender.sendImageMessage("u1", 1, "http://img/x.png", "n", "a", l);
            ChatMessageSender.sendShareMessage("u1", 1, "s", "n", "a", "t", "c", "i", "d", "k", 2, 0, l);
            // The say-hi card is given a message so that it gets as far as chat init.
            PaiChatEntity.PaiChatData card = new PaiChatEntity.PaiChatData();
            card.setU_name("n");
            card.setU_icon("i");
            card.setMessage("hello");
            ChatMessageSender.INSTANCE.sendPaiChatMessage(card, l);
            // All four kinds of send must report the failure through the same listener's error
            // callback.
            waitFor(() -> l.errors.size() == 4);
        } finally {
            ChatRoutes.install(server);
        }
        // A transport failure is reported with -1 at the start of the error text, and nothing
        // reaches the message route.
        assertTrue(l.errors.get(0).startsWith("-1 "));
        assertEquals(messages, chat.messages.size());
    }

    @Test
    public void imageCarriesItsUrl() throws Exception {
        ChatMessageSender.sendImageMessage("u1", 1, "http://img/x.png", "nick", "ava", l);
        JSONObject m = sentMessage();
        // An image given as a URL is sent as type 2, with the URL inside the JSON content.
        assertEquals("acc", m.getString("to"));
        assertEquals(2, m.getIntValue("type"));
        assertEquals("http://img/x.png", JSON.parseObject(m.getString("content")).getString("url"));

        l.sent.clear();
        // A local file is uploaded first: the content keeps local_path and gets a url under the
        // server's files/ path.
        String local = app.forum.publish.PublishTest.image("chat.png").getPath();
        ChatMessageSender.sendImageMessage("g1", 2, local, "g", "ga", l);
        JSONObject image = JSON.parseObject(sentMessage().getString("content"));
        assertEquals(local, image.getString("local_path"));
        assertTrue(image.getString("url").startsWith(ForumServer.running().url() + "files/"));
    }

    @Test
    public void shareCarriesShareInfo() throws Exception {
        // Share fields go into ext.shareInfo; the last two ints come out as shareType 2 and
        // is_user 0, and MapSortField orders the keys so the JSON can be compared as one string.
        ChatMessageSender.sendShareMessage("g1", 2, "[链接]t", "g", "ga", "t", "c", "i", "d", "k", 2, 0, l);
        JSONObject m = sentMessage();
        assertEquals("g1", m.getString("to"));
        assertEquals("[链接]t", m.getString("content"));
        JSONObject info = JSON.parseObject(m.getString("ext")).getJSONObject("shareInfo");
        assertEquals("{\"is_user\":0,\"shareContent\":\"c\",\"shareDirect\":\"d\",\"shareImageURL\":\"i\","
                + "\"shareTitle\":\"t\",\"shareType\":2,\"shareURL\":\"k\"}", JSON.toJSONString(info, SerializerFeature.MapSortField));
    }

    @Test
    public void sayHiAttachesTheCardOnlyWithAnImage() throws Exception {
        PaiChatEntity.PaiChatData card = new PaiChatEntity.PaiChatData();
        card.setU_name("n");
        card.setU_icon("i");
        int inits = chat.inits.size();
        // A card whose message is missing or empty makes no chat-init request at all.
        ChatMessageSender.INSTANCE.sendPaiChatMessage(card, l); // no message: no request
        card.setMessage("");
        ChatMessageSender.INSTANCE.sendPaiChatMessage(card, l);
        settle();
        assertEquals(inits, chat.inits.size());

        // The card sets no uid, yet the message is expected at acc0, so uid 0 is registered.
        chat.account("0", "acc0");
        card.setMessage("hello");
        card.setImage("http://img/p.png");
        card.setAge("20");
        ChatMessageSender.INSTANCE.sendPaiChatMessage(card, l);
        JSONObject m = sentMessage();
        assertEquals("acc0", m.getString("to"));
        // With an image set, ext.sayHi carries age, image and the message as msg.
        assertEquals("{\"age\":\"20\",\"image\":\"http://img/p.png\",\"msg\":\"hello\"}",
                JSON.toJSONString(JSON.parseObject(m.getString("ext")).getJSONObject("sayHi"), SerializerFeature.MapSortField));

        // With an empty image, the sayHi block is left out of ext entirely.
        l.sent.clear();
        card.setImage("");
        ChatMessageSender.INSTANCE.sendPaiChatMessage(card, l);
        assertNull(JSON.parseObject(sentMessage().getString("ext")).get("sayHi"));
    }

    @Test
    public void encounterGoesToTheImUidWithoutChatInit() throws Exception {
        int inits = chat.inits.size();
        // An encounter goes straight to the IM id im5 with no chat init, and the true flag appears
        // as em_ignore_notification in ext.
        ChatMessageSender.INSTANCE.sendEncounterMessage(1, "yo", "u5", "im5", "n", "a", "20", "2km", "180", true, l);
        JSONObject ext = JSON.parseObject(sentMessage().getString("ext"));
        assertEquals("im5", chat.messages.get(chat.messages.size() - 1).getString("to"));
        assertEquals("{\"age\":\"20\",\"distance\":\"2km\",\"height\":\"180\"}",
                JSON.toJSONString(ext.getJSONObject("encounter"), SerializerFeature.MapSortField));
        assertTrue(ext.getBoolean("em_ignore_notification"));
        assertEquals(inits, chat.inits.size());

        l.sent.clear();
        // With the first argument 0 and the flag false, the encounter object is empty and
        // em_ignore_notification is false.
        ChatMessageSender.INSTANCE.sendEncounterMessage(0, "yo", "u5", "im5", "n", "a", "20", "2km", "180", false, l);
        ext = JSON.parseObject(sentMessage().getString("ext"));
        assertTrue(ext.getJSONObject("encounter").isEmpty());
        assertFalse(ext.getBoolean("em_ignore_notification"));
    }
}
