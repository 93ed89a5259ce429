/*
 * Plain holder of one grid image as the API sends it: three URL fields under the server's field
 * names plus the image's width and height, read and set through getters and setters with no
 * checks.
 */
package com.cyrofen.base.entity;

/** One image of the nine-image grid. */
public class AttachesEntity {

    private String url;
    private String big_url;
    private String url_little;
    /**
     * Width and height stay 0 when the answer leaves them out.
     */
    private int width;
    private int height;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getBig_url() {
        return big_url;
    }

    public void setBig_url(String big_url) {
        this.big_url = big_url;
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
