package com.cyrofen.base.entity.forum.newforum;

/** The published thread's id; order_id > 0 when posting must be paid for. */
public class ForumPublishResultData {
    public int id;
    public int order_id;
}
