/*
 * Holds what sharing a post needs: the link, a preview image and an optional WeChat mini-program.
 * Each is a private field with a getter and a setter.
 */
package com.cyrofen.base.entity.pai;

/** The share data of a post. */
public class PaiShareEntity {

    private String url;
    private String image;
    /**
     * Null until it is set.
     */
    private WxMiniProgramEntity wxMiniProgram;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public WxMiniProgramEntity getWxMiniProgram() {
        return wxMiniProgram;
    }

    public void setWxMiniProgram(WxMiniProgramEntity wxMiniProgram) {
        this.wxMiniProgram = wxMiniProgram;
    }
}
