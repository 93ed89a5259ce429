package forum.stub;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.mockwebserver.MockResponse;

/**
 * Stand-in for the forum API's red packets (redpacket/open): keeps the packets by pid and who claimed them (the
 * user the app names in its "uid" header). The app creates no packets, so tests and start-up data put them here.
 */
public final class RedPacketRoutes {

    private static final Map<ForumServer, RedPacketRoutes> installed = new WeakHashMap<>();

    private static final class Packet {
        String amt;
        String readAmt;
        int sharesLeft;
        boolean expired;
        final Set<String> claimedBy = ConcurrentHashMap.newKeySet();
    }

    private final Map<Integer, Packet> packets = new ConcurrentHashMap<>();
    /** How many open requests arrived. */
    public volatile int requests;

    public static synchronized void install(ForumServer s) {
        RedPacketRoutes routes = new RedPacketRoutes();
        installed.put(s, routes);
        s.route("/redpacket/open", (request, params) -> routes.open(request.getHeader("uid"), params.get("pid")));
    }

    public static synchronized RedPacketRoutes of(ForumServer s) {
        return installed.get(s);
    }

    /** A packet of {@code shares} shares of {@code amt} yuan each; {@code readAmt} is what reads earned so far. */
    public void packet(int pid, String amt, int shares, boolean expired, String readAmt) {
        Packet packet = new Packet();
        packet.amt = amt;
        packet.readAmt = readAmt;
        packet.sharesLeft = shares;
        packet.expired = expired;
        packets.put(pid, packet);
    }

    private synchronized MockResponse open(String uid, String pid) {
        requests++;
        Packet packet = pid == null ? null : packets.get(Integer.valueOf(pid));
        if (packet == null || uid == null) {
            return ForumServer.answer(1, packet == null ? "红包不存在" : "请先登录", null);
        }
        JSONObject data = new JSONObject();
        if (packet.claimedBy.contains(uid)) {
            data.put("status", 2);
            data.put("msg", "你已领取过该红包");
        } else if (packet.expired) {
            data.put("status", 4);
            data.put("msg", "红包已过期");
        } else if (packet.sharesLeft <= 0) {
            data.put("status", 3);
            data.put("msg", "红包已被领完");
        } else {
            packet.sharesLeft--;
            packet.claimedBy.add(uid);
            data.put("status", 1);
            data.put("msg", packet.amt + "元");
            data.put("amt", packet.amt);
            data.put("read_amt", packet.readAmt);
        }
        return ForumServer.ok(data);
    }
}
