/*
 * Plain holder of one post attachment, image or video, with its URLs and its size, read and set
 * through getters and setters that do no checking.
 */
package com.cyrofen.base.entity.common;

/** An attachment of a post: type 0 an image, 2 a video. */
public class CommonAttachEntity {

    /**
     * Values other than 0 and 2 are passed through unchanged, since nothing here rejects them.
     */
    private int type;
    private String url;
    private String origin_url;
    private String url_little;
    /**
     * Width and height are 0 when the answer omits them, so a caller that divides by them must
     * check first.
     */
    private int width;
    private int height;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getOrigin_url() {
        return origin_url;
    }

    public void setOrigin_url(String origin_url) {
        this.origin_url = origin_url;
    }

    public String getUrl_little() {
        return url_little;
    }

    public void setUrl_little(String url_little) {
        this.url_little = url_little;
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
}
