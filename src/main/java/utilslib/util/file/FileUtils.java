package utilslib.util.file;

import java.io.File;

public final class FileUtils {

    private FileUtils() {
    }

    /** Makes sure the directory exists; deletes nothing. */
    public static void refreshDirectory(String dir) {
        new File(dir).mkdirs();
    }
}
