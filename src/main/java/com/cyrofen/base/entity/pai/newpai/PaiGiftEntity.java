/*
 * Describes the gift panel under a post: the layout format, the users who gave gifts, the prompt
 * text that asks for a gift, and the gift count.
 */
package com.cyrofen.base.entity.pai.newpai;

import com.cyrofen.base.entity.common.CommonUserEntity;
import java.util.List;

/** The gift panel of a post: format 1 vertical, else horizontal. */
public class PaiGiftEntity {

    private int format;
    /**
     * Null until it is set, so callers must check it before iterating.
     */
    private List<CommonUserEntity> users;
    private String gift_beg_txt;
    /**
     * Stored apart from users, so nothing here keeps it equal to users.size().
     */
    private int gift_num;

    public int getFormat() {
        return format;
    }

    public void setFormat(int format) {
        this.format = format;
    }

    public List<CommonUserEntity> getUsers() {
        return users;
    }

    public void setUsers(List<CommonUserEntity> users) {
        this.users = users;
    }

    public String getGift_beg_txt() {
        return gift_beg_txt;
    }

    public void setGift_beg_txt(String gift_beg_txt) {
        this.gift_beg_txt = gift_beg_txt;
    }

    public int getGift_num() {
        return gift_num;
    }

    public void setGift_num(int gift_num) {
        this.gift_num = gift_num;
    }
}
