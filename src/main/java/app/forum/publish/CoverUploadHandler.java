/*
 * Finishes the second stage of a video upload by receiving the result of the cover image upload
 * that FileUploadHandler starts. On success it copies the cover's metadata from the response body
 * into a new FileResponse, stores it on the shared FileEntity and reports success through
 * FileUploadTask. On failure it records an error log with the key and reports failure instead.
 * Each call reports exactly one task outcome.
 */
package app.forum.publish;

import com.cyrofen.base.entity.common.FileResponse;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;

import base.util.LogRecorder;

import org.json.JSONObject;

public class CoverUploadHandler implements UpCompletionHandler {
    public final FileUploadHandler fileUploadHandler;
    /**
     * Upload key the cover was stored under; only the failure log uses it.
     */
    public final String key;

    public CoverUploadHandler(FileUploadHandler fileUploadHandler, String key) {
        this.fileUploadHandler = fileUploadHandler;
        this.key = key;
    }

    @Override
    public void complete(String key, ResponseInfo info, JSONObject response) {
        if (info.isOK()) {
            JSONObject jsonObject = info.response;
            FileResponse fileResponse = new FileResponse();
            try {
                fileResponse.w = jsonObject.optInt("w");
                fileResponse.h = jsonObject.optInt("h");
                // Only name has an explicit empty-string default; the other strings take
                // optString's own default when absent.
                fileResponse.name = jsonObject.optString("name", "");
                fileResponse.host = jsonObject.optString("host");
                fileResponse.poster = jsonObject.optString("poster");
                fileResponse.hash = jsonObject.optString("hash");
                fileResponse.size = jsonObject.optString("size");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The cover result is stored before success is forwarded, so it is already on the
            // entity when the main-thread callbacks run.
            fileUploadHandler.fileEntity.setCoverImageResponse(fileResponse);
            FileUploadTask.forwardFinish(fileUploadHandler.fileUploadTask, fileUploadHandler.fileEntity);
        } else {
            String errorMsg = "key\n"
                    + this.key
                    + "token\n"
                    + "******"
                    + "ResponseInfo\n"
                    + info.toString();
            LogRecorder.getInstance().recordError(errorMsg);
            FileUploadTask.forwardError(fileUploadHandler.fileUploadTask, new Exception("封面文件上传失败"));
        }
    }
}
