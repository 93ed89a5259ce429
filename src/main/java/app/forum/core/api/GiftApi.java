package app.forum.core.api;

import com.cyrofen.base.entity.BaseEntity;
import com.cyrofen.base.entity.gift.GiftDialogApiEntity;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface GiftApi {

    /** The gifts of one type: 0 the ordinary gifts, 1 the VIP gifts. */
    @GET("gift/list")
    Call<BaseEntity<GiftDialogApiEntity>> getGifts(@Query("type") int giftType);
}
