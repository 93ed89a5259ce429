package lib.base.core.reward;

/** What the rewarded-video ad tells its caller, in the order it happens. */
public interface RewardVideoCallback {

    void onStart();

    void onLoaded(Object rewardVideo);

    void onShown();

    void onExposed(Object rewardVideo);

    void onVideoComplete();

    void onError(Error error);

    void onClose();
}
