/*
 * Plain holder of one user as shown with a post, with getters and setters that store values as
 * given; its lists and strings stay null when the answer omits them.
 */
package com.cyrofen.base.entity.common;

import java.util.List;

/** A user as a post shows it: the author, a liker, a giver or a rewarder. is_followed: 0 not followed, 1 followed. */
public class CommonUserEntity {

    private int uid;
    private String username;
    private String avatar;
    /**
     * Badges and tags are string lists kept as sent, so an empty list and a missing one (null)
     * stay different.
     */
    private List<String> badges;
    /**
     * A raw int; this class gives its values no meaning.
     */
    private int gender;
    private List<String> tags;
    /**
     * An int rather than a boolean: 0 and 1 as the class comment gives them, and any other value
     * is kept as it is.
     */
    private int is_followed;
    private String signature;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public List<String> getBadges() {
        return badges;
    }

    public void setBadges(List<String> badges) {
        this.badges = badges;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public int getIs_followed() {
        return is_followed;
    }

    public void setIs_followed(int is_followed) {
        this.is_followed = is_followed;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }
}
