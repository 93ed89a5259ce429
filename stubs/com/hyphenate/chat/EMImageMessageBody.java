package com.hyphenate.chat;

/** Stand-in for the Easemob SDK's image body: the image's file path or URL. */
public class EMImageMessageBody extends EMMessageBody {

    private final String localUrl;

    public EMImageMessageBody(String localUrl) {
        this.localUrl = localUrl;
    }

    public String getLocalUrl() {
        return localUrl;
    }
}
