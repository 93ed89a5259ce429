package com.qiniu.pili.droid.shortvideo;

import android.media.MediaMetadataRetriever;

import com.wangjing.utilslibrary.video.VideoUtils;

/**
 * Stand-in for the Pili short-video SDK's media file (the SDK is native and licensed, not served here): the video's
 * size and bitrate, read through Android's MediaMetadataRetriever.
 */
public class PLMediaFile {

    private final String path;

    public PLMediaFile(String path) {
        this.path = path;
    }

    public int getVideoWidth() {
        return VideoUtils.getVideoWidthHeight(path).first;
    }

    public int getVideoHeight() {
        return VideoUtils.getVideoWidthHeight(path).second;
    }

    public int getVideoBitrate() {
        return VideoUtils.meta(path, MediaMetadataRetriever.METADATA_KEY_BITRATE);
    }
}
