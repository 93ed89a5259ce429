package com.cyrofen.base.entity.forum;

/** One tab of a forum page. */
public class ForumTabEntity {

    private String tab_info;

    public String getTab_info() {
        return tab_info;
    }

    public void setTab_info(String tab_info) {
        this.tab_info = tab_info;
    }
}
