/*
 * Hands out upload tokens for a space type, business position and set of media types, reusing
 * cached tokens and merging identical concurrent requests into one network call. requestToken
 * first asks findCachedToken. On a miss it records the caller in requestPool, or in waitingPool
 * when an identical request is already in flight, and only a caller recorded in requestPool
 * enqueues a Retrofit call. The callback caches each non-empty token with the response deadline,
 * answers the original caller, drops its requestPool entry and then answers every matching waiter.
 * The three lists are object-wide state shared by all callers, and pool matching compares
 * spaceType, position and the mineType array by content and order.
 */
package com.cyrofen.base.uploadtoken

import com.cyrofen.base.entity.BaseEntity
import com.cyrofen.base.entity.UploadTokenEntity
import lib.base.common.api.UploadTokenService
import lib.base.common.upload.CachedToken
import lib.base.common.upload.PendingRequest
import lib.base.common.upload.QiNiuToken
import base.http.HttpClient
import lib.utils.Logger
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

//业务组件调用这个方法获取图片上传

object QiNiuTokenProvider {
    private const val logTag = "token_log"
    /**
     * Sent as the type_mode request parameter; the response handler then reads either the single
     * upload_token field (SINGLE_MODE) or the separate img and video fields (DOUBLE_MODE).
     */
    const val SINGLE_MODE = 0
    const val DOUBLE_MODE = 1

    /**
     * Entries are appended only by the success callback and removed only when found expired or by
     * clearCache; several entries may share one key, and lookups take the earliest added.
     */
    private var tokenCache: MutableList<CachedToken> = mutableListOf()// token 缓存
    /**
     * Holds one entry per distinct request whose network call is in flight; that entry is removed
     * when the call fails or answers.
     */
    private var requestPool: MutableList<PendingRequest> = mutableListOf()// token 请求池
    /**
     * Callers whose request matched an in-flight one; they get no call of their own and are
     * answered, then removed, when the matching call finishes.
     */
    private var waitingPool: MutableList<PendingRequest> = mutableListOf()// token 请求等待池

    //查找缓存
    private fun findCachedToken(
        spaceType: SpaceType,
        position: Position,
        mineType: Array<TokenMineType>,
    ): QiNiuToken? {
        // A slot stays empty unless its type was requested; rename and host end up taken from the
        // last matched entry.
        var img = ""
        var video = ""
        var file = ""
        var host = ""
        var rename = 0
        // Every requested type needs a live cached entry, otherwise the whole lookup returns null;
        // an empty array matches trivially and yields a token with all fields empty.
        mineType.forEach { type ->
            //遍历缓存找到相同spaceType、position和mineType的缓存
            tokenCache.firstOrNull { cacheToken ->
                cacheToken.spaceType == spaceType &&
                        cacheToken.position == position &&
                        cacheToken.mineType == type
            }?.let {
                // The deadline is compared in seconds. Example: deadline 1000 and now 950 leave
                // 50, under the 60-second margin, so the entry is dropped and the lookup misses,
                // forcing a new request.
                val currentTime = System.currentTimeMillis() / 1000
                //与当前时间判断是否过期
                val expired = it.deadline - currentTime
                //token已经过期
                if (expired < 60) {
                    //移除过期的token
                    tokenCache.remove(it)
                    Logger.log(logTag, "token已经过期")
                    return null
                }

                when (it.mineType) {
                    TokenMineType.IMG -> {
                        img = it.token
                    }
                    TokenMineType.VIDEO -> {
                        video = it.token
                    }
                    TokenMineType.ZIP -> {
                        file = it.token
                    }
                }
                rename = it.rename
                host = it.host
            } ?: return null
        }
        return QiNiuToken(img, video, file, rename, host)
    }

    /**
     * 清除全部缓存
     */
    public fun clearCache() {
        // Only the token cache is cleared; requestPool and waitingPool keep their entries.
        tokenCache.clear()
    }

