/*
 * Retrofit form POST to user/follow; uid and type are sent as form fields, and the answer is a
 * BaseEntity holding a string.
 */
package shared.base.app.api;

import com.cyrofen.base.entity.BaseEntity;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface FollowService {

    /** type 1 follows the user uid. */
    @FormUrlEncoded
    @POST("user/follow")
    Call<BaseEntity<String>> followUser(@Field("uid") String uid, @Field("type") int type);
}
