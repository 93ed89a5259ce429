package com.wangjing.utilslibrary.video;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.util.Pair;

public final class VideoUtils {

    /** Bitrate the app sends at most (bits per second). */
    private static final int MAX_BITRATE = 2_000_000;
    /** Long side the app sends at most. */
    private static final int MAX_SIDE = 960;

    private VideoUtils() {
    }

    /** The size scaled down (keeping the ratio) so that its long side is at most longSide. */
    public static Pair<Integer, Integer> getTargetSize(int w, int h, int longSide) {
        int max = Math.max(w, h);
        if (max <= longSide) {
            return new Pair<>(w, h);
        }
        return new Pair<>(w * longSide / max, h * longSide / max);
    }

    public static int getTargetBitrate(int srcBitrate) {
        return srcBitrate > 0 ? Math.min(srcBitrate, MAX_BITRATE) : MAX_BITRATE;
    }

    /** (width, height) of the video, rotation applied; (0, 0) when unreadable. */
    public static Pair<Integer, Integer> getVideoWidthHeight(String path) {
        int w = meta(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
        int h = meta(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
        int rotation = meta(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
        return rotation % 180 == 0 ? new Pair<>(w, h) : new Pair<>(h, w);
    }

    /** Whether the video is larger or of a higher bitrate than the app sends. */
    public static boolean needCompress(String path) {
        Pair<Integer, Integer> size = getVideoWidthHeight(path);
        return Math.max(size.first, size.second) > MAX_SIDE || meta(path, MediaMetadataRetriever.METADATA_KEY_BITRATE) > MAX_BITRATE;
    }

    public static long getVideoDuration(String path) {
        return meta(path, MediaMetadataRetriever.METADATA_KEY_DURATION);
    }

    /** A frame for the cover, null when unreadable. */
    public static Bitmap getVideoThumbnail(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            return retriever.getFrameAtTime();
        } catch (RuntimeException e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // nothing to free
            }
        }
    }

    /** A numeric metadata value of the file, 0 when absent. */
    public static int meta(String path, int key) {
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
            } catch (Exception ignored) {
                // nothing to free
            }
        }
    }
}
