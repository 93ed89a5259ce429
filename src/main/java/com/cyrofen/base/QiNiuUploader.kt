/*
 * Uploads a local image or video to Qiniu cloud storage and reports the stored file as a
 * QiNiuMediaInfoEntity. getTokenAndGetUrl first asks QiNiuTokenProvider for a token, URL prefix
 * and key mode, then passes them to upload, which forwards to doUpload; callers that already hold
 * a token can call upload directly. doUpload sends the file through one shared UploadManager and
 * reads the key, size and dimensions from the storage response. It then either builds a public URL
 * from the prefix or asks the app server for private URLs, optionally with thumbnail dimensions.
 * Results, failures and progress all arrive through listener callbacks, not return values.
 */
package com.cyrofen.base

import app.common.module.api.UploadService
import base.user.UserSession
import base.http.HttpClient
import lib.utils.Logger
import utilslib.util.image.ImageUtils
import com.cyrofen.base.entity.BaseEntity
import com.cyrofen.base.entity.PrivateUrlsEntity
import com.cyrofen.base.entity.QiNiuMediaInfoEntity
import com.cyrofen.base.uploadtoken.Position
import com.cyrofen.base.uploadtoken.QiNiuTokenProvider
import com.cyrofen.base.uploadtoken.SpaceType
import com.cyrofen.base.uploadtoken.TokenMineType
import app.config.Servers
import com.qiniu.android.common.FixedZone
import com.qiniu.android.storage.Configuration
import com.qiniu.android.storage.UploadManager
import com.qiniu.android.storage.UploadOptions
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap

object QiNiuUploader {

    /**
     * Media type codes. The token choice and generateFileName treat any value other than
     * TYPE_IMAGE as video, while buildRequestParams marks only TYPE_VIDEO as video.
     */
    const val TYPE_IMAGE = 0
    const val TYPE_VIDEO = 1

    /**
     * Built once for the whole process: connect timeout 30, response timeout 120, a fixed upload
     * host taken from Servers.uploadHost, and plain HTTP.
     */
    private val UPLOAD_CONFIG =
        Configuration.Builder().connectTimeout(30).responseTimeout(120).zone(FixedZone(arrayOf(Servers.uploadHost))).useHttps(false).build()
    /**
     * A single manager is shared by every upload made through this object.
     */
    private val UPLOAD_MANAGER = UploadManager(UPLOAD_CONFIG)

    /**
     * 上传资源并获得资源url和地址的监听器
     */
    interface UrlListener {
        fun onSuccess(response: QiNiuMediaInfoEntity)
        fun onFailure(reason: String)
        fun onProgress(progress: Int)
    }

    /**
     * Has the same shape as UrlListener. In doUpload, a non-null UploadListener takes precedence:
     * it gets the entity with no URL lookup and receives progress up to 100.
     */
    interface UploadListener {
        fun onSuccess(response: QiNiuMediaInfoEntity)
        fun onFailure(reason: String)
        fun onProgress(progress: Int)
    }

    /**
     * 获取上传token后上传资源并获取URL
     */
    fun getTokenAndGetUrl(
        position: Position,
        tokenType: Int,
        mediaType: Int,
        filePath: String,
        thumbSize: Int,
        getUrlListener: UrlListener
    ) {
        // Any tokenType other than the PUBLIC value is treated as a private space.
        val spaceType =
            if (tokenType == SpaceType.PUBLIC.value) SpaceType.PUBLIC else SpaceType.PRIVATE
        QiNiuTokenProvider.requestToken(spaceType, position, arrayOf(TokenMineType.IMG, TokenMineType.VIDEO), {
            // Both image and video tokens are requested, and the one matching mediaType is used.
            // The provider's key mode and URL prefix are passed through unchanged.
            upload(
                tokenType,
                it.getUrlPrefix(),
                it.getKeyMode(),
                mediaType,
                filePath,
                if (mediaType == TYPE_IMAGE) it.getImageToken() else it.getVideoToken(),
                thumbSize,
                getUrlListener,
            )
        }, {
            getUrlListener.onFailure(it)
        })
    }

