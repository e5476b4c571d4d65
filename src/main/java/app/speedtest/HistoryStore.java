/*
 * Keeps speed test history as one Java-serialized List, stored under a single key in the app's
 * internal files directory. saveRecord reads the whole list, puts the new record at the front and
 * writes the whole list back, so the newest record comes first. The static read and write methods
 * are synchronized on the class, so only one of them touches the file at a time.
 */
package app.speedtest;

import android.content.Context;
import android.os.Environment;

import com.calriren.speedmeter.SpeedApp;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

public class HistoryStore {

    private static HistoryStore instance;
    private static String historyKey = "history_key";

    public HistoryStore() {
    }

    /**
     * Exceptions from close are printed, not thrown, and null is ignored.
     */
    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
    }

    public static synchronized HistoryStore getInstance() {
        if (instance == null) {
            instance = new HistoryStore();
        }

        return instance;
    }

    /**
     * Returns the deserialized object, or null when external storage is not mounted; a missing
     * file throws from the FileInputStream constructor.
     */
    public static synchronized Object readObject(Context context, String key) throws IOException,
            ClassNotFoundException {
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return null;
        }

        Object object = null;
        File file = new File(context.getFilesDir(), key);
        FileInputStream fis = new FileInputStream(file);
        ObjectInputStream ois = null;
        try {
            ois = new ObjectInputStream(fis);
            object = ois.readObject();
        } finally {
            closeQuietly(fis);
            closeQuietly(ois);
        }
        return object;
    }

    public static synchronized void writeObject(Context context, String key, Object object)
            throws IOException{
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return;
        }

        // Overwrites any existing file with the single serialized object.
        File file = new File(context.getFilesDir(), key);
        FileOutputStream fos = new FileOutputStream(file);
        ObjectOutputStream oos = new ObjectOutputStream(fos);
        oos.writeObject(object);
        oos.flush();
        closeQuietly(fos);
        closeQuietly(oos);
    }

    /**
     * Returns null after printing any read exception, such as a missing file, and also when
     * readObject itself returns null.
     */
    public List loadHistory() {
        try {
            return (List) readObject(SpeedApp.getInstance(),
                    historyKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Null or failed records are not stored. Example: stored history [B, A] plus record C is
     * written back as [C, B, A].
     */
    public void saveRecord(SpeedRecord record) {
        if (record == null || record.isFailed()) return;

        List list = loadHistory();
        List newList = new ArrayList();
        newList.add(record);
        // A history file that could not be read is kept rather than rewritten with this record
        // alone; with no file yet, the history starts with this record.
        if (list != null) {
            newList.addAll(list);
        } else if (new File(SpeedApp.getInstance().getFilesDir(), historyKey).exists()) {
            return;
        }
        try {
            writeObject(SpeedApp.getInstance(),
                    historyKey, newList);
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
    }
}
