package im.chat.send

import app.im.cache.MessageCache
import app.net.ApiClient
import app.net.AuthApi
import base.user.UserSession
import com.qianfan.qfim.core.ImWebSocketConnector
import com.qianfan.qfim.entity.TokenEntity
import com.wangjing.dbhelper.model.im.QfMessage
import lib.utils.Logger
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.concurrent.CopyOnWriteArrayList

/**
 * IM login and the listeners of sent messages.
 */
object ChatManager {

    /** The result of one send. */
    interface SendListener {
        fun onSuccess(msg: QfMessage)

        fun onError(msg: QfMessage, code: Int, error: String)
    }

    /** Sees every request frame before it is sent, and every send failure. */
    interface OutboundListener {
        fun onOutbound(rawJson: String)

        fun onSendError(code: Int, reason: String)
    }

    /** Sees each message that is marked sent and stored outside an ack (keyword replies). */
    interface MessageSentListener {
        fun onMessageSent(message: QfMessage)
    }

    /** The IM login's access_key and scene. */
    const val ACCESS_KEY = "forum"
    const val SCENE = "app"

    private val outbound = CopyOnWriteArrayList<OutboundListener>()
    private val sent = CopyOnWriteArrayList<MessageSentListener>()

    fun outboundListeners(): Iterable<OutboundListener> = outbound

    fun messageSentListeners(): Iterable<MessageSentListener> = sent

    fun addOutboundListener(l: OutboundListener) = outbound.addIfAbsent(l)

    fun removeOutboundListener(l: OutboundListener) = outbound.remove(l)

    fun addMessageSentListener(l: MessageSentListener) = sent.addIfAbsent(l)

    fun removeMessageSentListener(l: MessageSentListener) = sent.remove(l)

    /**
     * Logs the current user in to the IM (username = IM id, password = uid) and opens the websocket with the token;
     * the chat store is then the one of that IM id.
     */
    fun login() {
        val session = UserSession.getInstance()
        val imId = session.imId()
        ApiClient.retrofit.create(AuthApi::class.java)
            .login(imId, session.getUid().toString(), ACCESS_KEY, SCENE)
            .enqueue(object : Callback<TokenEntity> {
                override fun onResponse(call: Call<TokenEntity>, response: Response<TokenEntity>) {
                    val token = response.body()?.token
                    if (token.isNullOrEmpty()) {
                        Logger.log("im_log", "IM登录失败：" + response.code())
                        return
                    }
                    MessageCache.imId = imId
                    ImWebSocketConnector.connect(token)
                }

                override fun onFailure(call: Call<TokenEntity>, t: Throwable) {
                    Logger.log("im_log", "IM登录失败：" + t.message)
                }
            })
    }
}