    /**
     * 上传资源并获得资源URL地址
     *
     * @param mediaType     TYPE_IMAGE 图片 TYPE_VIDEO 视频
     * @param filePath      原始资源本地地址
     * @param token         上传token
     * @param thumbSize     缩略图大小，0无缩略图
     * @param listener      上传监听器，包括进度回调
     */
    fun upload(
        tokenType: Int,
        urlPrefix: String?,
        keyMode: Int,
        mediaType: Int,
        filePath: String,
        token: String,
        thumbSize: Int,
        listener: UrlListener
    ) {
        doUpload(tokenType, urlPrefix, keyMode, mediaType, filePath, token, thumbSize, null, listener)
    }

    private fun doUpload(
        tokenType: Int,
        urlPrefix: String?,
        keyMode: Int,
        mediaType: Int,
        filePath: String,
        token: String,
        thumbSize: Int,
        listener: UploadListener?,
        urlListener: UrlListener?
    ) {
        // Only keyMode 1 makes the client choose the name. Any other value passes a null key.
        val fileKey = if (keyMode != 1) {
            // 由服务端生成文件key
            null
        } else {
            // Android端生成文件key
            generateFileName(mediaType, filePath)
        }

        // The completion handler runs once per upload. A null info produces a generic failure, and
        // an info that is not OK forwards its error text to both listeners.
        UPLOAD_MANAGER.put(filePath, fileKey, token, { key, info, response ->
            if (info != null) {
                if (info.isOK) {
                    // Prefers the "name" field of the response over the callback key. If the
                    // response itself is null, name is null.
                    val name: String? = response?.optString("name", key)
                    val qiNiuMediaInfoEntity = QiNiuMediaInfoEntity()
                    qiNiuMediaInfoEntity.key = name
                    // Width, height and size are set only when the field exists and is not JSON
                    // null. Otherwise they keep the entity's defaults.
                    response?.takeIf { it.has("w") && !it.isNull("w") }?.let {
                        qiNiuMediaInfoEntity.width = it.getInt("w")
                    }
                    response?.takeIf { it.has("h") && !it.isNull("h") }?.let {
                        qiNiuMediaInfoEntity.height = it.getInt("h")
                    }
                    response?.takeIf { it.has("size") && !it.isNull("size") }?.let {
                        qiNiuMediaInfoEntity.size = it.getLong("size")
                    }
                    if (listener != null) {
                        listener.onSuccess(qiNiuMediaInfoEntity)
                    } else {
                        // In a public space, url and thumbnailUrl are the same string and no
                        // server call is made. For example, prefix "p" and name "a.jpg" give
                        // "p/a.jpg".
                        if (tokenType == SpaceType.PUBLIC.value) {
                            val url = "$urlPrefix/$name"
                            qiNiuMediaInfoEntity.url = url
                            qiNiuMediaInfoEntity.thumbnailUrl = url
                            urlListener?.onSuccess(qiNiuMediaInfoEntity)
                        } else {
                            // In a private space, the uploaded key is sent to getPrivateUrls,
                            // which returns the URL through the asynchronous Retrofit callback
                            // below.
                            val uploadParams = buildRequestParams(
                                mediaType,
                                thumbSize,
                                qiNiuMediaInfoEntity
                            )
                            val call = HttpClient.getInstance().create(UploadService::class.java).getPrivateUrls(uploadParams)
                            call.enqueue(object : Callback<BaseEntity<PrivateUrlsEntity>> {
                                override fun onResponse(
                                    call: Call<BaseEntity<PrivateUrlsEntity>>,
                                    response: Response<BaseEntity<PrivateUrlsEntity>>
                                ) {
                                    // The request carries exactly one key, so only the first
                                    // returned entry is used. An error status, an empty body or
                                    // another ret is a failure.
                                    val data = response.body()
                                    if (data != null && data.ret == 0) {
                                        urlListener?.onSuccess(data.data.urls[0])
                                    } else {
                                        urlListener?.onFailure(data?.text ?: "HTTP " + response.code())
                                    }
                                }

                                override fun onFailure(
                                    call: Call<BaseEntity<PrivateUrlsEntity>>,
                                    t: Throwable
                                ) {
                                    // Reports the underlying cause when there is one, otherwise
                                    // the throwable itself.
                                    urlListener?.onFailure((t.cause ?: t).toString())
                                }
                            })
                        }
                    }
                } else {
                    listener?.onFailure(info.error)
                    urlListener?.onFailure(info.error)
                }
            } else {
                listener?.onFailure("上传失败")
                urlListener?.onFailure("上传失败")
            }
        }, UploadOptions(null, null, false, { key, percent ->
            Logger.debug("percent-->$percent")
            // percent runs from 0 to 1; 0.456 becomes 45. urlListener gets only values below 100,
            // and its completion comes through onSuccess or onFailure.
            listener?.onProgress((percent * 100).toInt())
            if (percent < 1) {
                urlListener?.onProgress((percent * 100).toInt())
            }
        }, null)
        )
    }

