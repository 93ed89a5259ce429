package com.cyrofen.base.entity.packet;

/** Red packets as they are sent. */
public class SendPacketEntity {

    /** Where a red packet was sent. */
    public static class RedPacketTargetType {
        public static final int RED_PACKET_TARGET_TYPE_PAI = 1;
        public static final int RED_PACKET_TARGET_TYPE_POST = 2;
        public static final int RED_PACKET_TARGET_TYPE_CHAT = 3;
        public static final int RED_PACKET_TARGET_TYPE_GROUP = 4;
    }
}
