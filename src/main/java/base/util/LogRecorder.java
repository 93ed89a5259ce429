package base.util;

import com.valvavel.forum.MyApplication;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** The local diagnostic log: lines appended to a file in the app's files folder. */
public final class LogRecorder {

    private static final LogRecorder instance = new LogRecorder();

    private LogRecorder() {
    }

    public static LogRecorder getInstance() {
        return instance;
    }

    private File getFile() {
        return new File(MyApplication.mContext.getFilesDir(), "record.log");
    }

    public void record(String msg) {
        write("I", msg);
    }

    public void recordError(String msg) {
        write("E", msg);
    }

    private synchronized void write(String level, String msg) {
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        try (FileWriter writer = new FileWriter(getFile(), true)) {
            writer.write(time + " " + level + " " + msg + "\n");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
