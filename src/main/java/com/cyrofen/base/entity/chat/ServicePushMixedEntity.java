/*
 * Holds one item of a mixed keyword reply: an icon, a title and a direct string.
 * KeyWordReplyEntity has fields with the same three names, so an entry's values map over field by
 * field.
 */
package com.cyrofen.base.entity.chat;

/** One item of a mixed keyword reply (show_type 201). */
public class ServicePushMixedEntity {

    private String icon;
    private String title;
    private String direct;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDirect() {
        return direct;
    }

    public void setDirect(String direct) {
        this.direct = direct;
    }
}
