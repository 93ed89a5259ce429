/*
 * A plain bean holding what a share needs: its kind, origin, image, title, body, card owner,
 * target, link and share word. Each string getter turns a stored null into "", so readers can join
 * strings or call isEmpty without null checks. The int fields start at 0 until set.
 */
package com.valvavel.forum.entity.webview;

/** Something to share; absent texts read as "". */
public class ShareEntity {

    /** 0, 1, 3 text and link; 2 image. */
    private int shareType;
    /** 0, 1, 2 (card), 4, 5, 6. */
    private int from;
    private String imageUrl;
    private String title;
    private String content;
    /** 1 personal card, else company card. */
    private int isUser;
    private String userName;
    private String userAvatar;
    private String direct;
    private String link;
    private String shareWord;

    /**
     * For example, after setTitle(null), getTitle() returns "". The field itself still holds null,
     * so this conversion happens again on every read.
     */
    private static String text(String s) {
        return s == null ? "" : s;
    }

    public int getShareType() { return shareType; }
    public void setShareType(int shareType) { this.shareType = shareType; }
    public int getFrom() { return from; }
    public void setFrom(int from) { this.from = from; }
    public String getImageUrl() { return text(imageUrl); }
    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
    public String getTitle() { return text(title); }
    public void setTitle(String title) { this.title = title; }
    public String getContent() { return text(content); }
    public void setContent(String content) { this.content = content; }
    /**
     * isUser is an int, not a boolean. An unset value is 0, which counts as a company card by the
     * rule on the field.
     */
    public int getIsUser() { return isUser; }
    public void setIsUser(int isUser) { this.isUser = isUser; }
    public String getUserName() { return text(userName); }
    public void setUserName(String userName) { this.userName = userName; }
    public String getUserAvatar() { return text(userAvatar); }
    public void setUserAvatar(String userAvatar) { this.userAvatar = userAvatar; }
    public String getDirect() { return text(direct); }
    public void setDirect(String direct) { this.direct = direct; }
    public String getLink() { return text(link); }
    public void setLink(String link) { this.link = link; }
    public String getShareWord() { return text(shareWord); }
    public void setShareWord(String shareWord) { this.shareWord = shareWord; }
}
