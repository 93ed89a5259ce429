/*
 * Sends text, image, share, greeting and encounter chat messages through ImMessageSender. For chat
 * type 1, and always for greetings, a chatInit request is first enqueued with the peer and the
 * current user's name and avatar. Its callback class holds the message data until the response
 * carries a non-empty account, then builds or sends the message with that account. Other chat
 * types and encounter messages skip chatInit and pass a caller-given id as the account. Each
 * callback's onFailure builds a matching message without an account and hands it to
 * chatInitFailed, so the listener still hears of the failed send.
 */
package app.chat

import android.text.TextUtils
import base.http.HttpClient
import base.user.UserSession
import com.alibaba.fastjson.JSONObject
import com.valvavel.forum.entity.pai.PaiChatEntity
import com.wangjing.dbhelper.model.im.QfMessage
import com.qianfan.qfim.core.ImMessageSender
import com.cyrofen.base.entity.BaseEntity
import com.cyrofen.base.entity.chat.ChatInitEntity
import im.chat.MessageFactory
import im.chat.send.ChatManager
import org.json.JSONException
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import service.api.ChatApi

/**
 * 消息发送工具类
 */
object ChatMessageSender {

    /** A failed chatInit sends nothing: [listener] hears the error with the message, marked failed (status 3). */
    private fun chatInitFailed(listener: ChatManager.SendListener, message: QfMessage, t: Throwable) {
        message.send_status = 3
        // The error code is fixed at -1, and a throwable without a message passes its toString, so
        // the listener always receives some description text.
        listener.onError(message, -1, t.message ?: t.toString())
    }

    /**
     * 发送文字消息
     */
    @JvmStatic
    fun  sendTextMessage(
        uid: String, chatType: Int, content: String, toUsername: String, toAvatar: String,
        listener: ChatManager.SendListener
    ) { if (chatType == 1) {
        // Chat type 1 first asks the server for the IM account, so the actual send happens later
        // in TextSendCallback once chatInit answers.
        HttpClient.getInstance()
            .create(ChatApi::class.java)
            .chatInit(
                uid, "", "",
                UserSession.getInstance().getUserName(),
                UserSession.getInstance().getAvatar(),
                toUsername,
                toAvatar
            )
            .enqueue(TextSendCallback(
                chatType,
                content,
                uid,
                toUsername,
                toAvatar,
                listener
            ))

    } else {
        // Other chat types send at once, with uid serving both as the recipient and as the account
        // that chatInit would otherwise supply.
        ImMessageSender.sendTextMessage(
            chatType,
            content,
            uid, toUsername, toAvatar, uid, 0, false, listener
        )

    }
    }

    /**
     * Carries the text send's arguments across the asynchronous chatInit call; to holds the peer
     * uid, while toNick and toIcon hold the peer's name and avatar.
     */
    class TextSendCallback(
        private val type: Int,
        private val content: String,
        private val to: String,
        private val toNick: String,
        private val toIcon: String,
        val listener: ChatManager.SendListener
    ) :
        Callback<BaseEntity<ChatInitEntity.DataEntity>> {

        override fun onResponse(
            call: Call<BaseEntity<ChatInitEntity.DataEntity>>,
            response: Response<BaseEntity<ChatInitEntity.DataEntity>>
        ) {
            // The message is sent only when the body, its data and the returned account are all
            // present.
            if (response.body() != null && response.body()?.data != null) {
                val account = response.body()!!.data.account
                if (!TextUtils.isEmpty(account)) {
                    // The account returned by the server takes the place of the uid that the
                    // direct path passes.
                    ImMessageSender.sendTextMessage(
                        type,
                        content,
                        to,
                        toNick,
                        toIcon,
                        account, 0, false,
                        listener
                    )
                }
            }

        }

        override fun onFailure(call: Call<BaseEntity<ChatInitEntity.DataEntity>>, t: Throwable) {
            // No account was obtained, so the rebuilt text message gets null there; it exists only
            // so the listener has an object to mark as failed.
            chatInitFailed(listener, MessageFactory.createMessage(type, 1, content, null, to, toNick, toIcon), t)
        }

    }


