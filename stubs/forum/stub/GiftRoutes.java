package forum.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.mockwebserver.MockResponse;

/**
 * The gift routes of the replacement server (stands in for the forum API's gift list): the gifts it holds, by type
 * (0 ordinary, 1 VIP).
 */
public final class GiftRoutes {

    private static final Map<Integer, JSONArray> gifts = new ConcurrentHashMap<>();

    private GiftRoutes() {
    }

    public static void install(ForumServer s) {
        s.route("/gift/list", (request, params) -> list(params));
    }

    /** GET gift/list?type=N: {gifts: [...]} with the gifts held for that type, none when it holds none. */
    public static MockResponse list(Map<String, String> params) {
        JSONObject data = new JSONObject(true);
        data.put("gifts", gifts.getOrDefault(Integer.parseInt(params.get("type")), new JSONArray()));
        return ForumServer.ok(data);
    }

    /** Puts a gift on the server's list of its type. */
    public static void add(int type, JSONObject gift) {
        gifts.computeIfAbsent(type, t -> new JSONArray()).add(gift);
    }

    public static void clear() {
        gifts.clear();
    }
}
