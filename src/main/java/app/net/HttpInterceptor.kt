package app.net

import base.user.UserSession
import okhttp3.Interceptor
import okhttp3.Response

/** Passes each request of the app's OkHttp client on, naming the logged-in user in a "uid" header. */
class HttpInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val session = UserSession.getInstance()
        if (!session.isLogin()) return chain.proceed(chain.request())
        return chain.proceed(chain.request().newBuilder().header("uid", session.getUid().toString()).build())
    }
}
