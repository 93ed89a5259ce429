package com.valvavel.forum.entity;

import base.util.LogRecorder;

/** Collects the progress samples of one transcode or upload and writes them to the diagnostic log. */
public class ProgressLogManager {

    private final StringBuilder entries = new StringBuilder();

    /** mediaType 0 image / 1 video; stage 0 transcode / 1 upload. */
    public synchronized void addProgressEntity(int mediaType, String path, int stage, float percent) {
        entries.append(mediaType).append(' ').append(stage).append(' ').append(percent).append(' ').append(path).append('\n');
    }

    /** Writes the samples with the closing message ("" on success), then starts over. */
    public synchronized void uploadProgessLog(String message) {
        LogRecorder.getInstance().record(entries + message);
        entries.setLength(0);
    }
}
