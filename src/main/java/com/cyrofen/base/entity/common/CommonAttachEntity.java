package com.cyrofen.base.entity.common;

/** A post's attachment; type 2 is a video (its url is the cover). */
public class CommonAttachEntity {

    private int type;
    private String url;
    private String origin_url;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getOrigin_url() {
        return origin_url;
    }

    public void setOrigin_url(String origin_url) {
        this.origin_url = origin_url;
    }
}
