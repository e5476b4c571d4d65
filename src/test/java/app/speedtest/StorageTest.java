/*
 * Robolectric tests of HistoryStore and Prefs: the order of history records, how history depends
 * on the external storage state, that an unreadable history file is kept, and that Prefs groups
 * stay separate.
 */
package app.speedtest;

import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import com.calriren.speedmeter.SpeedApp;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class StorageTest {

    /**
     * Only the timestamp is set, since the tests read nothing but order and counts.
     */
    private static SpeedRecord record(long timestamp) {
        SpeedRecord record = new SpeedRecord();
        record.setTimestamp(timestamp);
        return record;
    }

    @Test
    public void historyKeepsTheNewestRecordFirst() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        HistoryStore.getInstance().saveRecord(record(1));
        HistoryStore.getInstance().saveRecord(record(2));
        List history = HistoryStore.getInstance().loadHistory();
        assertEquals(2, history.size());
        // Timestamp 2 was saved second but comes first, so new records go at the front.
        assertEquals(2, ((SpeedRecord) history.get(0)).getTimestamp());
    }

    @Test
    public void historyIsNeitherReadNorWrittenWhenStorageIsNotMounted() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        HistoryStore.getInstance().saveRecord(record(1));
        // From here HistoryStore must act as though storage were gone: loading returns null and
        // saving is dropped.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        assertNull(HistoryStore.getInstance().loadHistory());
        HistoryStore.getInstance().saveRecord(record(2));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Only the record saved while mounted is present, so the save made while unmounted wrote
        // nothing.
        assertEquals(1, HistoryStore.getInstance().loadHistory().size());
    }

    @Test
    public void anUnreadableHistoryFileIsKeptWhenARecordIsSaved() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // "history_key" in the app's files directory is the file HistoryStore keeps its history
        // in.
        File file = new File(SpeedApp.getInstance().getFilesDir(), "history_key");
        // Three bytes that HistoryStore cannot parse as history.
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        HistoryStore.getInstance().saveRecord(record(1));
        // The unreadable file survives byte for byte, so a save never replaces history it failed
        // to read.
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void prefsKeepEachGroupsKeysApart() {
        Prefs.getInstance().putInt("level", 5);
        Prefs.getInstance().putGroupInt("other", "level", 7);
        // putInt writes into the group named "default", which getGroupInt reads back as 5.
        assertEquals(5, Prefs.getInstance().getGroupInt("default", "level", 0));
        assertEquals(5, Prefs.getInstance().getInt("level", 0));
        // The same key under "other" keeps its own value.
        assertEquals(7, Prefs.getInstance().getGroupInt("other", "level", 0));
    }
}
