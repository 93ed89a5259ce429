/*
 * Eagerly created singleton holding upload task groups in a copy-on-write list, so readers can
 * iterate while tasks add or remove themselves. Each add, remove and explicit refresh posts a new
 * PublishStateEvent on the app's bus.
 */
package app.forum.publish;

import com.valvavel.forum.MyApplication;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.forum.core.event.publish.PublishStateEvent;

/** The running publish tasks shown in the uploading list. */
public final class PublishTaskManager {

    private static final PublishTaskManager instance = new PublishTaskManager();

    public final List<UploadTaskGroup> taskGroups = new CopyOnWriteArrayList<>();

    private PublishTaskManager() {
    }

    public static PublishTaskManager getInstance() {
        return instance;
    }

    public void addTask(UploadTaskGroup task) {
        taskGroups.add(task);
        refresh();
    }

    public void removeTask(UploadTaskGroup task) {
        // The event is posted even when the task was not in the list.
        taskGroups.remove(task);
        refresh();
    }

    /** Tells the uploading list to reload. */
    public void refresh() {
        MyApplication.getBus().post(new PublishStateEvent());
    }
}
