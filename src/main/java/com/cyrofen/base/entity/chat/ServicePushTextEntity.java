package com.cyrofen.base.entity.chat;

/** showData of a text keyword reply (show_type 100). */
public class ServicePushTextEntity {

    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
