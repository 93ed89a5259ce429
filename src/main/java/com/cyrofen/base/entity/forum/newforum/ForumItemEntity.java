package com.cyrofen.base.entity.forum.newforum;

/** One block of a thread: its HTML and plain text. */
public class ForumItemEntity {
    public String content;
    public String contentWithOutHtml;
}
