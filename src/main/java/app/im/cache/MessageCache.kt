/*
 * Persists chat conversations and their messages through DbHelper, and reads them back for paging
 * and duplicate checks. Every method fetches the conversation or message helper anew with the
 * shared imId, so imId has to be set before a call, and changing it switches which store later
 * calls use. Single saves go through insert, list saves through updateList.
 */
package app.im.cache

import app.db.helper.DbHelper
import com.greendao.QfMessageDao
import com.wangjing.dbhelper.model.im.QfConversation
import com.wangjing.dbhelper.model.im.QfMessage

/**
 * ​聊天会话及消息缓存支持类
 */
object MessageCache {

    /**
     * Passed to every DbHelper lookup in this object; it starts as an empty string and is never
     * assigned here.
     */
    var imId: String? = ""

    /**
     * 清除所有聊天会话
     */
    fun clearConversations() {
        DbHelper.getQfConversationHelper(imId).deleteAll()
    }

    /**
     * 清除所有聊天消息
     */
    fun clearMessages() {
        DbHelper.getQfMessageHelper(imId).deleteAll()
    }

    /**
     * 保存指定会话，并对应缓存该会话的消息列表。
     *
     * @param conversation 聊天会话模型
     */
    fun saveConversation(conversation: QfConversation) {
        DbHelper.getQfConversationHelper(imId).insert(conversation)
        DbHelper.getQfMessageHelper(imId).insertList(conversation.messageList)
    }

    /**
     * 保存指定消息。
     *
     * @param qfMessage 聊天消息模型
     */
    fun saveMessage(qfMessage: QfMessage) {
        DbHelper.getQfMessageHelper(imId).insert(qfMessage)
    }

    /**
     * 更新指定会话内的消息队列
     */
    fun refreshConversationMessages(conversationId: String) {
        // Reads every message whose Conversation column equals conversationId and hands that same
        // list straight back to insertList, unchanged between the read and the write.
        var messageList = DbHelper.getQfMessageHelper(imId)
                .queryBuilder()
                .where(QfMessageDao.Properties.Conversation.eq(conversationId))
                .list()
        DbHelper.getQfMessageHelper(imId).insertList(messageList)
    }

    /**
     * 获取所有聊天会话
     *
     * @return 全部会话信息列表
     */
    fun getAllConversations(): List<QfConversation> {
        return DbHelper.getQfConversationHelper(imId).queryAll()
    }

    /**
     * 获取指定会话的最近 20 条消息，并自动根据发送时间，进行排序。
     *
     * @param cid 会话的唯一标识符
     * @return 经过排序的消息列表
     */
    fun getRecentMessages(cid: String): List<QfMessage> {
        // Long.MAX_VALUE as the bound lets the strict less-than filter admit every message, so
        // this yields the newest 20 of cid.
        return queryMessagesBefore(cid, Long.MAX_VALUE, 20)
    }

    /**
     * 获取指定会话在指定时间点之前的 {@code limitCount} 条消息，并自动根据发送时间，进行排序。
     *
     * @param cid        会话的唯一标识符
     * @param sendTime   时间点
     * @param limitCount 获取消息数量
     * @return 按发送时间升序排列的消息列表
     */
    fun queryMessagesBefore(cid: String, sendTime: Long, limitCount: Int): List<QfMessage> {
        // Sorting descending before the limit keeps the newest limitCount messages before
        // sendTime. Example: times 1..30, sendTime 25, limit 5 gives 24,23,22,21,20; the strict lt
        // drops 25 itself, so passing the oldest shown send_time pages back without repeats.
        val list = DbHelper.getQfMessageHelper(imId).queryBuilder().where(QfMessageDao.Properties.Conversation.eq(cid))
                .where(QfMessageDao.Properties.Send_time.lt(sendTime))
                .orderDesc(QfMessageDao.Properties.Send_time)
                .limit(limitCount)
                .list()

        // Turns the newest-first result into ascending order, so 24..20 becomes 20..24; lists of
        // zero or one are returned as they are.
        if (list.size > 1) {
            list.sortWith(SendTimeComparator())
        }
        return list
    }

    /**
     * 获取指定消息
     *
     * @param messageId 消息唯一标识符
     * @return 消息
     */
    fun getMessageById(messageId: String): QfMessage? {
        // greenDAO unique() returns null when no row matches and throws if more than one does.
        return DbHelper.getQfMessageHelper(imId).queryBuilder().where(QfMessageDao.Properties.Id.eq(messageId)).unique()
    }

    /**
     * 判断是否存在对应 messageId 的消息
     *
     * @param messageId 消息 ID
     * @return 存在/不存在
     */
    fun hasMessage(messageId: String): Boolean {
        val list = DbHelper.getQfMessageHelper(imId).queryBuilder().where(QfMessageDao.Properties.Id.eq(messageId)).list()
        return list.isNotEmpty()
    }

    /**
     * Returns true at the first message whose service_message_id extra equals serviceMessageID; an
     * empty list, or any exception while reading extras, yields false.
     */
    fun containsServiceMessageId(messagelist: List<QfMessage>, serviceMessageID: Long): Boolean {
        try {
            for (qfMessage in messagelist) {
                if (qfMessage.getLongExt("service_message_id") == serviceMessageID
                ) {
                    return true
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * 判断指定发送方是否已有相同服务端消息 ID 或相同发送时间的消息
     */
    fun hasSimilarMessage(from: String, sendTime: Long, serverMessageId: Long): Boolean {
        // No ordering is applied, so the 50 kept below are the first 50 in whatever order the
        // query returns.
        var list = DbHelper.getQfMessageHelper(imId)
            .queryBuilder()
            .where(QfMessageDao.Properties.From.eq(from))
            .list()
        // A sender with no stored messages returns false before either check, including the
        // send-time query.
        if (list != null && list.isNotEmpty()) {
            // A list of 60 is cut to indices 0..49, which is 50 messages. A list of exactly 50 is
            // kept whole.
            if (list.size > 50) {
                list = list.subList(0, 50)
            }

            if (containsServiceMessageId(list, serverMessageId)) {
                return true
            }

            // Runs only after the service-ID scan misses; an exact send_time match from the same
            // sender counts as similar even when its ID differs.
            var sameTimeList = DbHelper.getQfMessageHelper(imId)
                .queryBuilder()
                .where(QfMessageDao.Properties.From.eq(from))
                .where(QfMessageDao.Properties.Send_time.eq(sendTime))
                .list()
            if (sameTimeList.isNotEmpty()) {
                return true
            }
        }
        return false
    }

    /**
     * 保存指定会话列表
     *
     * @param conversationList 会话列表
     */
    fun saveConversations(conversationList: List<QfConversation>) {
        DbHelper.getQfConversationHelper(imId).updateList(conversationList)
    }

    /**
     * 保存指定消息列表
     *
     * @param qfMessageList 消息列表
     */
    fun saveMessages(qfMessageList: List<QfMessage>) {
        DbHelper.getQfMessageHelper(imId).updateList(qfMessageList)
    }

    fun removeConversation(conversation: QfConversation) {
        DbHelper.getQfConversationHelper(imId).delete(conversation)
    }

    fun removeMessage(qfMessage: QfMessage) {
        DbHelper.getQfMessageHelper(imId).delete(qfMessage)
    }

    /**
     * Orders ascending by send_time; compareValues puts a null send_time before any value.
     */
    internal class SendTimeComparator : Comparator<QfMessage> {
        override fun compare(first: QfMessage, second: QfMessage): Int {
            return compareValues(first.send_time, second.send_time)
        }
    }
}
