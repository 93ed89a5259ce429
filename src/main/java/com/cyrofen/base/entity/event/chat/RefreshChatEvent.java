package com.cyrofen.base.entity.event.chat;

/** Tells the chat screens to reload; eid is the changed conversation's id, when there is one. */
public class RefreshChatEvent {

    private String eid;
    private boolean refresh;

    public RefreshChatEvent() {
    }

    public RefreshChatEvent(String eid, boolean refresh) {
        this.eid = eid;
        this.refresh = refresh;
    }

    public String getEid() {
        return eid;
    }

    public boolean isRefresh() {
        return refresh;
    }
}
