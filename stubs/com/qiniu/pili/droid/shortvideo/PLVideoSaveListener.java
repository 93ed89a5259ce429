package com.qiniu.pili.droid.shortvideo;

/** Stand-in for the Pili short-video SDK's save listener (the SDK is native and licensed, not served here). */
public interface PLVideoSaveListener {
    void onSaveVideoSuccess(String path);

    void onSaveVideoFailed(int errorCode);

    void onSaveVideoCanceled();

    void onProgressUpdate(float percentage);
}
