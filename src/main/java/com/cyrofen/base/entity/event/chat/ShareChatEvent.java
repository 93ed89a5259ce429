package com.cyrofen.base.entity.event.chat;

/** A share to chats was sent. */
public class ShareChatEvent {
}
