package com.cyrofen.base.entity.infoflowmodule;

import java.util.List;

/** A circle (branch) header: name, images, intro, member counts and the admin's manage link. */
public class InfoFlowCircleEntity {

    public int is_admin;
    public String tutorial_url;
    public String name;
    public String cover;
    public String background;
    public String introduce;
    public List<MembersBean> members;

    public static class MembersBean {
        public String num;
        public String name;
    }
}
