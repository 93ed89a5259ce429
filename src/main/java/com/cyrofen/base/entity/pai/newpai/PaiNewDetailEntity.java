/*
 * Gathers in one bean what the detail page of a pai post needs: the id, author, text, topics,
 * attachments and address; the like count and the liking users; and the gift, reward, red packet
 * and share panels. Each panel is its own entity with its own getters. Every field is private with
 * a plain getter and setter, and object and list fields stay null until they are set, so readers
 * must null-check them.
 */
package com.cyrofen.base.entity.pai.newpai;

import com.cyrofen.base.entity.common.CommonAttachEntity;
import com.cyrofen.base.entity.common.CommonUserEntity;
import com.cyrofen.base.entity.pai.PaiShareEntity;
import com.cyrofen.base.entity.pai.TopicEntity;
import java.util.List;

/** A pai post as its detail page shows it. */
public class PaiNewDetailEntity {

    private int id;
    private CommonUserEntity author;
    private String content;
    /**
     * Each entry is a TopicEntity.DataEntity, an id and name pair for a linked topic.
     */
    private List<TopicEntity.DataEntity> topics;
    private int from;
    private List<CommonAttachEntity> attaches;
    private String address;
    /**
     * Stored apart from liked_users, so the count can differ from that list's size; nothing here
     * keeps the two in step.
     */
    private int like_num;
    private List<CommonUserEntity> liked_users;
    /**
     * The gift, reward, red packet and share panels are separate objects, and each stays null
     * until it is set.
     */
    private PaiGiftEntity gift_data;
    private PaiRewardEntity reward_data;
    private PaiRedPackageEntity redpackage;
    private PaiShareEntity share;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public CommonUserEntity getAuthor() {
        return author;
    }

    public void setAuthor(CommonUserEntity author) {
        this.author = author;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<TopicEntity.DataEntity> getTopics() {
        return topics;
    }

    public void setTopics(List<TopicEntity.DataEntity> topics) {
        this.topics = topics;
    }

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public List<CommonAttachEntity> getAttaches() {
        return attaches;
    }

    public void setAttaches(List<CommonAttachEntity> attaches) {
        this.attaches = attaches;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getLike_num() {
        return like_num;
    }

    public void setLike_num(int like_num) {
        this.like_num = like_num;
    }

    public List<CommonUserEntity> getLiked_users() {
        return liked_users;
    }

    public void setLiked_users(List<CommonUserEntity> liked_users) {
        this.liked_users = liked_users;
    }

    public PaiGiftEntity getGift_data() {
        return gift_data;
    }

    public void setGift_data(PaiGiftEntity gift_data) {
        this.gift_data = gift_data;
    }

    public PaiRewardEntity getReward_data() {
        return reward_data;
    }

    public void setReward_data(PaiRewardEntity reward_data) {
        this.reward_data = reward_data;
    }

    public PaiRedPackageEntity getRedpackage() {
        return redpackage;
    }

    public void setRedpackage(PaiRedPackageEntity redpackage) {
        this.redpackage = redpackage;
    }

    public PaiShareEntity getShare() {
        return share;
    }

    public void setShare(PaiShareEntity share) {
        this.share = share;
    }
}