    /**
     * 创建上传参数
     */
    private fun buildRequestParams(
        mediaType: Int,
        thumbSize: Int,
        qiNiuMediaInfoEntity: QiNiuMediaInfoEntity
    ): Map<String, Any> {
        // is_video is 1 only for TYPE_VIDEO and 0 for everything else.
        val isVideo = when (mediaType) {
            TYPE_VIDEO -> 1
            else -> 0
        }
        // A null key yields an empty keys list instead of a list containing null.
        val keys = listOfNotNull(qiNiuMediaInfoEntity.key)
        val params = HashMap<String, Any>()
        params["is_video"] = isVideo
        params["keys"] = keys
        // thumbSize acts only as a switch: any positive value adds width and height, and its size
        // is not otherwise used.
        if (thumbSize > 0) {
            // 以800为长边按原图比例计算缩略图宽高
            var width = 800
            var height = 800
            val originWidth = qiNiuMediaInfoEntity.width
            val originHeight = qiNiuMediaInfoEntity.height
            // The longer side is set to 800 and the other is scaled. For example, 1600x1200 gives
            // 800x600, and 600x1200 gives 400x800. A square image takes the else branch and gives
            // 800x800.
            if (originWidth > originHeight) {
                height = (width * (qiNiuMediaInfoEntity.height.toFloat() / qiNiuMediaInfoEntity.width)).toInt()
            } else {
                width = (height * (qiNiuMediaInfoEntity.width.toFloat() / qiNiuMediaInfoEntity.height)).toInt()
            }
            params["width"] = width
            params["height"] = height
        }
        return params
    }

    private fun generateFileName(type: Int, filePath: String): String {
        // A new formatter is created on each call, and the date uses the default time zone. The
        // name is built as date_uid_millis plus a suffix.
        val simpleDateFormat = SimpleDateFormat("yyyyMMdd")
        val date = simpleDateFormat.format(Date())
        return if (type == TYPE_IMAGE) {
            // The check is case-sensitive, so ".GIF" goes to ImageUtils.getFileSuffix. Videos
            // always get ".mp4", whatever the source extension is.
            if (filePath.endsWith(".gif")) {
                date + "_" + UserSession.getInstance().getUid() + "_" + System.currentTimeMillis() + ".gif"
            } else {
                date + "_" + UserSession.getInstance().getUid() + "_" + System.currentTimeMillis() + ImageUtils.getFileSuffix(filePath)
            }
        } else {
            date + "_" + UserSession.getInstance().getUid() + "_" + System.currentTimeMillis() + ".mp4"
        }
    }
}
