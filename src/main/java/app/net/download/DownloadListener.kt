/*
 * Callbacks for a download's start, progress, failure and saved file path.
 */
package app.net.download

interface DownloadListener {

    fun onStart()

    fun onProgress(progress: Int)

    fun onFailure(reason: String)

    fun onSuccess(path: String)

}
