package lib.utils.image;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class BitmapUtils {

    private BitmapUtils() {
    }

    /** Writes the bitmap as a JPEG, creating the folder; recycle frees the bitmap afterwards. */
    public static void saveBitmap(Bitmap bitmap, File file, int quality, boolean recycle) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        if (recycle) {
            bitmap.recycle();
        }
    }
}
