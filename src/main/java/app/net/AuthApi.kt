package app.net

import com.qianfan.qfim.entity.TokenEntity
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * 身份验证接口
 */
interface AuthApi {

    /**
     * 登录接口
     * @返回 token
     */
    @FormUrlEncoded
    @POST("user_access")
    fun login(@Field("username") username: String,
              @Field("password") password: String,
              @Field("access_key") accessKey: String,
              @Field("scene") scene: String): Call<TokenEntity>
}
