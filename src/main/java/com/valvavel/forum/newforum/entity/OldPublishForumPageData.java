package com.valvavel.forum.newforum.entity;

import java.util.ArrayList;
import java.util.List;

/** An old-style thread: its text-and-images blocks. */
public class OldPublishForumPageData {
    public List<NewAddImgTextEntity> mAddList = new ArrayList<>();
}
