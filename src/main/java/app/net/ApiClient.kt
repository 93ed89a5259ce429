package app.net

import app.core.base.http.converter.ConverterFactories
import okhttp3.Protocol
import r.a0
import u.s_2

object ApiClient {

    /**
     * Built once, on first use of ApiClient. The retrofit instance below is built with this same
     * client.
     */
    var okHttpClient: a0 = a0.a()
        .c(HttpInterceptor())
        .c0(listOf(Protocol.HTTP_1_1)) // 设置 http 协议
        .f()

    var retrofit: s_2 = s_2.b().c("https://im.chatservice.example/")
        .b(ConverterFactories.create())
        .j(okHttpClient)
        .f()
}
