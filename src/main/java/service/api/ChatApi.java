package service.api;

import com.cyrofen.base.entity.BaseEntity;
import com.cyrofen.base.entity.chat.ChatInitEntity;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/** Chat endpoints of the forum API. */
public interface ChatApi {

    /** Opens a chat with uid and answers the peer's IM account. source and source_id are blank from every caller. */
    @FormUrlEncoded
    @POST("chat/init")
    Call<BaseEntity<ChatInitEntity.DataEntity>> chatInit(@Field("uid") String uid, @Field("source") String source,
                                                         @Field("source_id") String sourceId,
                                                         @Field("from_name") String fromName,
                                                         @Field("from_avatar") String fromAvatar,
                                                         @Field("to_name") String toName,
                                                         @Field("to_avatar") String toAvatar);
}
