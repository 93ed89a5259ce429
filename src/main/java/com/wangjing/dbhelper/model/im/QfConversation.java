package com.wangjing.dbhelper.model.im;

import java.util.ArrayList;
import java.util.List;

/** One conversation of the project's IM, a row of {@link com.greendao.QfConversationDao} keyed by its id. */
public class QfConversation {

    /** The peer's IM account (single chat) or the group id. */
    private String id;
    /** 1 single chat, else group. */
    private int chat_type;
    /** Its messages, saved with it by MessageCache.saveConversation; not a column. */
    private List<QfMessage> messageList = new ArrayList<>();

    public QfConversation() {
    }

    public QfConversation(String id, int chat_type) {
        this.id = id;
        this.chat_type = chat_type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getChat_type() {
        return chat_type;
    }

    public void setChat_type(int chat_type) {
        this.chat_type = chat_type;
    }

    public List<QfMessage> getMessageList() {
        return messageList;
    }

    public void setMessageList(List<QfMessage> messageList) {
        this.messageList = messageList;
    }
}
