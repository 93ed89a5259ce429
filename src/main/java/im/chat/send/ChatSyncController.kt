package im.chat.send

import app.im.cache.MessageCache
import com.wangjing.dbhelper.model.im.QfConversation
import com.wangjing.dbhelper.model.im.QfMessage

/**
 * Keeps the local chat store in step with sent and received messages.
 */
object ChatSyncController {

    @Volatile
    private var synced = false

    /** Saves the message and its conversation. */
    fun syncMessage(message: QfMessage) {
        MessageCache.saveMessage(message)
        MessageCache.saveConversations(listOf(QfConversation(message.conversation, message.chat_type)))
    }

    /** Marks the Easemob history migration done for this process. */
    fun setSynced(synced: Boolean) {
        this.synced = synced
    }

    fun isSynced(): Boolean = synced
}
