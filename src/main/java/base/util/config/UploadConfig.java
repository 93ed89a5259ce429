package base.util.config;

/** Upload limits: the largest image in MB and the image quality levels of forum and side uploads. */
public final class UploadConfig {

    private static final UploadConfig instance = new UploadConfig();

    private float imageMaxSize = 2f;
    private int forumImageQuality = 2;
    private int sideImageQuality = 2;

    private UploadConfig() {
    }

    public static UploadConfig getInstance() {
        return instance;
    }

    public float getImageMaxSize() {
        return imageMaxSize;
    }

    public int getForumImageQuality() {
        return forumImageQuality;
    }

    public int getSideImageQuality() {
        return sideImageQuality;
    }
}
