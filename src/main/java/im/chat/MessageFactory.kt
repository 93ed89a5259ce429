package im.chat

import base.user.UserSession
import com.alibaba.fastjson.JSONObject
import com.wangjing.dbhelper.model.im.QfMessage
import java.util.UUID

/**
 * Builds outgoing messages of the project's IM.
 */
object MessageFactory {

    /**
     * A new message from the current user to [toId] (an IM account or a group id), not yet sent. Its ext carries the
     * peer's uid, nickname and avatar and the sender's.
     */
    fun createMessage(
        chatType: Int, msgType: Int, content: String?, toId: String?, toUid: String?, toName: String?,
        toAvatar: String?
    ): QfMessage {
        val session = UserSession.getInstance()
        val ext = JSONObject()
        ext["to_uid"] = toUid
        ext["to_nickname"] = toName
        ext["to_avatar"] = toAvatar
        ext["from_uid"] = session.getUid().toString()
        ext["from_nickname"] = session.getUserName()
        ext["from_avatar"] = session.getAvatar()
        return QfMessage(
            UUID.randomUUID().toString(), chatType, session.imId(), toId, msgType, QfMessage.DIRECT_SEND,
            QfMessage.STATUS_SENDING, System.currentTimeMillis(), content, ext.toJSONString(), 0
        )
    }
}
