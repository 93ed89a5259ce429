/*
 * Carries one red packet's state, amounts, target and sender as plain fields with getters and
 * setters. Two helpers turn raw fields into booleans: whether viewers are needed and whether a
 * read amount is present. Amounts stay strings as the server sends them.
 */
package com.cyrofen.base.entity.chat;

/** A red packet as a chat bubble, a pai or a post carries it. */
public class ChatRedPacketEntity {

    private int pid;
    /** 1 unopened, 2 received or expired, 3 and 4 failed. */
    private int status;
    private String msg;
    private String failureMsg;
    /** Viewers a share-to-earn packet needs; 0 for an ordinary packet. */
    private int needRead;
    private int read_time_max;
    /**
     * read_amt and amt are strings, so callers format or parse them themselves; isReadAmtEmpty
     * covers the null and empty cases of the first.
     */
    private String read_amt;
    private String amt;
    /** A SendPacketEntity.RedPacketTargetType value. */
    private int targetType;
    /**
     * targetType and targetId together name what the packet belongs to; RedPacketReceiveEvent
     * carries the same pair.
     */
    private int targetId;
    /** The id of the chat message that carried the packet. */
    private String emMessageId;
    /** The sender's uid, name and avatar. */
    private int uid;
    private String userName;
    private String userAvatar;
    /** The conversation id. */
    private String eid;

    /**
     * True for any positive count, e.g. 5 viewers; 0 and negative values mean an ordinary packet.
     */
    public boolean isNeedRead() {
        return needRead > 0;
    }

    /**
     * Null and the empty string both count as no read amount; whitespace is not trimmed, so " "
     * counts as present.
     */
    public boolean isReadAmtEmpty() {
        return read_amt == null || read_amt.isEmpty();
    }

    public int getPid() { return pid; }
    public void setPid(int pid) { this.pid = pid; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public String getMsg() { return msg; }
    public void setMsg(String msg) { this.msg = msg; }
    public String getFailureMsg() { return failureMsg; }
    public void setFailureMsg(String failureMsg) { this.failureMsg = failureMsg; }
    public int getNeedRead() { return needRead; }
    public void setNeedRead(int needRead) { this.needRead = needRead; }
    public int getRead_time_max() { return read_time_max; }
    public void setRead_time_max(int read_time_max) { this.read_time_max = read_time_max; }
    public String getRead_amt() { return read_amt; }
    public void setRead_amt(String read_amt) { this.read_amt = read_amt; }
    public String getAmt() { return amt; }
    public void setAmt(String amt) { this.amt = amt; }
    public int getTargetType() { return targetType; }
    public void setTargetType(int targetType) { this.targetType = targetType; }
    public int getTargetId() { return targetId; }
    public void setTargetId(int targetId) { this.targetId = targetId; }
    public String getEmMessageId() { return emMessageId; }
    public void setEmMessageId(String emMessageId) { this.emMessageId = emMessageId; }
    public int getUid() { return uid; }
    public void setUid(int uid) { this.uid = uid; }
    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }
    public String getUserAvatar() { return userAvatar; }
    public void setUserAvatar(String userAvatar) { this.userAvatar = userAvatar; }
    public String getEid() { return eid; }
    public void setEid(String eid) { this.eid = eid; }
}
