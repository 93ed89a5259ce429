package com.wangjing.utilslibrary.video;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.util.Pair;

/** Reads a video's metadata and picks transcode targets. A file that cannot be read gives zeros. */
public final class VideoUtils {

    /** Longest side of an uploaded video. */
    private static final int MAX_SIDE = 960;
    private static final int TARGET_BITRATE = 2 * 1024 * 1024;

    private VideoUtils() {
    }

    public static Pair<Integer, Integer> getVideoWidthHeight(String path) {
        return new Pair<>(readInt(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH),
                readInt(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
    }

    public static long getVideoDuration(String path) {
        return readInt(path, MediaMetadataRetriever.METADATA_KEY_DURATION);
    }

    /** The first frame, or null. */
    public static Bitmap getVideoThumbnail(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            return retriever.getFrameAtTime();
        } catch (RuntimeException e) {
            return null;
        } finally {
            release(retriever);
        }
    }

    /** True when the longer side is above the upload target. */
    public static boolean needCompress(String path) {
        Pair<Integer, Integer> size = getVideoWidthHeight(path);
        return Math.max(size.first, size.second) > MAX_SIDE;
    }

    /** The size scaled down so that the longer side is at most maxSide, keeping the ratio. */
    public static Pair<Integer, Integer> getTargetSize(int srcW, int srcH, int maxSide) {
        int longer = Math.max(srcW, srcH);
        if (longer <= maxSide) {
            return new Pair<>(srcW, srcH);
        }
        return new Pair<>(srcW * maxSide / longer, srcH * maxSide / longer);
    }

    /** Bitrate for the scaled video, never above the source's. */
    public static int getTargetBitrate(int srcBitrate) {
        return srcBitrate > 0 ? Math.min(srcBitrate, TARGET_BITRATE) : TARGET_BITRATE;
    }

    private static int readInt(String path, int key) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String value = retriever.extractMetadata(key);
            return value == null ? 0 : Integer.parseInt(value);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            release(retriever);
        }
    }

    private static void release(MediaMetadataRetriever retriever) {
        try {
            retriever.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
