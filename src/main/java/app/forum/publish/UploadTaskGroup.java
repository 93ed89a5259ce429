/*
 * ForumPublishTask implements this so callers can read upload progress and state, add or restart
 * per-file uploads, and cancel.
 */
package app.forum.publish;

import com.cyrofen.base.entity.photo.FileEntity;

import java.util.List;

/**
 * 文件上传任务组接口
 * 主要提供文件上传任务添加的接口
 */
public interface UploadTaskGroup {
    double getCurrentProgress();

    List<FileUploadTask> getFileUploadTasks();

    int getTaskState();

    double getTotalProgress();

    void addEveryUploadFileTask(FileEntity fileItem);

    void cancel();

    void restartTask(FileEntity fileEntity);
}