    /**
     * 发送图片消息
     */
    @JvmStatic
    fun sendImageMessage(
        uid: String, chatType: Int, filePath: String, toUsername: String, toAvatar: String,
        listener: ChatManager.SendListener
    ) { if (chatType == 1) {
        // Same chatInit-then-send flow as text; ImageSendCallback keeps filePath until the account
        // arrives.
        HttpClient.getInstance()
            .create(ChatApi::class.java)
            .chatInit(
                uid, "", "",
                UserSession.getInstance().getUserName(),
                UserSession.getInstance().getAvatar(),
                toUsername,
                toAvatar
            )
            .enqueue(ImageSendCallback(
                chatType,
                filePath,
                uid,
                toUsername,
                toAvatar,
                listener
            ))

    } else {
        // The direct path again uses uid both as the recipient and as the account.
        ImMessageSender.sendImageMessage(
            chatType,
            null,
            filePath,
            uid,
            toUsername,
            toAvatar,
            uid,
            false, listener
        )

    }
    }

    class ImageSendCallback(
        private val type: Int,
        private val filePath: String,
        private val to: String,
        private val toNick: String,
        private val toIcon: String,
        val listener: ChatManager.SendListener
    ) :
        Callback<BaseEntity<ChatInitEntity.DataEntity>> {

        override fun onResponse(
            call: Call<BaseEntity<ChatInitEntity.DataEntity>>,
            response: Response<BaseEntity<ChatInitEntity.DataEntity>>
        ) {
            if (response.body() != null && response.body()?.data != null) {
                val account = response.body()!!.data.account
                if (!TextUtils.isEmpty(account)) {
                    // Mirrors the direct call, but with the account from chatInit in place of the
                    // uid.
                    ImMessageSender.sendImageMessage(
                        type,
                        null,
                        filePath,
                        to,
                        toNick,
                        toIcon,
                        account,
                        false, listener
                    )
                }
            }
        }

        override fun onFailure(call: Call<BaseEntity<ChatInitEntity.DataEntity>>, t: Throwable) {
            // The failed image message carries empty content, because only the file path is held
            // here.
            chatInitFailed(listener, MessageFactory.createMessage(type, 2, "", null, to, toNick, toIcon), t)
        }
    }


    /**
     * 发送哈咯消息
     */
    fun sendPaiChatMessage(
        paiChatData: PaiChatEntity.PaiChatData, listener: ChatManager.SendListener
    ) {

        // Filled only when an image is present; SayHiCallback attaches it only when non-empty, so
        // a greeting without an image goes out as plain text.
        val json = JSONObject()
        // A null or empty greeting text sends nothing and makes no network call.
        if (paiChatData.message != null && paiChatData.message.isNotEmpty()) {

            // The numeric uid becomes the string id used both for chatInit and as the recipient.
            val to = "${paiChatData.uid}"
            val toNick = paiChatData.u_name
            val toIcon = paiChatData.u_icon

            val message = paiChatData.message
            if (!TextUtils.isEmpty(paiChatData.image)) {

                try {
                    json["age"] = paiChatData.age
                    json["distance"] = paiChatData.distance
                    json["height"] = paiChatData.height

                    json["image"] = paiChatData.image
                    json["msg"] = paiChatData.message
                } catch (e: com.alibaba.fastjson.JSONException) {
                    e.printStackTrace()
                }
            }

            // Greetings always go through chatInit, whatever chat type the peer would otherwise
            // use.
            HttpClient.getInstance()
                .create(ChatApi::class.java)
                .chatInit(
                    to, "", "",
                    UserSession.getInstance().getUserName(),
                    UserSession.getInstance().getAvatar(),
                    toNick,
                    toIcon
                )
                .enqueue(SayHiCallback(
                    message,
                    to,
                    toNick,
                    toIcon,
                    json,
                    listener
                ))
        }
    }

    class SayHiCallback(
        private val content: String,
        private val to: String,
        private val toNick: String,
        private val toIcon: String,
        private val json: JSONObject,
        val listener: ChatManager.SendListener
    ) :
        Callback<BaseEntity<ChatInitEntity.DataEntity>> {

        override fun onResponse(
            call: Call<BaseEntity<ChatInitEntity.DataEntity>>,
            response: Response<BaseEntity<ChatInitEntity.DataEntity>>
        ) {

            if (response.body() != null && response.body()?.data != null) {
                val account = response.body()!!.data.account
                if (!TextUtils.isEmpty(account)) {

                    // Always builds a chat type 1 message, addressed with the server account.
                    val message = MessageFactory.createMessage(
                        1,
                        1,
                        content,
                        account,
                        to,
                        toNick,
                        toIcon
                    )

                    // For example, a greeting with an image has five keys here and gets the sayHi
                    // ext; without an image the size is 0 and no ext is attached.
                    if (json.size > 0) {
                        message.putExt(
                            "sayHi",
                            json
                        )
                    }

                    // Sent as chat type 1, matching the type the message was built with.
                    ImMessageSender.sendMessage(
                        1, message, listener
                    )
                }
            }


        }

        override fun onFailure(call: Call<BaseEntity<ChatInitEntity.DataEntity>>, t: Throwable) {
            // The failed greeting uses the same fixed type values as the success path, minus the
            // account.
            chatInitFailed(listener, MessageFactory.createMessage(1, 1, content, null, to, toNick, toIcon), t)
        }

    }


