package lib.base.core.api;

import com.cyrofen.base.entity.BaseEntity;
import com.cyrofen.base.entity.gdt.RewardVideoEntity;
import com.cyrofen.base.entity.infoflowmodule.base.ModuleItemEntity;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface RewardVideoService {

    /** The reward ad for a sign type, with a fresh nonce for this reward. */
    @FormUrlEncoded
    @POST("reward/video")
    Call<BaseEntity<RewardVideoEntity<ModuleItemEntity>>> getRewardVideo(@Field("sign_type") int signType);
}
