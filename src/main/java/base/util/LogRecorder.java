package base.util;

import com.valvavel.forum.MyApplication;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** The diagnostic record: lines appended to a file in the app's files directory. */
public final class LogRecorder {

    private static final LogRecorder instance = new LogRecorder();

    private LogRecorder() {
    }

    public static LogRecorder getInstance() {
        return instance;
    }

    public void record(String msg) {
        append("I", msg);
    }

    public void recordError(String msg) {
        append("E", msg);
    }

    /** The record file. */
    public File file() {
        return new File(MyApplication.mContext.getFilesDir(), "record.log");
    }

    private synchronized void append(String level, String msg) {
        try (FileWriter writer = new FileWriter(file(), true)) {
            writer.write(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()) + " " + level + " " + msg + "\n");
        } catch (IOException ignored) {
            // a diagnostic line that can't be written is dropped
        }
    }
}
