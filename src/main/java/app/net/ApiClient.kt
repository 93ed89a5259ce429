/*
 * Holds one shared OkHttpClient, limited to HTTP/1.1 with HttpInterceptor, and a Retrofit built on
 * it at Servers.imRestUrl; reassigning okHttpClient leaves retrofit on the old client.
 */
package app.net

import app.config.Servers
import app.core.base.http.converter.ConverterFactories
import okhttp3.OkHttpClient
import okhttp3.Protocol
import retrofit2.Retrofit

object ApiClient {

    var okHttpClient: OkHttpClient = OkHttpClient.Builder()
        .addInterceptor(HttpInterceptor())
        .protocols(listOf(Protocol.HTTP_1_1)) // 设置 http 协议
        .build()

    var retrofit: Retrofit = Retrofit.Builder().baseUrl(Servers.imRestUrl)
        .addConverterFactory(ConverterFactories.create())
        .client(okHttpClient)
        .build()
}
