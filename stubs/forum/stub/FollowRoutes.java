package forum.stub;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The follow route of the replacement server (stands in for the forum API's user/follow): the users each user
 * follows, by the follower's uid (the app's "uid" header).
 */
public final class FollowRoutes {

    private static final Map<String, Set<String>> followed = new ConcurrentHashMap<>();

    private FollowRoutes() {
    }

    /**
     * POST user/follow uid=…&type=1 follows uid, another type unfollows, for the follower the "uid" header names (none:
     * the signed-out user); without a uid, ret 1.
     */
    public static void install(ForumServer s) {
        s.route("/user/follow", (request, params) -> {
            String follower = request.getHeader("uid");
            String uid = params.get("uid");
            if (uid == null || uid.isEmpty()) {
                return ForumServer.answer(1, "缺少用户", null);
            }
            Set<String> users = followed.computeIfAbsent(follower == null ? "" : follower,
                    k -> ConcurrentHashMap.newKeySet());
            if ("1".equals(params.get("type"))) {
                users.add(uid);
            } else {
                users.remove(uid);
            }
            return ForumServer.ok("");
        });
    }

    public static boolean isFollowed(String follower, String uid) {
        return followed.getOrDefault(follower, Set.of()).contains(uid);
    }
}
