package base;

import com.valvavel.forum.MyApplication;

/** Cache folders of the app, each ending with the separator; whoever writes into one creates it. */
public final class ShareChannels {

    private static final String CACHE = MyApplication.mContext.getCacheDir().getPath() + "/";
    /** Transcoded videos. */
    public static final String VIDEO_CACHE_DIR = CACHE + "video/";
    /** Compressed images. */
    public static final String IMAGE_CACHE_DIR = CACHE + "image/";
    /** Video cover frames. */
    public static final String VIDEO_COVER_DIR = CACHE + "cover/";

    private ShareChannels() {
    }
}
