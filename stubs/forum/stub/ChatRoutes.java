/*
 * Keeps one chat state per ForumServer: install builds it and registers its routes, and of finds
 * it later so accounts and keyword replies can be seeded and the recorded requests read. chatInit
 * answers only a uid seeded through account; syncChat answers the reply of a keyword its content
 * contains, in no set order when several match, or else show_type 0. A token issued by user_access
 * is the only way into /im/socket, where receive turns each text frame into a stored message acked
 * with a serial id (srv1, srv2, …), or into a code 400 answer.
 */
package forum.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

/**
 * Stand-in for the chat side of the servers: the forum API's chatInit and syncChat (with keyword replies), the IM
 * REST login (user_access), the IM websocket that stores each message and acks it with a new id, and file downloads.
 */
public final class ChatRoutes {

    private static final Map<ForumServer, ChatRoutes> installed = new WeakHashMap<>();

    private final ForumServer server;
    private final AtomicLong ids = new AtomicLong();
    /** uid → IM account, as chatInit answers it. */
    private final Map<String, String> accounts = new ConcurrentHashMap<>();
    private final Map<String, JSONObject> keywordReplies = new ConcurrentHashMap<>();
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    /** The fields of each chatInit, syncChat and user_access request, and each message sent over the websocket. */
    public final List<Map<String, String>> inits = new CopyOnWriteArrayList<>();
    public final List<Map<String, String>> syncs = new CopyOnWriteArrayList<>();
    public final List<Map<String, String>> logins = new CopyOnWriteArrayList<>();
    public final List<JSONObject> messages = new CopyOnWriteArrayList<>();

    private ChatRoutes(ForumServer server) {
        this.server = server;
    }

    public static synchronized void install(ForumServer s) {
        ChatRoutes chat = new ChatRoutes(s);
        installed.put(s, chat);
        s.route("/chat/init", (request, params) -> {
            String uid = params.get("uid");
            if (uid == null || uid.isEmpty()) {
                return new MockResponse().setResponseCode(400);
            }
            chat.inits.add(params);
            String account = chat.accounts.get(uid);
            if (account == null) {
                return ForumServer.answer(1, "用户不存在", null);
            }
            JSONObject data = new JSONObject();
            data.put("account", account);
            return ForumServer.ok(data);
        });
        s.route("/chat/sync", (request, params) -> {
            chat.syncs.add(params);
            String content = String.valueOf(params.get("content"));
            for (Map.Entry<String, JSONObject> rule : chat.keywordReplies.entrySet()) {
                if (content.contains(rule.getKey())) {
                    return ForumServer.ok(rule.getValue());
                }
            }
            JSONObject none = new JSONObject();
            none.put("show_type", 0);
            none.put("show_data", new JSONArray());
            return ForumServer.ok(none);
        });
        s.route("/im/user_access", (request, params) -> {
            String username = params.get("username");
            if (username == null || username.isEmpty()) {
                return new MockResponse().setResponseCode(401);
            }
            chat.logins.add(params);
            String token = UUID.randomUUID().toString();
            chat.tokens.put(token, username);
            JSONObject body = new JSONObject();
            body.put("token", token);
            return new MockResponse().setHeader("Content-Type", "application/json").setBody(body.toJSONString());
        });
        s.route("/im/socket", (request, params) -> {
            String username = chat.tokens.get(String.valueOf(params.get("token")));
            if (username == null) {
                return new MockResponse().setResponseCode(401);
            }
            return new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
                @Override
                public void onMessage(WebSocket socket, String text) {
                    socket.send(chat.receive(username, text).toJSONString());
                }

                @Override
                public void onClosing(WebSocket socket, int code, String reason) {
                    socket.close(code, null);
                }
            });
        });
    }

    /** The chat routes of {@code s}. */
    public static synchronized ChatRoutes of(ForumServer s) {
        return installed.get(s);
    }

    /** Stores one request frame from {@code from}; answers the ack with the new message id, or an error frame. */
    private JSONObject receive(String from, String text) {
        JSONObject answer = new JSONObject();
        JSONObject frame;
        try {
            frame = JSON.parseObject(text);
        } catch (Exception e) {
            frame = new JSONObject();
        }
        answer.put("request_id", frame.getString("request_id"));
        JSONObject data = frame.getJSONObject("data");
        String route = frame.getString("route");
        String toKey = "post /chat".equals(route) ? "receiver_username" : "post /group_chat".equals(route) ? "group_id" : null;
        if (data == null || toKey == null || data.getString(toKey) == null || !data.containsKey("type")) {
            answer.put("code", 400);
            answer.put("message", "bad request");
            return answer;
        }
        JSONObject message = new JSONObject(true);
        message.put("id", "srv" + ids.incrementAndGet());
        message.put("route", route);
        message.put("from", from);
        message.put("to", data.getString(toKey));
        message.put("type", data.getIntValue("type"));
        message.put("content", data.getString("content"));
        message.put("ext", data.getString("ext"));
        messages.add(message);
        JSONObject ack = new JSONObject();
        ack.put("id", message.getString("id"));
        answer.put("code", 0);
        answer.put("data", ack);
        return answer;
    }

    /** Gives {@code uid} the IM account {@code account}. */
    public void account(String uid, String account) {
        accounts.put(uid, account);
    }

    /** A syncChat whose content contains {@code keyword} is answered with this reply. */
    public void keywordReply(String keyword, int showType, JSONArray showData, String emApnsExt) {
        JSONObject reply = new JSONObject();
        reply.put("show_type", showType);
        reply.put("show_data", showData);
        reply.put("em_apns_ext", emApnsExt);
        keywordReplies.put(keyword, reply);
    }

    /** Serves {@code bytes} at /files/{@code name}; answers its full URL. */
    public String putFile(String name, byte[] bytes) {
        String path = "/files/" + name;
        server.route(path, (request, params) -> new MockResponse()
                .setHeader("Content-Type", "application/octet-stream").setBody(new Buffer().write(bytes)));
        return server.url() + path.substring(1);
    }
}
