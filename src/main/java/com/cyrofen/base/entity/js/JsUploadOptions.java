package com.cyrofen.base.entity.js;

/** Upload options a web page passes to the picker. */
public class JsUploadOptions {

    private int uploadNum;
    private int uploadType;
    private boolean showCamera;

    public int getUploadNum() {
        return uploadNum;
    }

    public void setUploadNum(int uploadNum) {
        this.uploadNum = uploadNum;
    }

    /** 0 images only; other values video. */
    public int getUploadType() {
        return uploadType;
    }

    public void setUploadType(int uploadType) {
        this.uploadType = uploadType;
    }

    public boolean isShowCamera() {
        return showCamera;
    }

    public void setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
    }
}
