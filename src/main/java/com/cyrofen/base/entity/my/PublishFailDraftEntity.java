package com.cyrofen.base.entity.my;

/** A thread the server refused: its title and the server's reason. */
public class PublishFailDraftEntity {
    public int id;
    public String title;
    public String reason;
}
