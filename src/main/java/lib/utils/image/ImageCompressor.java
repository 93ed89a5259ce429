package lib.utils.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Writes a JPEG copy of an image, at most maxBytes big, into a folder. */
public final class ImageCompressor {

    private ImageCompressor() {
    }

    /**
     * Returns the copy's path, or srcPath when the image cannot be read or written. keepOriginal keeps the
     * quality and only scales the picture down to fit maxBytes; otherwise the quality is lowered first.
     */
    public static String compress(String srcPath, String outDir, int quality, int maxBytes, boolean keepOriginal) {
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath);
        if (bitmap == null) {
            return srcPath;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        while (maxBytes > 0 && bytes.size() > maxBytes && bitmap.getWidth() > 1 && bitmap.getHeight() > 1) {
            if (!keepOriginal && quality > 10) {
                quality -= 10;
            } else {
                bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() * 4 / 5, bitmap.getHeight() * 4 / 5, true);
            }
            bytes.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        }
        try {
            File dir = new File(outDir);
            dir.mkdirs();
            File out = File.createTempFile("img", ".jpg", dir);
            try (FileOutputStream stream = new FileOutputStream(out)) {
                bytes.writeTo(stream);
            }
            return out.getPath();
        } catch (IOException e) {
            return srcPath;
        }
    }
}
