/*
 * Each public method builds one kind of Easemob EMMessage, adds its own attributes and hands the
 * message to send. send is the single exit: it sets the chat type and the recipient's name and
 * avatar attributes in the same way for every kind, and only then passes the message to the chat
 * manager.
 */
package lib.messaging.app.easemob.sender;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends chat messages through Easemob. Each carries the target's name and avatar; the int, int, boolean arguments
 * (always 0, 0, false) and the trailing ext of the text and image sends (always null) change nothing.
 */
public final class ChatSender {

    private ChatSender() {
    }

    public static void sendLegacyText(String text, EMMessage.ChatType type, String toId, String toName,
                                      String toAvatar, int a, int b, boolean c, Object ext) {
        send(EMMessage.createTxtSendMessage(text, toId), type, toName, toAvatar);
    }

    public static void sendLegacyImage(EMMessage.ChatType type, String toId, String toName, String toAvatar,
                                       int a, int b, boolean c, String imagePathOrUrl, Object ext) {
        // The false argument asks Easemob not to send the full-size original image.
        send(EMMessage.createImageSendMessage(imagePathOrUrl, false, toId), type, toName, toAvatar);
    }

    /** A text message showing showContent with the shareInfo attribute. */
    public static void sendLegacyShare(String showContent, EMMessage.ChatType type, String toId, String toName,
                                       String toAvatar, int a, int b, boolean c, String shareTitle,
                                       String shareContent, String shareImage, String shareDirect, String shareLink,
                                       int shareFrom, int isUser) {
        EMMessage message = EMMessage.createTxtSendMessage(showContent, toId);
        JSONObject shareInfo = new JSONObject();
        // A JSONException keeps the keys put so far, and the message is still sent with that
        // partial shareInfo.
        try {
            shareInfo.put("shareTitle", shareTitle);
            shareInfo.put("shareContent", shareContent);
            shareInfo.put("shareImageURL", shareImage);
            shareInfo.put("shareDirect", shareDirect);
            shareInfo.put("shareURL", shareLink);
            shareInfo.put("shareType", shareFrom);
            shareInfo.put("is_user", isUser);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        message.setAttribute("shareInfo", shareInfo);
        send(message, type, toName, toAvatar);
    }

    /** A system text with the sys_msg attribute and, when given, the redirct links. */
    public static void sendSystemMessage(String text, EMMessage.ChatType type, String toId, String toName,
                                         String toAvatar, int a, int b, boolean c, JSONObject sysMsg,
                                         JSONArray redirect) {
        EMMessage message = EMMessage.createTxtSendMessage(text, toId);
        message.setAttribute("sys_msg", sysMsg);
        // Without redirect the attribute is left off entirely rather than sent empty.
        if (redirect != null) {
            message.setAttribute("redirct", redirect);
        }
        send(message, type, toName, toAvatar);
    }

    private static void send(EMMessage message, EMMessage.ChatType type, String toName, String toAvatar) {
        // The caller's type replaces the one the create call gave the message, so the same
        // builders serve every chat type.
        message.setChatType(type);
        message.setAttribute("to_nickname", toName);
        message.setAttribute("to_avatar", toAvatar);
        // No status callback is set on the message, so the caller gets no word of delivery or
        // failure.
        EMClient.getInstance().chatManager().sendMessage(message);
    }
}
