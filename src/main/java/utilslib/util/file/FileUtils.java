package utilslib.util.file;

import java.io.File;

public final class FileUtils {

    private FileUtils() {
    }

    /** Makes sure the folder exists; it deletes nothing, as the file just written there is used next. */
    public static void refreshDirectory(String dir) {
        new File(dir).mkdirs();
    }
}
