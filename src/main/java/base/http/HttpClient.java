/*
 * Builds one Retrofit instance on the first getInstance() call and makes API service proxies from
 * it. Requests go through ApiClient's shared OkHttp client to Servers.apiUrl, and each callback is
 * posted to the main looper's handler, so callers may touch views in it.
 */
package base.http;

import android.os.Handler;
import android.os.Looper;

import app.config.Servers;
import app.core.base.http.converter.ConverterFactories;
import app.net.ApiClient;
import retrofit2.Retrofit;

/** Makes the Retrofit services of the forum REST API; their callbacks run on the main thread. */
public final class HttpClient {

    private static HttpClient instance;

    private final Retrofit retrofit;

    private HttpClient() {
        Handler main = new Handler(Looper.getMainLooper());
        retrofit = new Retrofit.Builder()
                .baseUrl(Servers.apiUrl)
                .addConverterFactory(ConverterFactories.create())
                .client(ApiClient.INSTANCE.getOkHttpClient())
                .callbackExecutor(main::post)
                .build();
    }

    /**
     * Synchronized so two threads can't both build a Retrofit on first use.
     */
    public static synchronized HttpClient getInstance() {
        if (instance == null) {
            instance = new HttpClient();
        }
        return instance;
    }

    public <T> T create(Class<T> service) {
        return retrofit.create(service);
    }
}
