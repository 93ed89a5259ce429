package com.wangjing.dbhelper.model.im.content;

/** The parsed content of a media message (QfMessage.getContentObject()). */
public abstract class QfMessageContent {

    /** The remote address of the media. */
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
