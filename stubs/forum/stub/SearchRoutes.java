package forum.stub;

import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The search part of the replacement server: cloud ads held per site and ad position, and the hot-search list.
 */
public final class SearchRoutes {

    private static final Map<String, JSONObject> ads = new ConcurrentHashMap<>();
    private static volatile List<?> hotSearch;

    private SearchRoutes() {
    }

    /** Holds {@code ad} (an AdContentEntity as JSON) for the site's position; null removes it. */
    public static void putAd(int siteId, int positionType, JSONObject ad) {
        if (ad == null) {
            ads.remove(siteId + "/" + positionType);
        } else {
            ads.put(siteId + "/" + positionType, ad);
        }
    }

    /** The hot-search items (TopSearchItemEntity as JSON); null when there are none. */
    public static void setHotSearch(List<?> items) {
        hotSearch = items;
    }

    public static void install(ForumServer s) {
        s.route("/ad/content", (request, params) -> {
            JSONObject body = new JSONObject();
            body.put("data", ads.get(params.get("site_id") + "/" + params.get("position_type")));
            return ForumServer.ok(null).setBody(body.toJSONString());
        });
        s.route("/search/hot", (request, params) -> {
            if (hotSearch == null) {
                return ForumServer.answer(1, "no hot search", null);
            }
            JSONObject data = new JSONObject();
            data.put("items", hotSearch);
            return ForumServer.ok(data);
        });
    }
}