    /**
     * 获取上传图片的 token
     * @param spaceType 空间类型
     * @param position 业务位置  side 用户侧边栏 js 积水 user 个人  meet 见面
     * @param mineType 0图片，1视频, 2文件
     * @param onSuccess 上传图片token成功回调Token
     * @param onFailure 上传图片token失败
     */
    public fun requestToken(
        spaceType: SpaceType = SpaceType.PUBLIC,
        position: Position,
        mineType: Array<TokenMineType> = arrayOf(TokenMineType.IMG, TokenMineType.VIDEO),
        onSuccess: (QiNiuToken) -> Unit,
        onFailure: (error: String) -> Unit,
    ) {
        Logger.log(
            logTag,
            "申请七牛token:\n" +
                    "spaceType:${spaceType.value}\n" +
                    "position:${position.value}\n" +
                    "mineType:${mineType.contentToString()}"
        )

        //有缓存优先使用缓存
        findCachedToken(spaceType, position, mineType)?.let {
            // A cache hit answers synchronously, before either pool is touched.
            Logger.log(logTag, "存在缓存，使用缓存")
            onSuccess.invoke(it)
            return
        }

        Logger.log(logTag, "未获取到token缓存，重新请求")

        //遍历请求池，检查是否有相同的spaceType、position、mineType组合请求
        val isRequesting = requestPool.any {
            // contentEquals is order-sensitive, so [IMG, VIDEO] and [VIDEO, IMG] count as
            // different requests and each gets its own call.
            it.spaceType == spaceType && it.position == position && it.mineTypes.contentEquals(
                mineType
            )
        }

        if (isRequesting) {
            // The waiter starts no call; it depends on the in-flight request's callback to reach
            // it.
            waitingPool.add(PendingRequest(spaceType, position, mineType, onSuccess, onFailure))
            Logger.log(logTag, "请求池中存在相同请求，添加到等待池中\n请求池:$requestPool\n等待池:$waitingPool")
            return
        } else {
            // This caller owns the network call below; its own callbacks are invoked directly, not
            // through the waiting pool.
            requestPool.add(PendingRequest(spaceType, position, mineType, onSuccess, onFailure))
            Logger.log(logTag, "请求池中没有相同请求，添加到请求池中\n请求池:$requestPool\n等待池:$waitingPool")
        }

        var type: TokenMineType = TokenMineType.IMG
        //默认同时返回图片和视频两种类型
        var type_mode = DOUBLE_MODE

        // Sizes other than 1 and 2, such as three types, keep the defaults DOUBLE_MODE and IMG.
        // Example: [ZIP] sends type value "2" in SINGLE_MODE.
        if (mineType.size == 1) {
            type_mode = SINGLE_MODE
            type = mineType[0]
        } else if (mineType.size == 2) {
            type_mode = DOUBLE_MODE
            type = TokenMineType.IMG
        }

        // The call is enqueued, so requestToken returns before the token arrives and results come
        // only through the callbacks.
        val service = HttpClient.getInstance().create(UploadTokenService::class.java)
        val tokenCall = service.getUploadToken(
            spaceType.value,
            type.value,
            type_mode,
            position.value
        )

        tokenCall.enqueue(object : Callback<BaseEntity<UploadTokenEntity.Data>> {

            //缓存token
            private fun cacheToken(
                spaceType: SpaceType,
                position: Position,
                response: Response<BaseEntity<UploadTokenEntity.Data>>,
                rename: Int,
                host: String,
                mine_type: TokenMineType,
                upload_token: String,
            ) {
                // Empty tokens are skipped, so a SINGLE_MODE answer caches only the requested type
                // and a DOUBLE_MODE answer never caches ZIP.
                if (upload_token.isNotEmpty()) {
                    // All types cached from one response share its deadline; the body was checked
                    // non-null in onResponse before the only calls to this method.
                    val deadline = response.body()!!.data.deadline
                    tokenCache.add(
                        CachedToken(
                            spaceType = spaceType,
                            mineType = mine_type,
                            position = position,
                            deadline = deadline,
                            token = upload_token,
                            rename = rename,
                            host = host
                        )
                    )
                }
            }

            //失败相同请求回调
            private fun failPendingRequests(error: String) {
                val iterator = waitingPool.iterator()
                while (iterator.hasNext()) {
                    val request = iterator.next()
                    // Matching uses the spaceType, position and mineType captured from the
                    // requestToken call that owns this callback.
                    if (request.spaceType == spaceType && request.position == position && request.mineTypes.contentEquals(
                            mineType
                        )
                    ) {
                        request.onFailure(error)
                        iterator.remove()
                    }
                }
            }

            //成功相同请求回调
            private fun succeedPendingRequests(qiNiuToken: QiNiuToken) {
                val iterator = waitingPool.iterator()
                while (iterator.hasNext()) {
                    val request = iterator.next()
                    if (request.spaceType == spaceType && request.position == position && request.mineTypes.contentEquals(
                            mineType
                        )
                    ) {
                        Logger.log(logTag, "token请求成功，回调相同请求")
                        request.onSuccess(qiNiuToken)
                        iterator.remove()
                    }
                }
            }

            //移除相同请求
            private fun removeRequest() {
                // Removing the owner entry lets an identical later request start a fresh call
                // instead of waiting on a finished one.
                requestPool.removeAll { it.spaceType == spaceType && it.position == position && it.mineTypes.contentEquals(mineType) }
            }

            override fun onFailure(
                call: Call<BaseEntity<UploadTokenEntity.Data>>,
                t: Throwable,
            ) {
                requestPool.removeAll { it.spaceType == spaceType && it.position == position && it.mineTypes.contentEquals(mineType) }
                // The message is the cause's text, or the Throwable's own when it has no cause.
                onFailure.invoke((t.cause ?: t).toString())
                failPendingRequests((t.cause ?: t).toString())
            }

            override fun onResponse(
                call: Call<BaseEntity<UploadTokenEntity.Data>>,
                response: Response<BaseEntity<UploadTokenEntity.Data>>,
            ) {
                // A null body counts as a failure for both the owner and every matching waiter.
                if (response.body() == null) {
                    //移除相同请求
                    removeRequest()
                    onFailure.invoke("获取失败,返回body为空")
                    //失败的相同请求回调
                    failPendingRequests("获取失败,返回body为空")
                } else {
                    val body = response.body()!!
                    if (body.ret == 0) {
                        // These three strings feed only the log below; the token slots are filled
                        // straight from body.data.
                        val img = body.data.img.toString()
                        val video = body.data.video.toString()
                        val uploadToken = body.data.upload_token.toString()
                        val rename = body.data.rename
                        val host = body.data.host

                        Logger.log(
                            logTag,
                            "请求成功：\n" +
                                    "img:$img\n" +
                                    "video:$video\n" +
                                    "upload_token:$uploadToken\n" +
                                    "rename:$rename\n" +
                                    "host:$host\n" +
                                    "deadline:${body.data.deadline}"

                        )

                        var imageToken = ""
                        var videoToken = ""
                        var fileToken = ""

                        //类型,0图片,1视频,2文件
                        if (type_mode == SINGLE_MODE) {
                            when (type) {
                                TokenMineType.IMG -> {
                                    imageToken = body.data.upload_token
                                }
                                TokenMineType.VIDEO -> {
                                    videoToken = body.data.upload_token
                                }
                                TokenMineType.ZIP -> {
                                    fileToken = body.data.upload_token
                                }
                            }
                        } else {
                            imageToken = body.data.img
                            videoToken = body.data.video
                        }

                        //缓存各种类型的token
                        cacheToken(spaceType, position, response, rename, host, TokenMineType.IMG, imageToken)
                        cacheToken(spaceType, position, response, rename, host, TokenMineType.VIDEO, videoToken)
                        cacheToken(spaceType, position, response, rename, host, TokenMineType.ZIP, fileToken)

                        // The owner is answered first, then removed from requestPool, then the
                        // waiters receive the same token object.
                        val qiNiuToken = QiNiuToken(imageToken, videoToken, fileToken, rename, host)
                        onSuccess.invoke(qiNiuToken)

                        //移除相同请求
                        removeRequest()
                        //成功相同请求回调
                        succeedPendingRequests(qiNiuToken)

                    } else {
                        //移除相同请求
                        removeRequest()
                        onFailure.invoke(body.text)
                        //失败的相同请求回调
                        failPendingRequests(body.text)
                    }
                }
            }
        })
    }
}
