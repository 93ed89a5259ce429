/*
 * Starts a file download into the download folder under a time-stamped image_ name. Each listener
 * outcome is re-posted to a main-looper Handler, so the caller hears back on the main thread, and
 * start and progress reports are dropped.
 */
package lib.base.common.util;

import android.os.Handler;
import android.os.Looper;

import app.config.FilePaths;
import app.core.base.download.FileDownloader;
import app.net.download.DownloadListener;

/** Downloads an image to the download folder; the callback runs on the main thread. */
public final class ImageDownloader {

    public interface DownloadCallback {
        void onFailure();

        void onSuccess(String path);
    }

    private ImageDownloader() {
    }

    public static void download(String url, DownloadCallback cb) {
        // Bound to the main looper, so download works whichever thread calls it.
        Handler main = new Handler(Looper.getMainLooper());
        FileDownloader.download(url, FilePaths.getDownloadDir() + "image_" + System.currentTimeMillis(),
                new DownloadListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onProgress(int progress) {
                    }

                    @Override
                    public void onFailure(String reason) {
                        main.post(cb::onFailure);
                    }

                    @Override
                    public void onSuccess(String path) {
                        // The saved path reaches cb only when the posted task runs on the main
                        // thread, not inline inside the listener.
                        main.post(() -> cb.onSuccess(path));
                    }
                });
    }
}
