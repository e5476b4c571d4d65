/*
 * Robolectric tests of the history screen, which each test opens as a user would: a click on the
 * main screen's history button, then HActivity built from the intent that click started. Records
 * go in through HistoryStore's shared instance before the screen opens. The list and the empty
 * view are filled by a background load, so the tests poll them with Wait.until.
 */
package com.calriren.speedmeter;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import app.speedtest.HistoryStore;
import app.speedtest.SpeedRecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HActivityTest {

    /**
     * Every test sees external storage as mounted before any activity is built.
     */
    @Before
    public void mountStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    private static HActivity openHistory() {
        MActivity main = Robolectric.buildActivity(MActivity.class).setup().get();
        main.findViewById(R.id.history_button).performClick();
        Intent history = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(HActivity.class, history).setup().get();
    }

    @Test
    public void historyListsRecordsNewestFirstAndARowOpensItsResult() throws Exception {
        SpeedRecord older = new SpeedRecord();
        older.setTimestamp(1000);
        older.setDownload(1024);
        HistoryStore.getInstance().saveRecord(older);
        SpeedRecord newer = new SpeedRecord();
        newer.setTimestamp(2000);
        newer.setDownload(1572864);
        newer.setUpload(2048);
        newer.setPing(23);
        HistoryStore.getInstance().saveRecord(newer);

        HActivity history = openHistory();
        final RecyclerView list = history.findViewById(R.id.list_view);
        // Both rows exist only after the load has delivered both records.
        Wait.until(() -> list.getChildCount() == 2);
        assertEquals(View.GONE, history.findViewById(R.id.empty_view).getVisibility());
        // Child 0 holds the record saved second, timestamp 2000, so the rows run newest first.
        View row = list.getChildAt(0);
        assertEquals("23 ms", ((TextView) row.findViewById(R.id.ping_text)).getText().toString());
        // 1572864 is 1.5 × 1048576, shown as 1.5 M/s, and 2048 shows as 2 K/s; the rows drop the b
        // that the main screen's rates carry.
        assertEquals("1.5 M/s", ((TextView) row.findViewById(R.id.download_text)).getText().toString());
        assertEquals("2 K/s", ((TextView) row.findViewById(R.id.upload_text)).getText().toString());

        row.performClick();
        Intent result = shadowOf(history).getNextStartedActivity();
        assertEquals(SDetailActivity.class.getName(), result.getComponent().getClassName());
        // The row hands its SpeedRecord over as the "detail" extra.
        assertEquals(2000, ((SpeedRecord) result.getSerializableExtra("detail")).getTimestamp());
    }

    @Test
    public void noHistoryShowsTheEmptyView() throws Exception {
        final HActivity history = openHistory();
        Wait.until(() -> history.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
        assertEquals(0, ((RecyclerView) history.findViewById(R.id.list_view)).getChildCount());
        // The load's pool lets its thread end.
        Wait.until(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().startsWith("pool-5-1-thread-")));
    }

    @Test
    public void toolbarUpArrowActsAsBack() {
        HActivity history = openHistory();
        Toolbar toolbar = history.findViewById(R.id.toolbar);
        // The up arrow is found by type among the toolbar's children, and clicking it must finish
        // the screen as Back does.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(history.isFinishing());
    }
}
