package app.net

import okhttp3.Interceptor
import okhttp3.Response

/** Passes each request of the app's OkHttp client on unchanged. */
class HttpInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response = chain.proceed(chain.request())
}
