/*
 * Holds an image keyword reply's icon string and its size, whose width and height default to 0
 * when the answer omits them.
 */
package com.cyrofen.base.entity.chat;

/** showData of an image keyword reply (show_type 200). */
public class ServicePushImageEntity {

    private String icon;
    private int height;
    private int width;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
