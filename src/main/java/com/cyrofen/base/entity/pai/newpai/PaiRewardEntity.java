/*
 * Describes the reward panel under a post: the layout format, the users who gave rewards, the
 * prompt and summary texts, the reward count, the preset gold and cash amounts as string lists,
 * and a default text. Every field is private with a plain getter and setter.
 */
package com.cyrofen.base.entity.pai.newpai;

import com.cyrofen.base.entity.common.CommonUserEntity;
import java.util.List;

/** The reward panel of a post: format 1 vertical, else horizontal; a null gold_cfg or cash_cfg closes that currency. */
public class PaiRewardEntity {

    private int format;
    private List<CommonUserEntity> users;
    private String reward_beg_txt;
    private String summary;
    /**
     * Kept apart from users, so nothing here ties it to users.size().
     */
    private int reward_num;
    /**
     * Each entry is an amount as text, while RewardDataEntity holds its amounts as float arrays. A
     * caller copying amounts across must parse each string; for example, "1.5" becomes 1.5f.
     */
    private List<String> gold_cfg;
    private List<String> cash_cfg;
    private String reward_default_txt;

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

    public String getReward_beg_txt() {
        return reward_beg_txt;
    }

    public void setReward_beg_txt(String reward_beg_txt) {
        this.reward_beg_txt = reward_beg_txt;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public int getReward_num() {
        return reward_num;
    }

    public void setReward_num(int reward_num) {
        this.reward_num = reward_num;
    }

    public List<String> getGold_cfg() {
        return gold_cfg;
    }

    public void setGold_cfg(List<String> gold_cfg) {
        this.gold_cfg = gold_cfg;
    }

    public List<String> getCash_cfg() {
        return cash_cfg;
    }

    public void setCash_cfg(List<String> cash_cfg) {
        this.cash_cfg = cash_cfg;
    }

    public String getReward_default_txt() {
        return reward_default_txt;
    }

    public void setReward_default_txt(String reward_default_txt) {
        this.reward_default_txt = reward_default_txt;
    }
}
