/*
 * Extends the media content with what a voice message keeps about its local copy: the downloaded
 * file's path, its download state and whether it was listened to.
 */
package com.wangjing.dbhelper.model.im.content;

/** Voice content: the remote url, the downloaded file, download_status (2 downloaded) and is_listened. */
public class QfVoiceMessageContent extends QfMessageContent {

    private String local_path;
    /**
     * A plain int, so a parsed JSON without this field gives 0, not the downloaded value.
     */
    private int download_status;
    private int is_listened;

    public String getLocal_path() {
        return local_path;
    }

    public void setLocal_path(String local_path) {
        this.local_path = local_path;
    }

    public int getDownload_status() {
        return download_status;
    }

    public void setDownload_status(int download_status) {
        this.download_status = download_status;
    }

    public int getIs_listened() {
        return is_listened;
    }

    public void setIs_listened(int is_listened) {
        this.is_listened = is_listened;
    }
}
