package com.qianfan.qfim.core

import com.alibaba.fastjson.JSON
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
     * An image message to [toImAccount]: an http(s) address goes as the image's url, anything else as its local
     * file. [p2] (always null) and [p8] (always false) change nothing.
     */
    fun sendImageMessage(
        chatType: Int, p2: Any?, filePath: String, toUid: String, toName: String, toAvatar: String,
        toImAccount: String, p8: Boolean, listener: ChatManager.SendListener
    ) {
        val image = QfImageMessageContent()
        if (filePath.startsWith("http://") || filePath.startsWith("https://")) {
            image.url = filePath
        } else {
            image.local_path = filePath
        }
        val content = JSON.toJSONString(image)
        sendMessage(chatType, MessageFactory.createMessage(chatType, 2, content, toImAccount, toUid, toName, toAvatar), listener)
    }
}
