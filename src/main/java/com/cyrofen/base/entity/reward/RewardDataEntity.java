/*
 * Bundles what a reward screen needs: who receives the reward, which item it is for and its link,
 * the preset gold and cash amounts, the default reply, and whether each currency is open. It
 * implements Serializable so it can be passed between screens; its fields are strings, numbers,
 * booleans and float arrays, all of which serialize.
 */
package com.cyrofen.base.entity.reward;

import java.io.Serializable;

/** What a reward is for and the amounts offered; handed to the reward screens. */
public class RewardDataEntity implements Serializable {

    private String faceUrl;
    private String desc;
    private int toUid;
    private String targetLink;
    private String userName;
    private int targetType;
    private int targetTid;
    /**
     * Preset gold amounts; null until set. A caller filling it from PaiRewardEntity.gold_cfg must
     * parse each string, so "10" becomes 10f.
     */
    private float[] goldStep;
    /**
     * Preset cash amounts, filled the same way from cash_cfg.
     */
    private float[] cashStep;
    private String defaultReply;
    private int targetSource;
    /**
     * A separate flag, so the caller must keep it in line with goldStep; nothing here derives one
     * from the other.
     */
    private boolean openGold;
    /**
     * Likewise set independently of cashStep.
     */
    private boolean openCash;

    public String getFaceUrl() {
        return faceUrl;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getToUid() {
        return toUid;
    }

    public void setToUid(int toUid) {
        this.toUid = toUid;
    }

    public String getTargetLink() {
        return targetLink;
    }

    public void setTargetLink(String targetLink) {
        this.targetLink = targetLink;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getTargetType() {
        return targetType;
    }

    public void setTargetType(int targetType) {
        this.targetType = targetType;
    }

    public int getTargetTid() {
        return targetTid;
    }

    public void setTargetTid(int targetTid) {
        this.targetTid = targetTid;
    }

    public float[] getGoldStep() {
        return goldStep;
    }

    public void setGoldStep(float[] goldStep) {
        this.goldStep = goldStep;
    }

    public float[] getCashStep() {
        return cashStep;
    }

    public void setCashStep(float[] cashStep) {
        this.cashStep = cashStep;
    }

    public String getDefaultReply() {
        return defaultReply;
    }

    public void setDefaultReply(String defaultReply) {
        this.defaultReply = defaultReply;
    }

    public int getTargetSource() {
        return targetSource;
    }

    public void setTargetSource(int targetSource) {
        this.targetSource = targetSource;
    }

    public boolean isOpenGold() {
        return openGold;
    }

    public void setOpenGold(boolean openGold) {
        this.openGold = openGold;
    }

    public boolean isOpenCash() {
        return openCash;
    }

    public void setOpenCash(boolean openCash) {
        this.openCash = openCash;
    }
}
