package com.qiniu.pili.droid.shortvideo;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Stand-in for the Pili short-video SDK's transcoder (PLDroidShortVideo, native and licensed, not served). It has
 * no encoder: transcode copies the source to the destination, reporting progress and then success, or failure when
 * the source cannot be read.
 */
public class PLShortVideoTranscoder {

    private final String src;
    private final String dst;

    public PLShortVideoTranscoder(Context context, String src, String dst) {
        this.src = src;
        this.dst = dst;
    }

    public int getSrcWidth() {
        return new PLMediaFile(src).getVideoWidth();
    }

    public int getSrcHeight() {
        return new PLMediaFile(src).getVideoHeight();
    }

    public int getSrcBitrate() {
        return new PLMediaFile(src).getVideoBitrate();
    }

    public boolean transcode(int width, int height, int bitrate, PLVideoSaveListener listener) {
        File out = new File(dst);
        try {
            out.getParentFile().mkdirs();
            Files.copy(new File(src).toPath(), out.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            listener.onSaveVideoFailed(-1);
            return false;
        }
        listener.onProgressUpdate(1f);
        listener.onSaveVideoSuccess(dst);
        return true;
    }
}
