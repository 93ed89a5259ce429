package app.common.module.api;

import com.cyrofen.base.entity.BaseEntity;
import com.cyrofen.base.entity.PrivateUrlsEntity;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface UploadService {

    /** Signed URLs of private-space keys: {is_video, keys, width?, height?}. */
    @POST("upload/private-urls")
    Call<BaseEntity<PrivateUrlsEntity>> getPrivateUrls(@Body Map<String, Object> params);
}
