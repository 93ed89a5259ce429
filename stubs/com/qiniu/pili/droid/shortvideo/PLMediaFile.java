package com.qiniu.pili.droid.shortvideo;

import android.media.MediaMetadataRetriever;

/**
 * Stand-in for the Pili short-video SDK's media file (PLDroidShortVideo, native and licensed, not served): reads
 * the video's size and bitrate from the file's metadata; 0 when it cannot be read.
 */
public class PLMediaFile {

    private final String path;

    public PLMediaFile(String path) {
        this.path = path;
    }

    public int getVideoWidth() {
        return read(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
    }

    public int getVideoHeight() {
        return read(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
    }

    public int getVideoBitrate() {
        return read(path, MediaMetadataRetriever.METADATA_KEY_BITRATE);
    }

    static int read(String path, int key) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String value = retriever.extractMetadata(key);
            return value == null ? 0 : Integer.parseInt(value);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
