/*
 * Callbacks reporting publish progress, send status and task errors as integers.
 */
package app.forum.publish;

public interface PublishStateListener {
    void onProgressChanged(int progress);

    void onSendStatus(int sendStatus);

    void onTaskError(int task);
}
