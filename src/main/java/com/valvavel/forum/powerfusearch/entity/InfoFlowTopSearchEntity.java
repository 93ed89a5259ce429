package com.valvavel.forum.powerfusearch.entity;

import java.util.List;

/** The hot-search module: header, style (1 two-column list, 2 rolling text) and the hot items. */
public class InfoFlowTopSearchEntity {

    public Integer style;
    public String title;
    public int show_title;
    public int desc_status;
    public String desc_content;
    public String direct;
    public List<TopSearchItemEntity> items;
}
