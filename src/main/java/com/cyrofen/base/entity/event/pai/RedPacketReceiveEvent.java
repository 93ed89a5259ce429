package com.cyrofen.base.entity.event.pai;

/** The red packet of a pai or post was received. */
public class RedPacketReceiveEvent {

    private final int targetType;
    private final int targetId;

    public RedPacketReceiveEvent(int targetType, int targetId) {
        this.targetType = targetType;
        this.targetId = targetId;
    }

    public int getTargetType() {
        return targetType;
    }

    public int getTargetId() {
        return targetId;
    }
}
