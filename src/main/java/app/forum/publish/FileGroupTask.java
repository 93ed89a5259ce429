/*
 * Subclasses supply files(); addEveryUploadFileTask starts a FileUploadTask per file and registers
 * the group as its listener. The group removes itself from PublishTaskManager once every file
 * reports uploaded, and the manager's refresh tells the list to reload. Progress is the summed
 * per-file progress set against the file count.
 */
package app.forum.publish;

import com.cyrofen.base.entity.photo.FileEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The upload part of a publish task over a list of files, as ForumPublishTask does it: one FileUploadTask per file
 * not yet uploaded, progress summed over the files; state 1 uploading, 2 all uploaded, 3 a file failed.
 */
public abstract class FileGroupTask implements UploadTaskGroup, FileUploadTask.UploadListener {

    /**
     * Tasks started by this group, at most one per FileEntity object.
     */
    protected final List<FileUploadTask> fileUploadTasks = new ArrayList<>();
    /**
     * Stays 0 before any upload starts, and also when every file was already uploaded when added.
     */
    protected int taskState = 0;

    /** The files of the post. */
    protected abstract List<FileEntity> files();

    @Override
    public double getCurrentProgress() {
        double current = 0;
        // Files at 1.0, 0.5 and 0 give 1.5 here against a total of 3 from getTotalProgress.
        for (FileEntity file : files()) {
            current += file.getProgress();
        }
        return current;
    }

    @Override
    public double getTotalProgress() {
        return files().size();
    }

    @Override
    public List<FileUploadTask> getFileUploadTasks() {
        return fileUploadTasks;
    }

    @Override
    public int getTaskState() {
        return taskState;
    }

    @Override
    public void addEveryUploadFileTask(FileEntity fileItem) {
        // Matching is by object identity, so a second call with the same FileEntity does nothing.
        for (FileUploadTask task : fileUploadTasks) {
            if (task.getFileEntity() == fileItem) {
                return;
            }
        }
        // A file already in upload state 2 gets no task and leaves taskState unchanged.
        if (fileItem.getUploadState() != 2) {
            taskState = 1;
            FileUploadTask task = new FileUploadTask(fileItem, true);
            task.setListener(this);
            task.start();
            fileUploadTasks.add(task);
        }
    }

    @Override
    public void restartTask(FileEntity fileEntity) {
        for (FileUploadTask task : fileUploadTasks) {
            if (task.getFileEntity() == fileEntity) {
                // taskState is not set back here, so it stays 3 until onSuccess finds every file
                // uploaded.
                task.start();
            }
        }
    }

    @Override
    public void cancel() {
        PublishTaskManager.getInstance().removeTask(this);
    }

    @Override
    public void onSuccess(FileUploadTask task) {
        // Any file not yet in state 2 keeps the group waiting; only the last success sets state 2
        // and removes the group, which also posts a refresh.
        for (FileEntity file : files()) {
            if (file.getUploadState() != 2) {
                return;
            }
        }
        taskState = 2;
        PublishTaskManager.getInstance().removeTask(this);
    }

    @Override
    public void onfail(FileUploadTask task, String message) {
        // The group stays in the manager with state 3, so it remains listed and can be restarted
        // through restartTask.
        taskState = 3;
        PublishTaskManager.getInstance().refresh();
    }
}
