package com.cyrofen.base.entity.pai.newpai;

/** The red packet of a post: status 0 none, 1 active, 2 empty. */
public class PaiRedPackageEntity {

    private int status;
    private State state;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public State getState() {
        return state;
    }

    public void setState(State state) {
        this.state = state;
    }

    /** The red packet's state line: its text, background (0 grey) and link. */
    public static class State {
        private String text;
        private int bgcolor;
        private String direct;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public int getBgcolor() {
            return bgcolor;
        }

        public void setBgcolor(int bgcolor) {
            this.bgcolor = bgcolor;
        }

        public String getDirect() {
            return direct;
        }

        public void setDirect(String direct) {
            this.direct = direct;
        }
    }
}
