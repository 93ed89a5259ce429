package forum.stub;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * The drafts screen's endpoint on the replacement server: pages (10 a page) of the threads the server refused from
 * the user the app names in its "uid" header.
 */
public final class DraftRoutes {

    private static final int PAGE_SIZE = 10;

    private DraftRoutes() {
    }

    public static void install(ForumServer s) {
        s.route("/drafts/failed", (req, p) -> {
            int page = Math.max(1, Integer.parseInt(p.getOrDefault("page", "1")));
            List<JSONObject> all = PublishRoutes.failedDrafts(req.getHeader("uid"));
            int from = Math.min(all.size(), (page - 1) * PAGE_SIZE);
            JSONObject data = new JSONObject();
            data.put("list", all.subList(from, Math.min(all.size(), from + PAGE_SIZE)));
            return ForumServer.ok(data);
        });
    }
}
