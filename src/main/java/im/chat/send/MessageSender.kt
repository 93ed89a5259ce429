/*
 * Turns a QfMessage into a JSON request for single or group chat and sends it over the IM
 * websocket through AckRequestManager, with an AckCallback waiting for the reply. The route and
 * target field depend on the chat type. Every request carries a fresh request id. After the server
 * acknowledges a message, AckCallback calls syncKeywordReply, which posts the sent message to the
 * chat sync HTTP API. If the response asks for it, that method builds a local incoming message and
 * marks it sent. Listeners registered in ChatManager see each outbound string before it is sent
 * and each generated message once it is marked sent.
 */
package im.chat.send

import base.user.UserSession
import base.http.HttpClient
import lib.utils.Logger
import app.service.api.chat.ChatSyncApi
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.qianfan.qfim.core.AckRequestManager
import com.qianfan.qfim.core.ImWebSocketConnector
import com.cyrofen.base.entity.BaseEntity
import com.cyrofen.base.entity.chat.KeyWordReplyEntity
import com.cyrofen.base.entity.chat.ServicePushImageEntity
import com.cyrofen.base.entity.chat.ServicePushMixedEntity
import com.cyrofen.base.entity.chat.ServicePushTemplateEntity
import com.cyrofen.base.entity.chat.ServicePushTextEntity
import com.cyrofen.base.entity.chat.SyncChatModel
import com.wangjing.dbhelper.model.im.QfMessage
import com.wangjing.dbhelper.model.im.content.QfImageMessageContent
import com.wangjing.dbhelper.model.im.content.QfVideoMessageContent
import com.wangjing.dbhelper.model.im.content.QfVoiceMessageContent
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MessageSender {

    /**
     * 统一发送入口
     */
    fun sendMessage(
        chatType: Int,
        qfMessage: QfMessage,
        listener: ChatManager.SendListener,
    ) {
        // Only chatType 1 takes the single-chat route. Any other value, such as 0 or 2, goes to
        // the group route.
        if (chatType == 1) {
            sendSingleMessage(qfMessage, listener)
        } else {
            sendGroupMessage(qfMessage, listener)
        }
    }

    private fun sendGroupMessage(
        message: QfMessage,
        listener: ChatManager.SendListener,
    ) {
        // Passing false skips ChatSyncController.syncMessage, so this path sends without syncing
        // the message locally first.
        sendGroupMsg(false, message, listener)
    }

    fun sendSingleMessage(
        qfMessage: QfMessage,
        listener: ChatManager.SendListener,
    ) {
        sendSingleMsg(false, qfMessage, listener)
    }

    /**
     * sync defaults to true, so callers that leave it out, like sendMessageLegacy, sync the
     * message before it is sent.
     */
    private fun sendGroupMsg(
        sync: Boolean = true,
        message: QfMessage,
        listener: ChatManager.SendListener,
    ) {
        // The same id goes into the payload and to dispatchMessage, so the acknowledgement can be
        // matched to this message.
        val requestId = RequestIdGenerator.next()

        val messageJSON = JSONObject()
        messageJSON["route"] = "post /group_chat"
        messageJSON["request_id"] = requestId
        val data = JSONObject()
        data["type"] = message.getType()
        data["content"] = message.getContent()
        data["ext"] = message.getExt()
        // For group messages the message's to value is sent as the group id.
        data["group_id"] = message.getTo()
        messageJSON["data"] = data

        // When it runs, syncing happens before dispatch, so the message is stored even if the
        // acknowledgement never arrives.
        if (sync) ChatSyncController.syncMessage(message)
        Logger.log("im_log", "发送消息-->${messageJSON.toJSONString()}")

        val messageString = messageJSON.toJSONString()
        dispatchMessage(message, messageString, requestId, listener)
    }

    private fun sendSingleMsg(
        sync: Boolean = true,
        message: QfMessage,
        listener: ChatManager.SendListener,
    ) {
        val requestId = RequestIdGenerator.next()

        val messageJSON = JSONObject()
        messageJSON["route"] = "post /chat"
        messageJSON["request_id"] = requestId
        val data = JSONObject()
        data["type"] = message.type
        data["content"] = message.content
        data["ext"] = message.ext
        // For single chat, to is sent as the receiver's username, not as a group id.
        data["receiver_username"] = message.to
        messageJSON["data"] = data

        if (sync) ChatSyncController.syncMessage(message)
        Logger.log("im_log", "发送消息-->${messageJSON.toJSONString()}")

        val messageString = messageJSON.toString()
        dispatchMessage(message, messageString, requestId, listener)
    }

    /**
     * Runs after a successful acknowledgement, with the id the server assigned. It posts the
     * message to the sync API and may add a generated reply from the response.
     */
    internal fun syncKeywordReply(qfMessage: QfMessage, msgId: String) {
        val data: MutableMap<String, Any> = HashMap()
        data["send_user_id"] = qfMessage.from
        data["receive_user_id"] = qfMessage.to
        if (qfMessage.getContentObject() is QfImageMessageContent) {
            val jsonObject = JSON.parseObject(qfMessage.content)
            jsonObject.remove("local_path")
            data["content"] = jsonObject.toString()
        } else if (qfMessage.getContentObject() is QfVideoMessageContent) {
            val jsonObject = JSON.parseObject(qfMessage.content)
            jsonObject.remove("local_path")
            jsonObject.remove("local_cover")
            data["content"] = jsonObject.toString()
        } else if (qfMessage.getContentObject() is QfVoiceMessageContent) {
            val jsonObject = JSON.parseObject(qfMessage.content)
            jsonObject.remove("local_path")
            jsonObject.remove("download_status")
            jsonObject.remove("is_listened")
            data["content"] = jsonObject.toString()
        } else {
            data["content"] = qfMessage.content
        }
        data["msg_id"] = msgId
        // Maps the numeric type to a label. For example, 3 becomes "audio" and any type outside 1
        // to 5 becomes an empty string.
        data["msg_type"] =
            when (qfMessage.type) {
                1 -> { // 文本
                    "txt"
                }
                2 -> { // 图片
                    "img"
                }
                3 -> { // 音频
                    "audio"
                }
                4 -> { // 视频
                    "video"
                }
                5 -> { // 地址
                    "loc"
                }
                else -> {
                    ""
                }
            }
        // Only chat_type 1 is labelled "chat". A value of 2, for example, gives "groupchat".
        data["chat_type"] = if (qfMessage.chat_type == 1) "chat" else "groupchat"
        data["ext"] = qfMessage.ext
        data["is_recommend"] = qfMessage.isRecommend
        data["qianxin"] = 1
        // The request is queued and runs asynchronously, so this method returns before any reply
        // is handled.
        HttpClient.getInstance().create(ChatSyncApi::class.java)
            .syncChat(data)
            .enqueue(object : Callback<BaseEntity<SyncChatModel<KeyWordReplyEntity>>> {
                override fun onResponse(
                    call: Call<BaseEntity<SyncChatModel<KeyWordReplyEntity>>>,
                    response: Response<BaseEntity<SyncChatModel<KeyWordReplyEntity>>>,
                ) {
                    try {
                        // Nothing happens unless both the body and its data are present.
                        if (response.body() != null && response.body()?.data != null) {
                            val data = response.body()!!.data
                            val show_data = data!!.show_data
                            Logger.log("ChatActivity—Message—Sync", "" + show_data)
                            // An empty show_data list produces no generated message.
                            if (show_data.isNotEmpty()) {
                                val firstMsg = show_data[0]
                                var msg: QfMessage? = null
                                // show_type chooses which entity is built. A value not listed here
                                // leaves msg null, so nothing is generated.
                                when (data.show_type) {
                                    100 -> {
                                        val textEntity = ServicePushTextEntity()
                                        textEntity.content = firstMsg.title
                                        val text = JSON.toJSONString(textEntity)
                                        msg = buildPushMessage(data.em_apns_ext, text, qfMessage)
                                    }
                                    // The settings are copied into a new ArrayList before
                                    // serialization, not shared with the response.
                                    101 -> {
                                        val templateEntity = ServicePushTemplateEntity()
                                        templateEntity.content = firstMsg.content
                                        templateEntity.date = firstMsg.date
                                        templateEntity.title = firstMsg.title
                                        templateEntity.url = firstMsg.url
                                        templateEntity.setting = ArrayList(firstMsg.setting)
                                        val template = JSON.toJSONString(templateEntity)
                                        msg = buildPushMessage(data.em_apns_ext, template, qfMessage)
                                    }
                                    200 -> {
                                        val imageEntity = ServicePushImageEntity()
                                        imageEntity.icon = firstMsg.icon
                                        imageEntity.height = firstMsg.height
                                        imageEntity.width = firstMsg.width
                                        val image = JSON.toJSONString(imageEntity)
                                        msg = buildPushMessage(data.em_apns_ext, image, qfMessage)
                                    }
                                    // Case 201 turns every item in show_data into a mixed entity.
                                    // Cases 100, 101 and 200 read only the first item.
                                    201 -> {
                                        val dataList =
                                            ArrayList<ServicePushMixedEntity>()
                                        for (msgData in show_data) {
                                            val item = ServicePushMixedEntity()
                                            item.icon = msgData.icon
                                            item.title = msgData.title
                                            item.direct = msgData.direct
                                            dataList.add(item)
                                        }
                                        val template = JSON.toJSONString(dataList)
                                        msg = buildPushMessage(data.em_apns_ext, template, qfMessage)
                                    }
                                    // Case 300 serializes the whole show_data list unchanged.
                                    300 -> {
                                        val template = JSON.toJSONString(show_data)
                                        msg = buildPushMessage(data.em_apns_ext, template, qfMessage)
                                    }
                                }
                                // The show_type is stored in ext under "showType" before the
                                // message is marked sent and listeners are told.
                                if (msg != null) {
                                    msg.putExt("showType", data.show_type)
                                    markSentAndNotify(msg)
                                }
                            }
                        }
                    } catch (e: Exception) {
                        // Any exception thrown while reading the response is printed and
                        // swallowed, so the acknowledged send is not affected.
                        e.printStackTrace()
                    }
                }

                override fun onFailure(
                    call: Call<BaseEntity<SyncChatModel<KeyWordReplyEntity>>>,
                    t: Throwable,
                ) {
                }
            })
    }

    /**
     * Builds a received message that appears to come from the other side of lastMsg, with showData
     * stored in its ext.
     */
    private fun buildPushMessage(
        emApnsExt: String,
        showData: String,
        lastMsg: QfMessage,
    ): QfMessage {
        val ext = JSONObject()
        // The to_* values of the original message become from_*, so the generated message carries
        // the peer's uid, nickname and avatar.
        ext["from_uid"] = lastMsg.getStringExt("to_uid")
        ext["from_nickname"] = lastMsg.getStringExt("to_nickname")
        ext["from_avatar"] = lastMsg.getStringExt("to_avatar")
        ext["showData"] = showData
        // "消息" stays the title only if parsing emApnsExt throws.
        var title = "消息"
        try {
            title = JSON.parseObject(emApnsExt).getString("em_push_title")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The id is the negated current time as a string, so a time of 1700 ms gives "-1700".
        return QfMessage(
            (-System.currentTimeMillis()).toString(),
            lastMsg.chat_type,
            lastMsg.to,
            UserSession.getInstance().imId(),
            1,
            QfMessage.DIRECT_RECEIVE,
            2,
            System.currentTimeMillis(),
            title,
            ext.toJSONString(),
            0
        )
    }

    /**
     * 回调时设置消息状态
     */
    fun dispatchMessage(
        qfMessage: QfMessage,
        messageString: String,
        requestId: String,
        listener: ChatManager.SendListener,
    ) {
        // 外部监听
        for (l in ChatManager.outboundListeners()) {
            // Outbound listeners receive the exact JSON string before it goes to the connection.
            l.onOutbound(messageString)
        }

        // AckCallback keeps a reference to this sender so that, on success, it can call
        // syncKeywordReply with the server id.
        AckRequestManager.send(
            ImWebSocketConnector.getConnection(),
            messageString,
            requestId,
            AckCallback(
                qfMessage = qfMessage,
                listener = listener,
                sender = this
            )
        )
    }

    /**
     * 设置消息状态
     */
    fun markSentAndNotify(message: QfMessage) {
        // Status 2 is the same value AckCallback sets when a send succeeds.
        message.send_status = 2
        ChatSyncController.syncMessage(message)
        // Listeners are notified only after the status is set and the message is synced.
        for (l in ChatManager.messageSentListeners()) {
            l.onMessageSent(message)
        }
    }

    /**
     * 取值为 -1 / -2 的标记
     */
    @MustBeDocumented
    @Retention(AnnotationRetention.SOURCE)
    @Target(AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.FIELD, AnnotationTarget.FUNCTION)
    annotation class Sentinel {
        companion object {
            /**
             * UNSET is -1 and NONE is -2. With SOURCE retention the annotation is not kept in
             * compiled output.
             */
            const val UNSET = -1
            const val NONE = -2
        }
    }

    /**
     * 发送消息，发送前同步保存
     */
    fun sendMessageLegacy(
        chatType: Int,
        qfMessage: QfMessage,
        listener: ChatManager.SendListener,
    ) {
        // Named arguments leave sync at its default of true, so this path calls
        // ChatSyncController.syncMessage before sending, unlike sendMessage.
        if (chatType == 1) {
            sendSingleMsg(
                listener = listener,
                message = qfMessage,
            )
        } else {
            sendGroupMsg(
                listener = listener,
                message = qfMessage,
            )
        }
    }

}
