package com.cyrofen.base.entity.chat;

import java.util.List;

/** The syncChat answer: a keyword reply to show (show_type, show_data) and its push text (em_apns_ext JSON). */
public class SyncChatModel<T> {

    private List<T> show_data;
    private int show_type;
    private String em_apns_ext;

    public List<T> getShow_data() {
        return show_data;
    }

    public void setShow_data(List<T> show_data) {
        this.show_data = show_data;
    }

    public int getShow_type() {
        return show_type;
    }

    public void setShow_type(int show_type) {
        this.show_type = show_type;
    }

    public String getEm_apns_ext() {
        return em_apns_ext;
    }

    public void setEm_apns_ext(String em_apns_ext) {
        this.em_apns_ext = em_apns_ext;
    }
}
