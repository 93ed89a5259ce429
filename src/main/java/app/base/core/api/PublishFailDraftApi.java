package app.base.core.api;

import com.cyrofen.base.entity.BaseEntity;
import com.cyrofen.base.entity.my.PublishFailDraftResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface PublishFailDraftApi {

    /** One page of the user's threads the server refused. */
    @GET("drafts/failed")
    Call<BaseEntity<PublishFailDraftResponse>> page(@Query("page") int page);
}
