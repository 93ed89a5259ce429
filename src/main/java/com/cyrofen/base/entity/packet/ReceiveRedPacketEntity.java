/*
 * Gives the result of opening a red packet through the nested DataBean, which holds the status
 * code, a message and two amounts as text.
 */
package com.cyrofen.base.entity.packet;

/** The answer to opening a red packet. */
public class ReceiveRedPacketEntity {

    public static class DataBean {

        /** 1 opened now, 2 already received, 3 none left, 4 expired. */
        private int status;
        private String msg;
        private String amt;
        private String read_amt;

        /**
         * True when read_amt is null or empty. With read_amt null or "", it returns true and does
         * no null dereference, so callers need no separate null test.
         */
        public boolean isReadAmtEmpty() {
            return read_amt == null || read_amt.isEmpty();
        }

        public int getStatus() { return status; }
        public void setStatus(int status) { this.status = status; }
        public String getMsg() { return msg; }
        public void setMsg(String msg) { this.msg = msg; }
        public String getAmt() { return amt; }
        public void setAmt(String amt) { this.amt = amt; }
        public String getRead_amt() { return read_amt; }
        public void setRead_amt(String read_amt) { this.read_amt = read_amt; }
    }
}
