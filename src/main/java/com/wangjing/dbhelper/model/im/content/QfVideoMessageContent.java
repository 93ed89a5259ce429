package com.wangjing.dbhelper.model.im.content;

/** Video content: the remote url, the local file and its local cover image. */
public class QfVideoMessageContent extends QfMessageContent {

    private String local_path;
    private String local_cover;

    public String getLocal_path() {
        return local_path;
    }

    public void setLocal_path(String local_path) {
        this.local_path = local_path;
    }

    public String getLocal_cover() {
        return local_cover;
    }

    public void setLocal_cover(String local_cover) {
        this.local_cover = local_cover;
    }
}
