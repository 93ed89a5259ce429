package com.hyphenate.chat;

import java.util.LinkedHashMap;
import java.util.Map;

/** Stand-in for the Easemob SDK's chat manager: the local conversations and their messages, in memory. */
public class EMChatManager {

    private final Map<String, EMConversation> conversations = new LinkedHashMap<>();

    public synchronized Map<String, EMConversation> getAllConversations() {
        return new LinkedHashMap<>(conversations);
    }

    /** The stored message with that id, or null. */
    public synchronized EMMessage getMessage(String msgId) {
        for (EMConversation conversation : conversations.values()) {
            for (EMMessage message : conversation.getAllMessages()) {
                if (message.getMsgId().equals(msgId)) {
                    return message;
                }
            }
        }
        return null;
    }

    /** Sends a message: here it is only stored in its conversation, where tests read it. */
    public void sendMessage(EMMessage message) {
        saveMessage(message);
    }

    /** Stores a message in its conversation (the peer of a single chat, else the group). */
    public synchronized void saveMessage(EMMessage message) {
        boolean single = message.getChatType() == EMMessage.ChatType.Chat;
        String id = single && message.direct() == EMMessage.Direct.RECEIVE ? message.getFrom() : message.getTo();
        EMConversation conversation = conversations.get(id);
        if (conversation == null) {
            conversation = new EMConversation(id, single ? EMConversation.EMConversationType.Chat
                    : EMConversation.EMConversationType.GroupChat);
            conversations.put(id, conversation);
        }
        conversation.add(message);
    }
}
