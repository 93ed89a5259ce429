/*
 * Tracks one picked image or video from selection through upload. It records the local path,
 * optional compressed and cropped copies, size and duration, and then the upload's task id, state,
 * progress, error and the server's FileResponse. A second FileResponse holds a video's separate
 * cover upload. The setters only store values and notify no one, so the code running an upload
 * must update uploadState and progress and then call the listener itself.
 */
package com.cyrofen.base.entity.photo;

import com.alibaba.fastjson.annotation.JSONField;
import com.cyrofen.base.entity.common.FileResponse;

/** A picked file and its upload: type 0 image, 2 video; upload state 0 none, 1 uploading, 2 done, 3 failed. */
public class FileEntity {

    private String path;
    private int type;
    private boolean needOrignal;
    /**
     * Path of a compressed copy; null until a compression step sets it.
     */
    private String compressPath;
    private int width;
    private int height;
    private FileResponse fileResponse;
    private String coverImage;
    private boolean needUploadVideoCover;
    /**
     * Filled by the cover image's own upload, kept apart from fileResponse.
     */
    private FileResponse coverImageResponse;
    private String urlKey;
    private int uploadState;
    private String errorMessage;
    /**
     * Stored as a double, while the listener takes a float.
     */
    private double progress;
    private String taskId;
    private long duration;
    private boolean needQiNiuKey;
    private String token;
    private String cropPath;
    /**
     * transient keeps Java serialization from writing the callback, and the JSONField on its
     * getter keeps fastjson from writing it too.
     */
    private transient UploadListener uploadListener;

    /** Hears the upload of this one file (on the main thread once it runs). */
    public interface UploadListener {
        /**
         * Receives the whole entity, so the handler can read the new state, error message and
         * response together.
         */
        void onUploadStateChange(FileEntity entity);

        /**
         * Takes a float, so passing on getProgress() needs a cast that narrows the double.
         */
        void onProgressUpdate(float progress);
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isNeedOrignal() {
        return needOrignal;
    }

    public void setNeedOrignal(boolean needOrignal) {
        this.needOrignal = needOrignal;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public FileResponse getFileResponse() {
        return fileResponse;
    }

    public void setFileResponse(FileResponse fileResponse) {
        this.fileResponse = fileResponse;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }

    public boolean isNeedUploadVideoCover() {
        return needUploadVideoCover;
    }

    public void setNeedUploadVideoCover(boolean needUploadVideoCover) {
        this.needUploadVideoCover = needUploadVideoCover;
    }

    public FileResponse getCoverImageResponse() {
        return coverImageResponse;
    }

    public void setCoverImageResponse(FileResponse coverImageResponse) {
        this.coverImageResponse = coverImageResponse;
    }

    public String getUrlKey() {
        return urlKey;
    }

    public void setUrlKey(String urlKey) {
        this.urlKey = urlKey;
    }

    public int getUploadState() {
        return uploadState;
    }

    public void setUploadState(int uploadState) {
        this.uploadState = uploadState;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public double getProgress() {
        return progress;
    }

    public void setProgress(double progress) {
        this.progress = progress;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    /** Uploaded and carrying a Qiniu key. */
    public boolean isNeedQiNiuKey() {
        return needQiNiuKey;
    }

    public void setNeedQiNiuKey(boolean needQiNiuKey) {
        this.needQiNiuKey = needQiNiuKey;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getCropPath() {
        return cropPath;
    }

    public void setCropPath(String cropPath) {
        this.cropPath = cropPath;
    }

    @JSONField(serialize = false)
    public UploadListener getUploadListener() {
        return uploadListener;
    }

    @Override
    public String toString() {
        // Prints only the path, type, compressPath, uploadState and taskId; the token and both
        // responses stay out of the text.
        return "FileEntity{path=" + path + ", type=" + type + ", compressPath=" + compressPath + ", uploadState="
                + uploadState + ", taskId=" + taskId + "}";
    }
}
