package lib.base.common.upload;

/** The upload tokens of one token answer, with the server's key mode and public URL prefix. */
public final class QiNiuToken {

    private final String imageToken;
    private final String videoToken;
    private final String fileToken;
    private final int keyMode;
    private final String urlPrefix;

    public QiNiuToken(String imageToken, String videoToken, String fileToken, int keyMode, String urlPrefix) {
        this.imageToken = imageToken;
        this.videoToken = videoToken;
        this.fileToken = fileToken;
        this.keyMode = keyMode;
        this.urlPrefix = urlPrefix;
    }

    public String getImageToken() {
        return imageToken;
    }

    public String getVideoToken() {
        return videoToken;
    }

    public String getFileToken() {
        return fileToken;
    }

    /** 1: the client names the file. */
    public int getKeyMode() {
        return keyMode;
    }

    public String getUrlPrefix() {
        return urlPrefix;
    }
}
