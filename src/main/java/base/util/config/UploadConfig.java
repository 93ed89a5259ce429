package base.util.config;

/** Upload limits. */
public final class UploadConfig {

    private static final UploadConfig instance = new UploadConfig();
    private float imageMaxSize = 10;

    private UploadConfig() {
    }

    public static UploadConfig getInstance() {
        return instance;
    }

    /** Largest upload image in MB. */
    public float getImageMaxSize() {
        return imageMaxSize;
    }
}
