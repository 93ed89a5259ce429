/*
 * One block's images, kept as a live list. The getter returns the stored list itself, so adding to
 * it changes the block.
 */
package com.valvavel.forum.newforum.entity;

import com.cyrofen.base.entity.photo.FileEntity;

import java.util.ArrayList;
import java.util.List;

/** One text-and-images block of an old-style thread. */
public class NewAddImgTextEntity {

    private List<FileEntity> imagePath = new ArrayList<>();

    public List<FileEntity> getImagePath() {
        return imagePath;
    }

    /**
     * Accepts null, after which getImagePath returns null.
     */
    public void setImagePath(List<FileEntity> imagePath) {
        this.imagePath = imagePath;
    }
}
