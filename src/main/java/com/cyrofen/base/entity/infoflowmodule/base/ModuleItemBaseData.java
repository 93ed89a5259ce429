package com.cyrofen.base.entity.infoflowmodule.base;

import java.util.List;

/** A module with a titled header and a list of items. */
public class ModuleItemBaseData<T> {

    public String title;
    public int show_title;
    public int desc_status;
    public String desc_content;
    public String desc_direct;
    public List<T> items;
}
