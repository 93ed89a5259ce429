package lib.utils.image;

import android.graphics.BitmapFactory;

public final class ImageSizeUtils {

    private ImageSizeUtils() {
    }

    /** The pixel size from the file's header, without decoding the pixels; 0x0 when unreadable. */
    public static ImageSize getImageSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return new ImageSize(Math.max(options.outWidth, 0), Math.max(options.outHeight, 0));
    }
}
