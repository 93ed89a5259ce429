package forum.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.config.Servers;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Stand-in for the servers the app talks to: the forum/chat REST API, the IM server and Qiniu's upload host, all on
 * one port of this machine. It keeps what it is sent in memory and answers from that state. Each area installs its
 * routes in the constructor.
 *
 * <p>On its own: {@code mvn -q compile exec:java -Dexec.mainClass=forum.stub.ForumServer -Dexec.args=8780}. In tests:
 * {@link #running()}.
 */
public final class ForumServer extends Dispatcher {

    /** Answers one request; {@code params} holds the query and form fields. */
    public interface Route {
        MockResponse handle(RecordedRequest request, Map<String, String> params) throws Exception;
    }

    private static ForumServer running;

    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    private final MockWebServer server = new MockWebServer();

    public ForumServer() {
        server.setDispatcher(this);
        ChatRoutes.install(this);
        PublishRoutes.install(this);
        DraftRoutes.install(this);
        GiftRoutes.install(this);
        InfoFlowRoutes.install(this);
        FollowRoutes.install(this);
        SearchRoutes.install(this);
        RedPacketRoutes.install(this);
    }

    /** Serves {@code path} (without query, e.g. "/forum/publish") with {@code route}. */
    public void route(String path, Route route) {
        routes.put(path, route);
    }

    public void start(int port) throws IOException {
        server.start(InetAddress.getByName("127.0.0.1"), port);
    }

    /** "http://127.0.0.1:port/". */
    public String url() {
        return server.url("/").toString();
    }

    /** The server of this process, started on a free port on first call, with the app's addresses pointed at it. */
    public static synchronized ForumServer running() throws IOException {
        if (running == null) {
            running = new ForumServer();
            running.start(0);
            String host = "127.0.0.1:" + running.server.getPort();
            Servers.apiUrl = "http://" + host + "/";
            Servers.imRestUrl = "http://" + host + "/im/";
            Servers.imSocketUrl = "ws://" + host + "/im/socket";
            Servers.uploadHost = host;
        }
        return running;
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        String path = request.getRequestUrl().encodedPath();
        Route route = routes.get(path);
        if (route == null) {
            return new MockResponse().setResponseCode(404);
        }
        try {
            return route.handle(request, params(request));
        } catch (Exception e) {
            return new MockResponse().setResponseCode(500).setBody(String.valueOf(e));
        }
    }

    /** The query fields and, for a form body, the form fields. */
    public static Map<String, String> params(RecordedRequest request) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        for (String name : request.getRequestUrl().queryParameterNames()) {
            params.put(name, request.getRequestUrl().queryParameter(name));
        }
        String type = request.getHeader("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            for (String pair : request.getBody().clone().readUtf8().split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(key, StandardCharsets.UTF_8.name()),
                        URLDecoder.decode(value, StandardCharsets.UTF_8.name()));
            }
        }
        return params;
    }

    /** A JSON body sent with the request. */
    public static JSONObject json(RecordedRequest request) {
        return JSON.parseObject(request.getBody().clone().readUtf8());
    }

    /** The API envelope {ret: 0, text: "", data}. */
    public static MockResponse ok(Object data) {
        return answer(0, "", data);
    }

    /** The API envelope with another ret and a message. */
    public static MockResponse answer(int ret, String text, Object data) {
        JSONObject body = new JSONObject(true);
        body.put("ret", ret);
        body.put("text", text);
        body.put("data", data);
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(body.toJSONString());
    }

    public static void main(String[] args) throws IOException {
        ForumServer server = new ForumServer();
        server.start(args.length > 0 ? Integer.parseInt(args[0]) : 8780);
        System.out.println("replacement server on " + server.url());
    }
}
