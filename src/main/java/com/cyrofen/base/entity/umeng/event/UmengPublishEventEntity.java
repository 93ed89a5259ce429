/*
 * Holds the values of one publish analytics event as public String fields named after the event's
 * keys. Each setter only assigns its field. Numbers and flags must be turned into text by the
 * caller before they are set.
 */
package com.cyrofen.base.entity.umeng.event;

/** The analytics event of a published thread. */
public class UmengPublishEventEntity {
    public String UM_Key_Content_Type;
    public String UM_Key_Content_ID;
    public String UM_Key_Content_Forum;
    public String UM_Key_Content_Details;
    public String UM_Key_Content_Video_length;
    /**
     * Picture count as text; for example, three pictures are set as "3".
     */
    public String UM_Key_Content_Picnum;
    public String UM_Key_Content_Include_Video;
    public String UM_Key_User_ID;
    public String UM_Key_User_Level;
    /**
     * Submit time as a string; this class fixes no format, so the caller chooses one.
     */
    public String UM_Key_Submit_Date;

    public void setUM_Key_Content_Type(String v) {
        UM_Key_Content_Type = v;
    }

    public void setUM_Key_Content_ID(String v) {
        UM_Key_Content_ID = v;
    }

    public void setUM_Key_Content_Forum(String v) {
        UM_Key_Content_Forum = v;
    }

    public void setUM_Key_Content_Details(String v) {
        UM_Key_Content_Details = v;
    }

    public void setUM_Key_Content_Video_length(String v) {
        UM_Key_Content_Video_length = v;
    }

    public void setUM_Key_Content_Picnum(String v) {
        UM_Key_Content_Picnum = v;
    }

    public void setUM_Key_Content_Include_Video(String v) {
        UM_Key_Content_Include_Video = v;
    }

    public void setUM_Key_User_ID(String v) {
        UM_Key_User_ID = v;
    }

    public void setUM_Key_User_Level(String v) {
        UM_Key_User_Level = v;
    }

    public void setUM_Key_Submit_Date(String v) {
        UM_Key_Submit_Date = v;
    }
}
