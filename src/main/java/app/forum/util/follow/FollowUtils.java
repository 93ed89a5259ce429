package app.forum.util.follow;

import com.cyrofen.base.entity.BaseEntity;

import app.base.core.callback.ApiCallback;
import base.http.HttpClient;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/** Follows and unfollows users through the forum API. */
public final class FollowUtils {

    public interface FollowListener {
        void onFollow(int userId);

        void onUnfollow(int userId);
    }

    public interface FollowService {
        /** type 1 follows, 0 unfollows. */
        @FormUrlEncoded
        @POST("user/follow")
        Call<BaseEntity<Object>> follow(@Field("user_id") int userId, @Field("type") int type);
    }

    private FollowUtils() {
    }

    /** Follows or unfollows {@code userId}; the listener hears of it once the server has agreed. */
    public static void follow(int userId, boolean follow, FollowListener listener) {
        HttpClient.getInstance().create(FollowService.class).follow(userId, follow ? 1 : 0)
                .enqueue(new ApiCallback<BaseEntity<Object>>() {
                    @Override
                    public void onSuc(BaseEntity<Object> body) {
                        if (follow) {
                            listener.onFollow(userId);
                        } else {
                            listener.onUnfollow(userId);
                        }
                    }

                    @Override
                    public void onFail(Call<BaseEntity<Object>> call, Throwable t, int code) {
                    }

                    @Override
                    public void onOtherRet(BaseEntity<Object> body, int ret) {
                    }

                    @Override
                    public void onAfter() {
                    }
                });
    }
}
