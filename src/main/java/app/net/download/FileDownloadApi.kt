package app.net.download

import r.f0
import u.d
import u.z.f_2
import u.z.w
import u.z.y

/**
 * 文件下载
 */
interface FileDownloadApi {

    /**
     * Each call supplies the complete download address in url.
     */
    @w
    @f_2
    fun downloadFile(@y url: String): d<f0>

}
