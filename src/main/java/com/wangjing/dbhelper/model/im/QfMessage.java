package com.wangjing.dbhelper.model.im;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wangjing.dbhelper.model.im.content.QfImageMessageContent;
import com.wangjing.dbhelper.model.im.content.QfMessageContent;
import com.wangjing.dbhelper.model.im.content.QfVideoMessageContent;
import com.wangjing.dbhelper.model.im.content.QfVoiceMessageContent;

/**
 * One chat message of the project's IM, a row of {@link com.greendao.QfMessageDao}. {@code key} is the row key that
 * insert assigns; {@code id} is the message id (a local one until the server's ack replaces it).
 */
public class QfMessage {

    /** Per-message UI status callback; not stored. */
    public interface MessageSendStatusListener {
        void onSuccess();

        void onError(int code, String reason);
    }

    /** direct: 1 sent by this user, 2 received. */
    public static final int DIRECT_SEND = 1;
    public static final int DIRECT_RECEIVE = 2;
    /** send_status: 1 sending, 2 sent, 3 failed. */
    public static final int STATUS_SENDING = 1;

    private Long key;
    private String id;
    private int chat_type;
    private String from;
    private String to;
    /** 1 text, 2 image, 3 voice, 4 video, 5 location. */
    private int type;
    private int direct;
    private int send_status;
    private long send_time;
    /** Text for type 1, the content JSON for media. */
    private String content;
    /** JSON text of the ext map. */
    private String ext;
    private int isRecommend;
    /** The conversation id: the peer (single chat) or the group. */
    private String conversation;
    private transient MessageSendStatusListener messageSendStatusListener;

    public QfMessage() {
    }

    public QfMessage(String id, int chat_type, String from, String to, int type, int direct, int send_status,
                     long send_time, String content, String ext, int isRecommend) {
        this.id = id;
        this.chat_type = chat_type;
        this.from = from;
        this.to = to;
        this.type = type;
        this.direct = direct;
        this.send_status = send_status;
        this.send_time = send_time;
        this.content = content;
        this.ext = ext;
        this.isRecommend = isRecommend;
        this.conversation = chat_type == 1 && direct == DIRECT_RECEIVE ? from : to;
    }

    /** The content parsed by type; null for text and location. */
    public QfMessageContent getContentObject() {
        switch (type) {
            case 2:
                return JSON.parseObject(content, QfImageMessageContent.class);
            case 3:
                return JSON.parseObject(content, QfVoiceMessageContent.class);
            case 4:
                return JSON.parseObject(content, QfVideoMessageContent.class);
            default:
                return null;
        }
    }

    private JSONObject extObject() {
        JSONObject object = ext == null || ext.isEmpty() ? null : JSON.parseObject(ext);
        return object == null ? new JSONObject() : object;
    }

    public String getStringExt(String key) {
        return extObject().getString(key);
    }

    public long getLongExt(String key) {
        return extObject().getLongValue(key);
    }

    /** Sets one ext value; org.json values are stored as the same JSON through fastjson. */
    public void putExt(String key, Object value) {
        if (value instanceof org.json.JSONObject || value instanceof org.json.JSONArray) {
            value = JSON.parse(value.toString());
        }
        JSONObject object = extObject();
        object.put(key, value);
        ext = object.toJSONString();
    }

    public Long getKey() {
        return key;
    }

    public void setKey(Long key) {
        this.key = key;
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

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getDirect() {
        return direct;
    }

    public void setDirect(int direct) {
        this.direct = direct;
    }

    public int getSend_status() {
        return send_status;
    }

    public void setSend_status(int send_status) {
        this.send_status = send_status;
    }

    public long getSend_time() {
        return send_time;
    }

    public void setSend_time(long send_time) {
        this.send_time = send_time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public int getIsRecommend() {
        return isRecommend;
    }

    public void setIsRecommend(int isRecommend) {
        this.isRecommend = isRecommend;
    }

    public String getConversation() {
        return conversation;
    }

    public void setConversation(String conversation) {
        this.conversation = conversation;
    }

    public MessageSendStatusListener getMessageSendStatusListener() {
        return messageSendStatusListener;
    }

    public void setMessageSendStatusListener(MessageSendStatusListener messageSendStatusListener) {
        this.messageSendStatusListener = messageSendStatusListener;
    }
}
