/*
 * Lazily builds one Qiniu UploadManager behind a lazily made singleton; both getters are
 * synchronized, so concurrent first calls create each object once.
 */
package app.upload;

import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;

import app.config.Servers;

/** The app's one Qiniu UploadManager, uploading to the upload host setting. */
public final class UploadManagerProvider {

    private static UploadManagerProvider instance;

    private UploadManager uploadManager;

    private UploadManagerProvider() {
    }

    public static synchronized UploadManagerProvider getInstance() {
        if (instance == null) {
            instance = new UploadManagerProvider();
        }
        return instance;
    }

    public synchronized UploadManager getUploadManager() {
        if (uploadManager == null) {
            // Servers.uploadHost is read only on this first build, so a later change of it does
            // not reach the cached manager, and the fixed zone sends every upload to that one
            // host.
            uploadManager = new UploadManager(new Configuration.Builder().connectTimeout(30).responseTimeout(120)
                    .zone(new FixedZone(new String[]{Servers.uploadHost})).useHttps(false).build());
        }
        return uploadManager;
    }
}
