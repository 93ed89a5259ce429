package com.cyrofen.base.entity.chat;

/** The chatInit answer. */
public class ChatInitEntity {

    public static class DataEntity {

        /** The peer's IM account. */
        private String account;

        public String getAccount() {
            return account;
        }

        public void setAccount(String account) {
            this.account = account;
        }
    }
}
