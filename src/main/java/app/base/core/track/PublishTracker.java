/*
 * Eagerly created singleton that joins a published thread's uid, tid and title into one text line
 * handed to LogRecorder.
 */
package app.base.core.track;

import base.util.LogRecorder;

/** Records each published thread in the diagnostic record. */
public final class PublishTracker {

    private static final PublishTracker instance = new PublishTracker();

    private PublishTracker() {
    }

    public static PublishTracker getInstance() {
        return instance;
    }

    public void record(String uid, String tid, String title) {
        LogRecorder.getInstance().record("published uid=" + uid + " tid=" + tid + " title=" + title);
    }
}
