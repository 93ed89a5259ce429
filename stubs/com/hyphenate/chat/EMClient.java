package com.hyphenate.chat;

/**
 * Stand-in for the Easemob (Hyphenate) chat SDK's client, which is not served here: it holds this device's local
 * Easemob message store ({@link EMChatManager}) in memory. Only the members the app calls.
 */
public class EMClient {

    private static final EMClient instance = new EMClient();

    private final EMChatManager chatManager = new EMChatManager();

    public static EMClient getInstance() {
        return instance;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }
}
