package com.wangjing.dbhelper.model.im.content;

/** Image content: the remote url and, on the sending device, the local file. */
public class QfImageMessageContent extends QfMessageContent {

    private String local_path;

    public String getLocal_path() {
        return local_path;
    }

    public void setLocal_path(String local_path) {
        this.local_path = local_path;
    }
}
