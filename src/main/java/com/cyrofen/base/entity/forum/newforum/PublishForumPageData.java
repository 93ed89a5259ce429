/*
 * Carries one thread being composed for publishing: its title, the target forum, the ordered
 * content blocks, the files still to upload and the attachments. The three lists start empty, so
 * callers can add to them at once.
 */
package com.cyrofen.base.entity.forum.newforum;

import com.cyrofen.base.entity.common.CommonAttachEntity;
import com.cyrofen.base.entity.photo.FileEntity;

import java.util.ArrayList;
import java.util.List;

/** A thread to publish: its blocks, files to upload, attachments and forum. */
public class PublishForumPageData {
    public String title;
    public String target_fid;
    public String forum_name;
    public Object themeTypeEntity;
    public List<ForumItemEntity> items_data = new ArrayList<>();
    public List<FileEntity> uploadFiles = new ArrayList<>();
    public List<CommonAttachEntity> attaches = new ArrayList<>();

    @Override
    public String toString() {
        // Leaves out the blocks and attachments, and prints each file through FileEntity.toString.
        return "PublishForumPageData{title=" + title + ", target_fid=" + target_fid + ", files=" + uploadFiles + "}";
    }
}
