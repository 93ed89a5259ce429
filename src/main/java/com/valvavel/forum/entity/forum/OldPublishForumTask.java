/*
 * Gives the group upload of an old-style thread its files by collecting every block's images in
 * block order.
 */
package com.valvavel.forum.entity.forum;

import com.cyrofen.base.entity.photo.FileEntity;
import com.valvavel.forum.newforum.entity.NewAddImgTextEntity;
import com.valvavel.forum.newforum.entity.OldPublishForumPageData;

import java.util.ArrayList;
import java.util.List;

import app.forum.publish.FileGroupTask;

/** Uploads the files of an old-style thread, block by block. */
public class OldPublishForumTask extends FileGroupTask {

    public OldPublishForumPageData pageData;

    @Override
    protected List<FileEntity> files() {
        // A new list is built on each call. A block with no images adds nothing, so blocks holding
        // 2 and 0 images give 2 files. pageData must be set before files() runs.
        List<FileEntity> files = new ArrayList<>();
        for (NewAddImgTextEntity entity : pageData.mAddList) {
            files.addAll(entity.getImagePath());
        }
        return files;
    }
}
