/*
 * Retrofit GET to any full URL; @Streaming returns the body unbuffered, suited to large files.
 */
package app.net.download

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Streaming
import retrofit2.http.Url

/**
 * 文件下载
 */
interface FileDownloadApi {

    @Streaming
    @GET
    fun downloadFile(@Url url: String): Call<ResponseBody>

}
