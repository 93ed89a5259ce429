/*
 * Mutable carrier of three strings, tid, fid and title, each exposed through a plain getter and
 * setter and null until set.
 */
package app.forum.main.event.forum;

/** A thread was published. */
public class PublishEventMessage {

    private String tid;
    private String fid;
    private String title;

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
