/*
 * Passes the pai post's own file list to the group upload without copying it. uploadData must be
 * set before files() runs.
 */
package com.valvavel.forum.entity.pai;

import com.cyrofen.base.entity.photo.FileEntity;

import java.util.List;

import app.forum.publish.FileGroupTask;

/** Uploads the files of a pai post. */
public class PaiPublishTask extends FileGroupTask {

    public PaiPublishPageData uploadData;

    @Override
    protected List<FileEntity> files() {
        return uploadData.fileEntityList;
    }
}
