package app.net

import com.qianfan.qfim.entity.TokenEntity
import u.d
import u.z.c_2
import u.z.e_2
import u.z.o_2

/**
 * 身份验证接口
 */
interface AuthApi {

    /**
     * 登录接口
     * @返回 token
     */
    @e_2
    @o_2("user_access")
    fun login(@c_2("username") username: String,
              @c_2("password") password: String,
              @c_2("access_key") accessKey: String,
              @c_2("scene") scene: String): d<TokenEntity>
}
