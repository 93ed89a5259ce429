/*
 * Finds the chat message behind a claimed red packet by its message id and sets the RECEIVED
 * extension to true, in whichever message store the current chat mode uses.
 */
package app.chat.core.packet;

import com.cyrofen.base.entity.chat.ChatRedPacketEntity;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.wangjing.dbhelper.model.im.QfMessage;

import app.im.cache.MessageCache;
import lib.base.common.config.AppSettings;

/** Marks the chat message that carried a red packet as received by this user (ext "red_packet_received"). */
public final class RedPacketReceiveNotifier {

    public static final String RECEIVED = "red_packet_received";

    private RedPacketReceiveNotifier() {
    }

    public static void notifyReceived(ChatRedPacketEntity redPacket) {
        String id = redPacket.getEmMessageId();
        // A packet without a message id cannot be matched, so nothing is marked.
        if (id == null || id.isEmpty()) {
            return;
        }
        // Mode 1 reads the message from the chat SDK client; any other mode goes through
        // MessageCache, changes the message only if the cache holds it, and saves it back.
        if (AppSettings.chatMode == 1) {
            EMMessage message = EMClient.getInstance().chatManager().getMessage(id);
            if (message != null) {
                message.setAttribute(RECEIVED, true);
            }
        } else if (MessageCache.INSTANCE.hasMessage(id)) {
            QfMessage message = MessageCache.INSTANCE.getMessageById(id);
            message.putExt(RECEIVED, true);
            MessageCache.INSTANCE.saveMessage(message);
        }
    }
}
