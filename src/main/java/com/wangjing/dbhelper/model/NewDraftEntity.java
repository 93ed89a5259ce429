/*
 * Holds one saved draft: its id, a state code, a title and the publish payload as JSON text, read
 * and written through plain getters and setters.
 */
package com.wangjing.dbhelper.model;

/** A saved draft; state 0 waits to be published, 3 failed to publish. */
public class NewDraftEntity {

    /**
     * Boxed, so unlike state it can be null.
     */
    private Long id;
    private int state;
    private String title;
    private String publishJson;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPublishJson() {
        return publishJson;
    }

    public void setPublishJson(String publishJson) {
        this.publishJson = publishJson;
    }
}
