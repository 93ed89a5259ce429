package utilslib.util.image;

public final class ImageUtils {

    private ImageUtils() {
    }

    /** The extension with its dot (".jpg"), "" when the file name has none. */
    public static String getFileSuffix(String path) {
        int dot = path.lastIndexOf('.');
        return dot < 0 || dot < path.lastIndexOf('/') ? "" : path.substring(dot);
    }
}
