/*
 * Downloads the audio of a voice message and records the result on the message. downloadVoice
 * reads the voice content, picks a path in the download directory named voice_ plus the current
 * milliseconds, and starts FileDownloader with a wrapper callback. The wrapper forwards start,
 * progress and failure to the caller unchanged; on success it writes the local path into the
 * content and saves the message before forwarding.
 */
package app.net.download

import app.config.FilePaths
import app.core.base.download.FileDownloader
import app.im.cache.MessageCache
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.wangjing.dbhelper.model.im.QfMessage
import com.wangjing.dbhelper.model.im.content.QfVoiceMessageContent

/**
 * 语音下载器
 */
object VoiceDownloader {

    fun downloadVoice(qfMessage: QfMessage, downloadListener: DownloadListener) {
        // Throws ClassCastException if the message content is not voice content.
        val voiceMessageContent = qfMessage.getContentObject() as QfVoiceMessageContent
        var toPath = FilePaths.getDownloadDir()
        // Appended directly to the directory string, with no extension added.
        toPath += "voice_" + System.currentTimeMillis()
        FileDownloader.download(
                voiceMessageContent.url,
                toPath,
                VoiceDownloadCallback(downloadListener, voiceMessageContent, qfMessage)
        )
    }

    private class VoiceDownloadCallback(
            val downloadListener: DownloadListener,
            val content: QfVoiceMessageContent,
            val message: QfMessage
    ) : DownloadListener {

        override fun onStart() {
            downloadListener.onStart()
        }

        override fun onProgress(progress: Int) {
            downloadListener.onProgress(progress)
        }

        override fun onFailure(reason: String) {
            downloadListener.onFailure(reason)
        }

        /**
         * The content is updated, serialized back into message.content and written through
         * saveMessage before the caller is notified. The caller therefore sees the saved state.
         */
        override fun onSuccess(path: String) {
            content.download_status = 2
            content.local_path = path
            val contentJson: JSONObject = JSON.toJSON(content) as JSONObject
            message.content = contentJson.toJSONString()
            MessageCache.saveMessage(message)
            downloadListener.onSuccess(path)
        }
    }

}
