/*
 * Retrofit description of the upload-token GET request; each argument is sent as a query parameter
 * and the data comes back wrapped in BaseEntity.
 */
package lib.base.common.api;

import com.cyrofen.base.entity.BaseEntity;
import com.cyrofen.base.entity.UploadTokenEntity;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/** Qiniu upload tokens from the app server. */
public interface UploadTokenService {

    /**
     * Nothing is sent until the returned Call is executed or enqueued.
     */
    @GET("upload/token")
    Call<BaseEntity<UploadTokenEntity.Data>> getUploadToken(@Query("space_type") int spaceType, @Query("type") String type,
                                                           @Query("type_mode") int typeMode, @Query("position") String position);
}
