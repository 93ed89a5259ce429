/*
 * Holds one entry of a keyword reply with the union of the fields of the reply kinds: the text and
 * template fields (title, content, date, url, setting), the image fields (icon, width, height) and
 * the mixed item's direct. Fields an entry lacks stay null or 0.
 */
package com.cyrofen.base.entity.chat;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

/** One entry of a keyword reply (SyncChatModel.show_data). */
public class KeyWordReplyEntity {

    private String title;
    private String content;
    private String date;
    private String url;
    /**
     * Setting items stay raw fastjson objects, so their keys are read by callers and not checked
     * here.
     */
    private List<JSONObject> setting;
    private String icon;
    /**
     * Height and width are ints and stay 0 when an entry has no image size.
     */
    private int height;
    private int width;
    private String direct;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public List<JSONObject> getSetting() {
        return setting;
    }

    public void setSetting(List<JSONObject> setting) {
        this.setting = setting;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public String getDirect() {
        return direct;
    }

    public void setDirect(String direct) {
        this.direct = direct;
    }
}
