/*
 * Holds the list of uploaded media infos an answer returns; it stays null when the answer has
 * none.
 */
package com.cyrofen.base.entity;

import java.util.List;

public class PrivateUrlsEntity {

    private List<QiNiuMediaInfoEntity> urls;

    public List<QiNiuMediaInfoEntity> getUrls() {
        return urls;
    }

    public void setUrls(List<QiNiuMediaInfoEntity> urls) {
        this.urls = urls;
    }
}
