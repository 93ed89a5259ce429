package com.valvavel.forum.entity;

import java.util.ArrayList;
import java.util.List;

import base.util.LogRecorder;

/** Collects the progress samples of one compress/upload and writes them with a closing message to the record. */
public class ProgressLogManager {

    private final List<String> samples = new ArrayList<>();

    /** mediaKind 0 image / 1 video; stage 0 compress or transcode / 1 upload. */
    public void addProgressEntity(int mediaKind, String path, int stage, float progress) {
        addProgressEntity(mediaKind, path, stage, progress, "");
    }

    public synchronized void addProgressEntity(int mediaKind, String path, int stage, float progress, String key) {
        samples.add(mediaKind + " " + stage + " " + progress + " " + path + " " + key);
    }

    public synchronized void uploadProgessLog(String message) {
        LogRecorder.getInstance().record("progress " + samples + " " + message);
        samples.clear();
    }
}
