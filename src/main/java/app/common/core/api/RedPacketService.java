package app.common.core.api;

import com.cyrofen.base.entity.BaseEntity;
import com.cyrofen.base.entity.packet.ReceiveRedPacketEntity;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/** Red-packet endpoints of the forum API. */
public interface RedPacketService {

    /** Claims packet pid for the logged-in user. */
    @FormUrlEncoded
    @POST("redpacket/open")
    Call<BaseEntity<ReceiveRedPacketEntity.DataBean>> openRedPacket(@Field("pid") int pid);
}
