/*
 * Declares the Retrofit call that posts a new thread's page data as the request body to
 * forum/publish and returns the wrapped publish result.
 */
package app.base.core.api;

import com.cyrofen.base.entity.BaseEntity;
import com.cyrofen.base.entity.forum.newforum.ForumPublishResultData;
import com.cyrofen.base.entity.forum.newforum.PublishForumPageData;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ForumApi {

    @POST("forum/publish")
    Call<BaseEntity<ForumPublishResultData>> publishForum(@Body PublishForumPageData body);
}
