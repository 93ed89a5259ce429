package forum.stub;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/** The follow route of the replacement server (stands in for the forum API's user/follow): the users followed. */
public final class FollowRoutes {

    private static final Set<String> followed = ConcurrentHashMap.newKeySet();

    private FollowRoutes() {
    }

    /** POST user/follow uid=…&type=1 follows uid, another type unfollows; without a uid, ret 1. */
    public static void install(ForumServer s) {
        s.route("/user/follow", (request, params) -> {
            String uid = params.get("uid");
            if (uid == null || uid.isEmpty()) {
                return ForumServer.answer(1, "缺少用户", null);
            }
            if ("1".equals(params.get("type"))) {
                followed.add(uid);
            } else {
                followed.remove(uid);
            }
            return ForumServer.ok("");
        });
    }

    public static boolean isFollowed(String uid) {
        return followed.contains(uid);
    }
}
