package lib.base.core.reward;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the app's rewarded-video service on the Tencent GDT reward SDK, which is not served here. It loads
 * and shows nothing real: a loaded ad is a record of its position and callback, shown ads wait for the viewer's
 * {@link #close(boolean)}; the callbacks run in the order the SDK calls them.
 */
public final class RewardVideoManager {

    private static final RewardVideoManager instance = new RewardVideoManager();

    private Ad showing;

    /** One loaded ad. */
    public static final class Ad {
        public final String posId;
        final RewardVideoCallback callback;

        Ad(String posId, RewardVideoCallback callback) {
            this.posId = posId;
            this.callback = callback;
        }
    }

    public static RewardVideoManager getInstance() {
        return instance;
    }

    public void loadRewardVideo(Context context, Activity activity, String posId, RewardVideoCallback callback,
                                boolean showWhenLoaded, boolean preload) {
        callback.onStart();
        if (posId == null || posId.isEmpty()) {
            callback.onError(new Error("no ad position"));
            return;
        }
        Ad ad = new Ad(posId, callback);
        callback.onLoaded(ad);
        if (showWhenLoaded) {
            showRewardVideo(ad, activity);
        }
    }

    public void showRewardVideo(Object preloadedAd, Activity activity) {
        if (!(preloadedAd instanceof Ad)) {
            return;
        }
        showing = (Ad) preloadedAd;
        showing.callback.onShown();
        showing.callback.onExposed(showing);
    }

    /** The ad on screen, or null. */
    public Ad getShowing() {
        return showing;
    }

    /** The viewer closes the ad on screen, after watching it to the end or not. */
    public void close(boolean watched) {
        Ad ad = showing;
        showing = null;
        if (ad == null) {
            return;
        }
        if (watched) {
            ad.callback.onVideoComplete();
        }
        ad.callback.onClose();
    }
}
