/*
 * A plain bean for one recent chat: its type, id, name and avatar. Setters store exactly what they
 * receive.
 */
package com.valvavel.forum.entity.chat;

/** A recent chat to share to; absent texts read as "". */
public class ChatRecentlyEntity {

    /** 0 single chat, else group. */
    private int chatType;
    private String uid;
    private String userName;
    private String userAvatar;

    /**
     * A null becomes an empty string only when read: after setUid(null), the field holds null and
     * getUid() returns "". Any non-null string passes through unchanged.
     */
    private static String text(String s) {
        return s == null ? "" : s;
    }

    public int getChatType() { return chatType; }
    public void setChatType(int chatType) { this.chatType = chatType; }
    public String getUid() { return text(uid); }
    public void setUid(String uid) { this.uid = uid; }
    public String getUserName() { return text(userName); }
    public void setUserName(String userName) { this.userName = userName; }
    public String getUserAvatar() { return text(userAvatar); }
    public void setUserAvatar(String userAvatar) { this.userAvatar = userAvatar; }
}
