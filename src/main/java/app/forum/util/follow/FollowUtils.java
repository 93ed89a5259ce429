/*
 * Sends one follow or unfollow request through FollowService, with the user id as a string and the
 * choice as 1 or 0. Only a ret 0 answer reaches the listener, through the method matching the
 * request.
 */
package app.forum.util.follow;

import com.cyrofen.base.entity.BaseEntity;

import app.base.core.callback.ApiCallback;
import base.http.HttpClient;
import retrofit2.Call;
import shared.base.app.api.FollowService;

/** Follows and unfollows users through the forum API. */
public final class FollowUtils {

    public interface FollowListener {
        void onFollow(int userId);

        void onUnfollow(int userId);
    }

    private FollowUtils() {
    }

    /** Follows or unfollows {@code userId}; the listener hears of it once the server has agreed. */
    public static void follow(int userId, boolean follow, FollowListener listener) {
        // Each call builds a fresh FollowService from HttpClient and queues the request
        // asynchronously.
        HttpClient.getInstance().create(FollowService.class).followUser(String.valueOf(userId), follow ? 1 : 0)
                .enqueue(new ApiCallback<BaseEntity<String>>() {
                    @Override
                    public void onSuc(BaseEntity<String> body) {
                        // follow, userId and listener are captured from this call, so each answer
                        // reports its own request; the listener must not be null once a ret 0
                        // answer arrives.
                        if (follow) {
                            listener.onFollow(userId);
                        } else {
                            listener.onUnfollow(userId);
                        }
                    }

                    // An HTTP error, a transport failure and a non-zero ret all end here or in
                    // onOtherRet with no listener call; ret 1, for example, produces nothing.
                    @Override
                    public void onFail(Call<BaseEntity<String>> call, Throwable t, int code) {
                    }

                    @Override
                    public void onOtherRet(BaseEntity<String> body, int ret) {
                    }

                    @Override
                    public void onAfter() {
                    }
                });
    }
}
