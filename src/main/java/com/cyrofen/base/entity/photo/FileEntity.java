package com.cyrofen.base.entity.photo;

import com.cyrofen.base.entity.common.FileResponse;

/** One picked picture (type 0) or video (type 2) on its way to an upload. */
public class FileEntity {

    private String path;
    private int type;
    private int width;
    private int height;
    private String coverImage;
    private long duration;
    private boolean needOrignal;
    private boolean needQiNiuKey;
    private String token;
    private String compressPath;
    private String cropPath;
    private String urlKey;
    private FileResponse fileResponse;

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

    public String getCoverImage() {
        return coverImage;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public boolean isNeedOrignal() {
        return needOrignal;
    }

    public void setNeedOrignal(boolean needOrignal) {
        this.needOrignal = needOrignal;
    }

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

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }

    public String getCropPath() {
        return cropPath;
    }

    public void setCropPath(String cropPath) {
        this.cropPath = cropPath;
    }

    public String getUrlKey() {
        return urlKey;
    }

    public void setUrlKey(String urlKey) {
        this.urlKey = urlKey;
    }

    public FileResponse getFileResponse() {
        return fileResponse;
    }

    public void setFileResponse(FileResponse fileResponse) {
        this.fileResponse = fileResponse;
    }

    @Override
    public String toString() {
        return "FileEntity{path=" + path + ", type=" + type + ", width=" + width + ", height=" + height
                + ", compressPath=" + compressPath + ", urlKey=" + urlKey + "}";
    }
}
