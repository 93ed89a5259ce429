/*
 * Holds one cloud ad in public fields filled from the server's answer.
 */
package com.cyrofen.base.entity.cloudad;

import java.util.List;

/** One cloud ad: native (images and text, shown by img_show_type) or HTML (template). */
public class AdContentEntity {

    public int ad_id;
    public int ad_type;
    public int show_type;
    public int placement_type;
    public int img_show_type;
    public int show_tag;
    public String tag_text;
    public String title;
    public String template;
    public String link_url;
    public List<Attach> attach;

    public static class Attach {
        /**
         * Defaults to the empty string rather than null when the answer leaves url out.
         */
        public String url = "";
        public int width;
        public int height;
    }

    @Override
    public String toString() {
        // Shows only the id and the two display types, which is enough to tell ads apart.
        return "AdContentEntity{ad_id=" + ad_id + ", show_type=" + show_type + ", img_show_type=" + img_show_type + "}";
    }
}
