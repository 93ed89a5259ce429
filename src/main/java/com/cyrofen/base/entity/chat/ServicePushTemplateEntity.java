/*
 * Holds a template keyword reply's title, content, date, url and setting list. KeyWordReplyEntity
 * has each of these fields with the same name and type, so values can pass between the two through
 * matching getters and setters.
 */
package com.cyrofen.base.entity.chat;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

/** showData of a template keyword reply (show_type 101). */
public class ServicePushTemplateEntity {

    private String content;
    private String date;
    private String title;
    private String url;
    /**
     * Setting items stay fastjson JSONObjects, so their keys are not checked here.
     */
    private List<JSONObject> setting;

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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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
}
