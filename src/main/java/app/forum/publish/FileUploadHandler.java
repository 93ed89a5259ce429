/*
 * Handles the result of putting a FileUploadTask's main file to Qiniu storage. On success it
 * records the stored key and the response metadata on the FileEntity. It then either chains a
 * cover image upload, handled by CoverUploadHandler with this object as context, or reports
 * success at once. On failure it logs the request details and reports failure. It carries the
 * task's upload manager, token set and progress log so the chained cover upload can reuse them.
 */
package app.forum.publish;

import com.valvavel.forum.entity.ProgressLogManager;
import com.cyrofen.base.entity.common.FileResponse;
import com.cyrofen.base.entity.photo.FileEntity;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import lib.base.common.upload.QiNiuToken;
import base.util.LogRecorder;
import base.user.UserSession;
import utilslib.util.StringUtils;
import utilslib.util.image.ImageUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class FileUploadHandler implements UpCompletionHandler {
    public final FileEntity fileEntity;
    public final UploadManager uploadManager;
    public final QiNiuToken tokenInfo;
    public final String token;
    public final FileUploadTask fileUploadTask;
    public final ProgressLogManager progressLogManager;
    /**
     * Local path that was actually uploaded, which can be a compressed or transcoded file rather
     * than the entity's source path.
     */
    public final String path;
    public final String fileKey;

    public FileUploadHandler(FileUploadTask fileUploadTask, FileEntity fileEntity, UploadManager uploadManager, QiNiuToken tokenInfo, String token, ProgressLogManager progressLogManager, String path, String fileKey) {
        this.fileUploadTask = fileUploadTask;
        this.fileEntity = fileEntity;
        this.uploadManager = uploadManager;
        this.tokenInfo = tokenInfo;
        this.token = token;
        this.progressLogManager = progressLogManager;
        this.path = path;
        this.fileKey = fileKey;
    }

    @Override
    public void complete(final String key, final ResponseInfo info, final JSONObject response) {
        // A result for a cancelled task is dropped, so neither listener hears of it and nothing is published.
        if (FileUploadTask.isCancelled(fileUploadTask)) {
            return;
        }

        if (info.isOK()) {
            // The stored key prefers the name in the response body, and falls back to the
            // requested key when the body is null or has no name.
            fileEntity.setUrlKey(response != null ? response.optString("name", key) : key);
            JSONObject jsonObject = info.response;
            FileResponse fileResponse = new FileResponse();
            // An exception while reading, such as a null info.response, is printed, and the partly
            // filled FileResponse is still stored below.
            try {
                fileResponse.w = jsonObject.optInt("w");
                fileResponse.h = jsonObject.optInt("h");
                fileResponse.name = jsonObject.optString("name");
                fileResponse.host = jsonObject.optString("host");
                fileResponse.poster = jsonObject.optString("poster");
                fileResponse.hash = jsonObject.optString("hash");
                fileResponse.size = jsonObject.optString("size");
                // The thumb field is copied only when the entity needs the original file.
                if (fileEntity.isNeedOrignal()) {
                    fileResponse.thumbnail = jsonObject.optString("thumb");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            fileEntity.setFileResponse(fileResponse);
            // The cover is uploaded only when one is needed, has a path and has no response yet,
            // so a retried task does not upload it again. In that case the task finishes from
            // CoverUploadHandler rather than here.
            if (fileEntity.isNeedUploadVideoCover() && !StringUtils.isEmpty(fileEntity.getCoverImage()) && fileEntity.getCoverImageResponse() == null) {
                File file = new File(fileEntity.getCoverImage());
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
                Date date = new Date();
                // The cover key follows the main file's pattern: yyyyMMdd, uid and current millis
                // joined by underscores, plus the cover's suffix. For example, uid 42 and millis
                // 123456 give <yyyyMMdd>_42_123456.jpg.
                String fileKey = simpleDateFormat.format(date)
                        + "_"
                        + UserSession.getInstance().getUid()
                        + "_"
                        + System.currentTimeMillis()
                        + ImageUtils.getFileSuffix(fileEntity.getCoverImage());
                // A .gif cover path forces the .gif extension, whatever getFileSuffix returned.
                if (file.getPath().endsWith(".gif"))
                    fileKey = simpleDateFormat.format(date)
                            + "_"
                            + UserSession.getInstance().getUid()
                            + "_"
                            + System.currentTimeMillis()
                            + ".gif";
                // The cover uses the image token and null options, so it has no progress handler
                // and no cancellation signal.
                uploadManager.put(file, fileKey, tokenInfo.getImageToken(), new CoverUploadHandler(this, fileKey), null);
            } else {
                FileUploadTask.forwardFinish(fileUploadTask, fileEntity);
            }
            // This runs right after the cover put is issued; it does not wait for the cover
            // result.
            progressLogManager.uploadProgessLog("");

        } else {
            // The log shows both the uploaded path and the entity's source path, with the token
            // masked.
            String errorMsg = "path==> "
                    + path
                    + "\n"
                    + "原图地址==> "
                    + fileEntity.getPath()
                    + "\n"
                    + "key==> "
                    + fileKey
                    + "\n"
                    + "token==> "
                    + "******"
                    + "\n"
                    + "ResponseInfo==> "
                    + info.toString();

            LogRecorder.getInstance().recordError(errorMsg);
            // The upload-state listeners hear of the failure before the progress log records the
            // ResponseInfo text.
            FileUploadTask.forwardError(fileUploadTask, new Exception("文件上传失败"));
            progressLogManager.uploadProgessLog(info.toString());

        }
    }
}
