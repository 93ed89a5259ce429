package com.cyrofen.base.entity.infoflowmodule;

import java.util.List;

/** The icon-entrance module: a header and its icon entries. */
public class InfoFlowIconEntranceEntity {

    public String title;
    public int show_title;
    public int desc_status;
    public String desc_content;
    public String direct;
    public List<ItemsBean> items;

    /** One icon entry: its icon, title and the link it opens. */
    public static class ItemsBean {
        public String icon;
        public String title;
        public String direct;
    }
}