    /**
     * 遇见消息
     */
    fun sendEncounterMessage(
        type: Int, content: String, uid: String, imUid: String, toUsername: String, toAvatar: String, age: String,
        distance: String, height: String, noPush: Boolean, listener: ChatManager.SendListener
    ) {

        // Encounter messages skip chatInit: the caller supplies imUid as the account directly.
        val message = MessageFactory.createMessage(
            1,
            1,
            content,
            imUid,
            uid,
            toUsername,
            toAvatar
        )
        val json = org.json.JSONObject()
        // Only type 1 fills age, distance and height; any other type still attaches an empty
        // encounter object, unlike the greeting path, which omits its ext when empty.
        if (type == 1) {
            try {
                json.put("age", age)
                json.put("distance", distance)
                json.put("height", height)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        message.putExt(
            "encounter",
            json
        )
        // noPush is stored under em_ignore_notification alongside the encounter payload.
        message.putExt(
            "em_ignore_notification", noPush
        )
        ImMessageSender.sendMessage(
            1,
            message, listener
        )
    }

    /**
     * 发送分享消息
     */
    @JvmStatic
    fun sendShareMessage(
        uid: String, chatType: Int, content: String, toUsername: String, toAvatar: String,
        shareTitle: String, shareContent: String, shareImage: String, shareDirect: String, shareLink: String,
        shareType: Int, isUser: Int, listener: ChatManager.SendListener
    ) {
        //shareInfo shareTitle shareContent shareImageURL、shareURL 、shareDirect is_user
        val json = JSONObject()
        // The share payload is built before branching, so the chatInit path and the direct path
        // attach the same shareInfo fields.
        try {
            json["shareTitle"] = shareTitle
            json["shareContent"] = shareContent
            json["shareImageURL"] = shareImage
            json["shareDirect"] = shareDirect
            json["shareURL"] = shareLink
            json["shareType"] = shareType
            json["is_user"] = isUser
        } catch (e: com.alibaba.fastjson.JSONException) {
            e.printStackTrace()
        }
        if (chatType == 1) {
            HttpClient.getInstance().create(ChatApi::class.java)
                .chatInit(
                    uid,
                    "",
                    "",
                    UserSession.getInstance().getUserName(),
                    UserSession.getInstance().getAvatar(),
                    toUsername,
                    toAvatar
                )
                .enqueue(
                    ShareCallback(
                        chatType, content, uid, toUsername, toAvatar, json, listener
                    )
                )
        } else {
            // Without chatInit, uid is both the account and the recipient.
            val message = MessageFactory.createMessage(
                chatType,
                1,
                content, uid, uid, toUsername, toAvatar
            )
            message.putExt("shareInfo", json)
            ImMessageSender.sendMessage(
                chatType,
                message, listener
            )

        }
    }

    class ShareCallback(
        private val chatType: Int,
        private val content: String,
        private val to: String,
        private val toNick: String,
        private val toIcon: String,
        private val json: JSONObject,
        val listener: ChatManager.SendListener
    ) :
        Callback<BaseEntity<ChatInitEntity.DataEntity>> {

        override fun onResponse(
            call: Call<BaseEntity<ChatInitEntity.DataEntity>>,
            response: Response<BaseEntity<ChatInitEntity.DataEntity>>
        ) {
            if (response.body() != null && response.body()?.data != null) {
                val account = response.body()!!.data.account
                if (!TextUtils.isEmpty(account)) {

                    // Built only after chatInit succeeds, using the server account and the chat
                    // type kept from the original call.
                    val message = MessageFactory.createMessage(
                        chatType,
                        1,
                        content, account, to, toNick, toIcon
                    )
                    message.putExt(
                        "shareInfo", json
                    )
                    ImMessageSender.sendMessage(
                        chatType,
                        message,
                        listener
                    )

                }
            }

        }

        override fun onFailure(call: Call<BaseEntity<ChatInitEntity.DataEntity>>, t: Throwable) {
            // The failed share message is built without the shareInfo ext, since it only serves to
            // report the error.
            chatInitFailed(listener, MessageFactory.createMessage(chatType, 1, content, null, to, toNick, toIcon), t)
        }

    }
}
