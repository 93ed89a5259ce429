package lib.utils.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class ImageCompressor {

    private ImageCompressor() {
    }

    /**
     * Writes the image as a JPEG of at most maxBytes into outDir (lowering the quality step by step) and returns its
     * path. keepOriginal keeps the given quality whatever the size. A gif or an unreadable image is returned as is.
     */
    public static String compress(String srcPath, String outDir, int quality, int maxBytes, boolean keepOriginal) {
        Bitmap bitmap = srcPath.endsWith(".gif") ? null : BitmapFactory.decodeFile(srcPath);
        if (bitmap == null) {
            return srcPath;
        }
        new File(outDir).mkdirs();
        File out = new File(outDir, "comp" + System.nanoTime() + ".jpg");
        try {
            for (int q = quality; ; q -= 10) {
                try (FileOutputStream stream = new FileOutputStream(out)) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, q, stream);
                }
                if (keepOriginal || out.length() <= maxBytes || q <= 10) {
                    return out.getPath();
                }
            }
        } catch (IOException e) {
            return srcPath;
        } finally {
            bitmap.recycle();
        }
    }
}
