package forum.stub;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The info-flow and reward-video part of the replacement server. Reward ads are configured per sign type with
 * {@link #setRewardAd}; each request for one issues a fresh nonce, kept with its sign type.
 */
public final class InfoFlowRoutes {

    private static final Map<Integer, JSONObject> rewardAds = new ConcurrentHashMap<>();
    private static final Map<String, Integer> nonces = new ConcurrentHashMap<>();

    private InfoFlowRoutes() {
    }

    /** The reward ad that sign type gets: a GDT slot (position id and ad kind); null removes it. */
    public static void setRewardAd(int signType, String androidAdId, int adType) {
        if (androidAdId == null) {
            rewardAds.remove(signType);
            return;
        }
        JSONObject ad = new JSONObject();
        ad.put("android_ad_id", androidAdId);
        ad.put("ad_type", adType);
        rewardAds.put(signType, ad);
    }

    /** The sign type a nonce was issued for, or null for a nonce this server never issued. */
    public static Integer nonceSignType(String nonce) {
        return nonce == null ? null : nonces.get(nonce);
    }

    public static void install(ForumServer s) {
        s.route("/reward/video", (request, params) -> {
            int signType = Integer.parseInt(params.getOrDefault("sign_type", "0"));
            JSONObject ad = rewardAds.get(signType);
            if (ad == null) {
                return ForumServer.answer(1, "no reward ad for this sign type", null);
            }
            String nonce = UUID.randomUUID().toString();
            nonces.put(nonce, signType);
            JSONObject item = new JSONObject();
            item.put("data", ad);
            JSONObject data = new JSONObject();
            data.put("ad", item);
            data.put("nonce", nonce);
            return ForumServer.ok(data);
        });
    }
}
