package com.qiniu.pili.droid.shortvideo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Stand-in for the Pili short-video SDK's transcoder (the SDK is native and licensed, not served here). It does not
 * re-encode: on a worker thread it writes the source's bytes to the destination file, then reports success with that
 * path, or failure when the source can't be read or the destination written. Results come on the main thread.
 */
public class PLShortVideoTranscoder {

    /** The error code reported when the output can't be written. */
    public static final int ERROR_IO = -1;

    private final String src;
    private final String dst;
    private final PLMediaFile mediaFile;

    public PLShortVideoTranscoder(Context context, String src, String dst) {
        this.src = src;
        this.dst = dst;
        this.mediaFile = new PLMediaFile(src);
    }

    public int getSrcWidth() {
        return mediaFile.getVideoWidth();
    }

    public int getSrcHeight() {
        return mediaFile.getVideoHeight();
    }

    public int getSrcBitrate() {
        return mediaFile.getVideoBitrate();
    }

    public boolean transcode(int width, int height, int bitrate, PLVideoSaveListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                File out = new File(dst);
                out.getParentFile().mkdirs();
                Files.copy(new File(src).toPath(), out.toPath(), StandardCopyOption.REPLACE_EXISTING);
                main.post(() -> {
                    listener.onProgressUpdate(1f);
                    listener.onSaveVideoSuccess(dst);
                });
            } catch (IOException | RuntimeException e) {
                main.post(() -> listener.onSaveVideoFailed(ERROR_IO));
            }
        }).start();
        return true;
    }
}
