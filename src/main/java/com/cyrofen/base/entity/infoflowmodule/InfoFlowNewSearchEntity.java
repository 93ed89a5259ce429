package com.cyrofen.base.entity.infoflowmodule;

/** The search-bar module: header, hint, and how a tap searches (2 search page, 3 url, else forum search). */
public class InfoFlowNewSearchEntity {

    public String title;
    public int show_title;
    public int desc_status;
    public String desc_content;
    public String direct;
    public String tips;
    public int search_mode;
    public String search_url;
}
