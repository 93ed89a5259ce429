/*
 * Holds the author id, author name and text of one pai post card as a plain bean of private fields
 * with paired getters and setters.
 */
package com.cyrofen.base.entity.infoflowmodule;

/** One pai post card: its author and text. */
public class InfoFlowPaiEntity {

    /**
     * 0 until it is set.
     */
    private int user_id;
    private String user_name;
    private String content;

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
