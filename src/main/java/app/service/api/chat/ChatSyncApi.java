package app.service.api.chat;

import com.cyrofen.base.entity.BaseEntity;
import com.cyrofen.base.entity.chat.KeyWordReplyEntity;
import com.cyrofen.base.entity.chat.SyncChatModel;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/** Chat sync endpoint of the forum API. */
public interface ChatSyncApi {

    /** Reports a sent message; the answer may carry a keyword reply. */
    @FormUrlEncoded
    @POST("chat/sync")
    Call<BaseEntity<SyncChatModel<KeyWordReplyEntity>>> syncChat(@FieldMap Map<String, Object> data);
}
