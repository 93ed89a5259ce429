package base;

import com.valvavel.forum.MyApplication;

import java.io.File;

/** The app's cache directories, each ending in "/" and created when the app first names them. */
public final class CacheDirs {

    private static final String CACHE = MyApplication.mContext.getCacheDir().getPath() + "/";
    /** Transcoded videos. */
    public static final String VIDEO_CACHE_DIR = dir("video/");
    /** Compressed images. */
    public static final String IMAGE_CACHE_DIR = dir("image/");
    /** Video cover frames. */
    public static final String VIDEO_COVER_DIR = dir("cover/");

    private CacheDirs() {
    }

    private static String dir(String name) {
        new File(CACHE + name).mkdirs();
        return CACHE + name;
    }
}
