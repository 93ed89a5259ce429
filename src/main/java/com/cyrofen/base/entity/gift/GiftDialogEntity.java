/*
 * Holds one gift offer as a bean of private fields with getters and setters. type decides whether
 * gold or cash is the price that applies, and selected marks the dialog's current pick.
 */
package com.cyrofen.base.entity.gift;

/** One gift of the gift dialog. type: 0 free, 1 gold coins (gold), 2 cash in yuan (cash). */
public class GiftDialogEntity {

    private int gid;
    private String name;
    private String cover;
    private int type;
    private int gold;
    /**
     * Kept as a String, so a caller must parse it before doing any arithmetic with it.
     */
    private String cash;
    private int hot;
    /** The selection in the dialog; not from the server. */
    private boolean selected;

    public int getGid() {
        return gid;
    }

    public void setGid(int gid) {
        this.gid = gid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getGold() {
        return gold;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public String getCash() {
        return cash;
    }

    public void setCash(String cash) {
        this.cash = cash;
    }

    public int getHot() {
        return hot;
    }

    public void setHot(int hot) {
        this.hot = hot;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Only stores the flag and notifies nothing, so the caller must redraw the row itself.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
