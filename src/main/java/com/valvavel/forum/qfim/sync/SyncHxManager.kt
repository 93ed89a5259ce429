/*
 * Copies every local Easemob conversation, with its text and image messages, into the app's own
 * conversation and message stores for the session's IM id. Messages of any other type are dropped.
 * startSync reads the id on the calling thread, runs the copy on a new thread and reports true or
 * false on the UI thread. An exception stops the copy where it is, so the stores can hold part of
 * the history when false is reported.
 */
package com.valvavel.forum.qfim.sync

import android.app.Activity
import app.chat.sync.SyncListener
import app.db.helper.DbHelper
import base.user.UserSession
import com.alibaba.fastjson.JSON
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMConversation
import com.hyphenate.chat.EMImageMessageBody
import com.hyphenate.chat.EMMessage
import com.hyphenate.chat.EMTextMessageBody
import com.wangjing.dbhelper.model.im.QfConversation
import com.wangjing.dbhelper.model.im.QfMessage
import com.wangjing.dbhelper.model.im.content.QfImageMessageContent

/**
 * Copies the local Easemob history into the project's chat store of the current IM account.
 */
object SyncHxManager {

    /** Copies on a background thread, then calls [listener] once on the main thread. */
    fun startSync(activity: Activity, listener: SyncListener) {
        // The id is read before the thread starts, so the copy uses the id current at the call.
        val imId = UserSession.getInstance().imId()
        Thread {
            val ok = try {
                copyHistory(imId)
                true
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }
            activity.runOnUiThread { listener.onSyncFinished(ok) }
        }.start()
    }

    private fun copyHistory(imId: String) {
        val conversations = DbHelper.getQfConversationHelper(imId)
        val messages = DbHelper.getQfMessageHelper(imId)
        for (conversation in EMClient.getInstance().chatManager().allConversations.values) {
            // The Chat type maps to 1, and every other conversation type maps to 2.
            val chatType = if (conversation.type == EMConversation.EMConversationType.Chat) 1 else 2
            conversations.insert(QfConversation(conversation.conversationId(), chatType))
            messages.insertList(conversation.allMessages.filter { it.type == EMMessage.Type.TXT || it.type == EMMessage.Type.IMAGE }.map {
                val direct = if (it.direct() == EMMessage.Direct.RECEIVE) QfMessage.DIRECT_RECEIVE else QfMessage.DIRECT_SEND
                val image = it.type == EMMessage.Type.IMAGE
                val content = if (image) {
                    // An image message is stored as JSON of an image content holding only the
                    // local file path. A text message is stored as its raw text.
                    JSON.toJSONString(QfImageMessageContent().apply { url = (it.body as EMImageMessageBody).localUrl })
                } else {
                    (it.body as EMTextMessageBody).message
                }
                val message = QfMessage(
                    it.msgId, chatType, it.from, it.to, if (image) 2 else 1, direct, 2, it.msgTime, content, null, 0
                )
                // Every ext entry of the Easemob message is copied onto the new message after it
                // is built.
                it.ext().forEach { (key, value) -> message.putExt(key, value) }
                // The conversation id is set on each message so it ties to the conversation row
                // inserted above.
                message.conversation = conversation.conversationId()
                message
            })
        }
    }
}
