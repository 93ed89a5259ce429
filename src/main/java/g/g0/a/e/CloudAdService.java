package g.g0.a.e;

import com.cyrofen.base.entity.cloudad.AdContentEntity;
import com.cyrofen.base.entity.cloudad.CloudAdBaseEntity;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface CloudAdService {

    /** The cloud ad of a site's ad position; data is null when there is none. */
    @GET("ad/content")
    Call<CloudAdBaseEntity<AdContentEntity>> getAdContent(@Query("site_id") int siteId,
                                                          @Query("position_type") int positionType,
                                                          @Query("num") int num,
                                                          @QueryMap Map<String, String> extra);
}
