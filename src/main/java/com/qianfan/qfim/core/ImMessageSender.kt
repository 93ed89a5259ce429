package com.qianfan.qfim.core

import com.alibaba.fastjson.JSON
import com.cyrofen.base.QiNiuUploader
import com.cyrofen.base.entity.QiNiuMediaInfoEntity
import com.cyrofen.base.uploadtoken.Position
import com.cyrofen.base.uploadtoken.SpaceType
import com.wangjing.dbhelper.model.im.QfMessage
import com.wangjing.dbhelper.model.im.content.QfImageMessageContent
import im.chat.MessageFactory
import im.chat.send.ChatManager
import im.chat.send.MessageSender

/**
 * Sends messages over the project's IM through its one [MessageSender].
 */
object ImMessageSender {

    private val sender = MessageSender()

    private val noListener = object : ChatManager.SendListener {
        override fun onSuccess(msg: QfMessage) {}

        override fun onError(msg: QfMessage, code: Int, error: String) {}
    }

    fun sendMessage(chatType: Int, message: QfMessage, listener: ChatManager.SendListener?) {
        sender.sendMessage(chatType, message, listener ?: noListener)
    }

    /** A text message to [toImAccount]; [p7] (always 0) and [p8] (always false) change nothing. */
    fun sendTextMessage(
        chatType: Int, content: String, toUid: String, toName: String, toAvatar: String, toImAccount: String,
        p7: Int, p8: Boolean, listener: ChatManager.SendListener
    ) {
        sendMessage(chatType, MessageFactory.createMessage(chatType, 1, content, toImAccount, toUid, toName, toAvatar), listener)
    }

    /**
     * An image message to [toImAccount]: an http(s) address goes as the image's url; a local file is uploaded to
     * the chat space first and goes with its url and local path. [p2] (always null) and [p8] (always false) change
     * nothing.
     */
    fun sendImageMessage(
        chatType: Int, p2: Any?, filePath: String, toUid: String, toName: String, toAvatar: String,
        toImAccount: String, p8: Boolean, listener: ChatManager.SendListener
    ) {
        val image = QfImageMessageContent()
        val message = MessageFactory.createMessage(chatType, 2, "", toImAccount, toUid, toName, toAvatar)
        if (filePath.startsWith("http://") || filePath.startsWith("https://")) {
            image.url = filePath
            message.content = JSON.toJSONString(image)
            sendMessage(chatType, message, listener)
            return
        }
        image.local_path = filePath
        message.content = JSON.toJSONString(image)
        QiNiuUploader.getTokenAndGetUrl(Position.CHAT, SpaceType.PUBLIC.value, QiNiuUploader.TYPE_IMAGE, filePath, 0,
            object : QiNiuUploader.UrlListener {
                override fun onSuccess(response: QiNiuMediaInfoEntity) {
                    image.url = response.url
                    message.content = JSON.toJSONString(image)
                    sendMessage(chatType, message, listener)
                }

                override fun onFailure(reason: String) {
                    listener.onError(message, -1, reason)
                }

                override fun onProgress(progress: Int) {}
            })
    }
}
