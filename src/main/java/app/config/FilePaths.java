package app.config;

import com.valvavel.forum.MyApplication;

import java.io.File;

/** Where the app keeps its files. */
public final class FilePaths {

    private FilePaths() {
    }

    /** The download folder, created on demand; ends with a separator. */
    public static String getDownloadDir() {
        File dir = new File(MyApplication.mContext.getFilesDir(), "download");
        dir.mkdirs();
        return dir.getPath() + File.separator;
    }
}
