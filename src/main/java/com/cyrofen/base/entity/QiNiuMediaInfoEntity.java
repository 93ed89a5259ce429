/*
 * Plain holder of one uploaded file's details, set and read through getters and setters without
 * checks.
 */
package com.cyrofen.base.entity;

/** An uploaded file: its key, size in pixels and bytes, and URLs. */
public class QiNiuMediaInfoEntity {

    private String key;
    /**
     * Width and height stay 0 when the answer omits them.
     */
    private int width;
    private int height;
    /**
     * A long, so byte counts beyond the int range, over about 2 GB, still fit.
     */
    private long size;
    private String url;
    private String thumbnailUrl;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }
}
