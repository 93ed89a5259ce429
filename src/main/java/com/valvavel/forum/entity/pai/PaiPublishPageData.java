package com.valvavel.forum.entity.pai;

import com.cyrofen.base.entity.photo.FileEntity;

import java.util.ArrayList;
import java.util.List;

/** A pai post: its files. */
public class PaiPublishPageData {
    public List<FileEntity> fileEntityList = new ArrayList<>();
}
