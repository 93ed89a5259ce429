package utilslib.util.image;

public final class ImageUtils {

    private ImageUtils() {
    }

    /** The extension with its dot (".jpg"), "" when the file name has none. */
    public static String getFileSuffix(String path) {
        int dot = path.lastIndexOf('.');
        return dot < 0 || dot < path.lastIndexOf('/') ? "" : path.substring(dot);
    }

    /** JPEG quality of a configured quality level: 1 low, 2 medium, 3 high; anything else medium. */
    public static int getQualityFromLevel(int level) {
        switch (level) {
            case 1:
                return 60;
            case 3:
                return 90;
            default:
                return 75;
        }
    }
}
