package com.cyrofen.base.entity.gift;

/** What a gift is sent for: the target's id, the receiving user, and the kind of target (2 a pai post). */
public class GiftSourceEntity {

    private int targetId;
    private int toUid;
    private int type;

    public int getTargetId() {
        return targetId;
    }

    public void setTargetId(int targetId) {
        this.targetId = targetId;
    }

    public int getToUid() {
        return toUid;
    }

    public void setToUid(int toUid) {
        this.toUid = toUid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
