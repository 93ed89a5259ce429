package lib.utils.image;

import android.graphics.BitmapFactory;

/** Reads an image's size from its file header. */
public final class ViewDrawableHelper {

    private ViewDrawableHelper() {
    }

    /** 0x0 when the file is missing or not an image. */
    public static ImageSize getImageSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return new ImageSize(Math.max(options.outWidth, 0), Math.max(options.outHeight, 0));
    }
}
