package im.chat.send

import app.im.cache.MessageCache
import com.alibaba.fastjson.JSON
import com.qianfan.qfim.core.AckRequestManager
import com.wangjing.dbhelper.model.im.QfMessage

/**
 * One instance per request. It applies the server's ack or failure to the message it was created
 * for.
 */
class AckCallback(
    private val qfMessage: QfMessage,
    private val listener: ChatManager.SendListener,
    private val sender: MessageSender,
) : AckRequestManager.AckListener {
    override fun onFailure(code: Int, reason: String) {
        // Status 3 marks the failure. The message is saved with it before any listener is told.
        qfMessage.send_status = 3
        MessageCache.saveMessage(qfMessage)
        listener.onError(qfMessage, code, reason)
        if (qfMessage.messageSendStatusListener != null) {
            qfMessage.messageSendStatusListener.onError(code, reason)
        }
        for (l in ChatManager.outboundListeners()) {
            l.onSendError(code, reason)
        }
    }

    override fun onSuccess(message: String) {

        // 添加到缓存
        MessageCache.saveMessage(qfMessage)
        qfMessage.send_status = 2
        // 解析服务端返回消息  取ID  更新消息  通知成功
        val jsonObject = JSON.parseObject(message)
        val data = jsonObject.getJSONObject("data")
        // The server id from data.id replaces the local id. The save below therefore runs after the
        // id change.
        val msgId = data.getString("id")
        qfMessage.id = msgId
        MessageCache.saveMessage(qfMessage)

        listener.onSuccess(qfMessage)
        if (qfMessage.messageSendStatusListener != null) {
            qfMessage.messageSendStatusListener.onSuccess()
        }
        // 同步关键词自动回复数据
        sender.syncKeywordReply(qfMessage, msgId)
    }

}
