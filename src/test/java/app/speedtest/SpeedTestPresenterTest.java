/*
 * Robolectric tests that run a full speed test from the main screen's start button. The first runs
 * it against a local server on the port of the speed_server_url resource, then checks the result
 * screen that opens, the saved history and the restored panels. Further cases cover a slow ping, a
 * run with no server, the needle's angle bands and the speed formatter. Each test first marks
 * external storage as mounted, because HistoryStore neither reads nor writes otherwise.
 */
package app.speedtest;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.calriren.speedmeter.MActivity;
import com.calriren.speedmeter.MContentlayout;
import com.calriren.speedmeter.R;
import com.calriren.speedmeter.SDetailActivity;
import com.calriren.speedmeter.SpeedApp;
import com.calriren.speedmeter.Wait;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import app.speed.Transfer;
import speedserver.SpeedServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SpeedTestPresenterTest {

    /**
     * One mebibyte; the speeds below are in bytes per second.
     */
    private static final long M = 1048576;

    @Before
    public void mountStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    private static MActivity tapStart() {
        // setup runs the activity through create, start and resume, so its views and fragment
        // exist before the click.
        MActivity main = Robolectric.buildActivity(MActivity.class).setup().get();
        main.findViewById(R.id.speed_button).performClick();
        // Idling advances the paused main looper 100 ms so the click's posted UI changes take
        // effect; the test threads and real time run on regardless.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(View.VISIBLE, main.findViewById(R.id.speed_panel).getVisibility());
        return main;
    }

    @Test
    public void startTapMeasuresOpensTheResultAndSavesIt() throws Exception {
        String url = SpeedApp.getInstance().getString(R.string.speed_server_url);
        // Binding to the configured port lets Transfer.open reach this server without changing the
        // resource.
        SpeedServer server = SpeedServer.start(Uri.parse(url).getPort());
        try {
            final MActivity main = tapStart();
            // The gauge content is the first child of the fragment container.
            final MContentlayout content = (MContentlayout) ((ViewGroup) main.findViewById(R.id.fragment)).getChildAt(0);
            // Waits until the upload phase has shown a rate and the needle has left its -30 degree
            // rest angle, which needleAngleFollowsTheSpeedBands maps to speed 0.
            Wait.until(() -> content.uploadValue.getText().length() > 0 && content.gaugeImage.getRotation() > -30f);
            // peek leaves the intent queued, so getNextStartedActivity below can still take it.
            Wait.until(() -> shadowOf(main).peekNextStartedActivity() != null);
            // The record is saved right after the result screen is opened.
            Wait.until(() -> HistoryStore.getInstance().loadHistory() != null);

            Intent result = shadowOf(main).getNextStartedActivity();
            assertEquals(SDetailActivity.class.getName(), result.getComponent().getClassName());
            // The record arrives as a Serializable extra under "detail".
            SpeedRecord record = (SpeedRecord) result.getSerializableExtra("detail");
            assertTrue(record.getPing() > 0 && record.getDownload() > 0 && record.getUpload() > 0);
            List history = HistoryStore.getInstance().loadHistory();
            // The newest history entry is the record that was just opened, matched by its
            // timestamp.
            assertEquals(record.getTimestamp(), ((SpeedRecord) history.get(0)).getTimestamp());

            // Lets the last posted UI updates run before the screen is compared with the record.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            // The last progress carries the final download rate.
            Transfer.Result last = new Transfer.Result();
            // The record's download value is narrowed to long to fit Transfer.Result's field.
            last.download = (long) record.getDownload();
            Map shown = new SpeedTestCallback.SpeedFormatter(null).format(last);
            // Formatting through the same SpeedFormatter keeps this check independent of units and
            // rounding.
            assertEquals(shown.get("down") + "" + shown.get("downUnit"), content.downloadValue.getText().toString());
            assertEquals(View.VISIBLE, main.findViewById(R.id.start_panel).getVisibility());
            assertEquals(View.GONE, main.findViewById(R.id.speed_panel).getVisibility());
            // After the run the content frame is hidden again, along with the speed panel.
            assertEquals(View.GONE, content.contentFrame.getVisibility());
        } finally {
            server.stop();
        }
    }

    @Test
    public void aPingThatEndsAfterTheTransferOpensAndSavesOneResultWithIt() throws Exception {
        String url = SpeedApp.getInstance().getString(R.string.speed_server_url);
        // Takes the configured port on loopback so the app's requests reach this handler, which
        // slows only /ping.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), Uri.parse(url).getPort()), 0);
        // A cached pool lets a sleeping /ping request run alongside the transfer requests instead
        // of queueing behind them.
        server.setExecutor(Executors.newCachedThreadPool());
        // Five pings of 1.5 s each outlast the 6 s transfer.
        server.createContext("/", exchange -> {
            byte[] buffer = new byte[65536];
            // Reading the whole request body lets upload POSTs finish before the reply is sent.
            while (exchange.getRequestBody().read(buffer) != -1) {
            }
            if (exchange.getRequestURI().getPath().equals("/ping")) {
                try {
                    // 1.5 s stays under Transfer's 2 s read timeout, so each ping succeeds with
                    // about 1500 ms instead of failing as 0.
                    Thread.sleep(1500);
                } catch (InterruptedException e) {
                    return;
                }
            }
            // Every path, /download included, gets a 64 KiB body, so the download phase keeps
            // making requests until its 3 s are up.
            exchange.sendResponseHeaders(200, buffer.length);
            exchange.getResponseBody().write(buffer);
            exchange.close();
        });
        server.start();
        try {
            final MActivity main = tapStart();
            Wait.until(() -> shadowOf(main).peekNextStartedActivity() != null);
            // The opened record still carries a positive ping, even though the transfer finished
            // before the pings did.
            assertTrue(((SpeedRecord) shadowOf(main).getNextStartedActivity().getSerializableExtra("detail")).getPing() > 0);
            Wait.until(() -> HistoryStore.getInstance().loadHistory() != null);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            assertEquals(View.VISIBLE, main.findViewById(R.id.start_panel).getVisibility());
            // Exactly one entry shows that the late pings did not cause a second save.
            assertEquals(1, HistoryStore.getInstance().loadHistory().size());
        } finally {
            // Stopping with a delay of 0 ends the server at once, even while a handler may still
            // be sleeping.
            server.stop(0);
        }
    }

    @Test
    public void withNoServerTheTapSavesAndOpensNothing() throws Exception {
        MActivity main = tapStart();
        // 1.5 s of real time lets the background attempts fail before the test checks that nothing
        // followed.
        final long end = System.currentTimeMillis() + 1500;
        Wait.until(() -> System.currentTimeMillis() > end);
        // With every connection refused, SpeedTest completes with null, so neither the result
        // screen nor the history receives a record.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertNull(HistoryStore.getInstance().loadHistory());
    }

    @Test
    public void needleAngleFollowsTheSpeedBands() {
        SpeedTestPresenter presenter = new SpeedTestPresenter();
        View needle = new View(SpeedApp.getInstance());
        long[] speeds = {0, M / 32, M / 16, M / 8, M / 4, M / 2, M, 3 * M, 5 * M, 10 * M, 55 * M, 100 * M, 1000 * M};
        // Each angle matches the speed at the same index: -30 at 0, -15 at M/32, then 30 degrees
        // per doubling from 0 at M/16 to 120 at M, smaller steps above M, and a ceiling of 210
        // that is reached at 100 M and kept at 1000 M.
        float[] angles = {-30, -15, 0, 30, 60, 90, 120, 135, 150, 180, 195, 210, 210};
        for (int i = 0; i < speeds.length; i++) {
            presenter.updateAngle(needle, speeds[i]);
            // The rotation is read only after 300 ms of looper time, so any updates that
            // updateAngle posts to the main looper have run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            assertEquals("speed " + speeds[i], angles[i], needle.getRotation(), 0.01f);
        }
    }

    @Test
    public void formatterPicksBinaryUnitsAndTwoDigitHundredths() {
        Transfer.Result result = new Transfer.Result();
        result.download = 500;
        result.upload = 1536;
        // The keys down/downUnit and up/upUnit hold the number and the unit, which the UI shows
        // joined together.
        Map map = new SpeedTestCallback.SpeedFormatter(null).format(result);
        assertEquals("500 B/s", map.get("down") + "" + map.get("downUnit"));
        // 1536 bytes is 1.5 K yet shows as 1, so K values print no fraction.
        assertEquals("1 K/s", map.get("up") + "" + map.get("upUnit"));

        result.download = 1572864;
        result.upload = 1100000;
        map = new SpeedTestCallback.SpeedFormatter(null).format(result);
        assertEquals("1.50 M/s", map.get("down") + "" + map.get("downUnit"));
        // 1,100,000 / 1,048,576 is about 1.049 and shows as 1.04, so hundredths are cut, not
        // rounded; 1,572,864 is exactly 1.5 M.
        assertEquals("1.04 M/s", map.get("up") + "" + map.get("upUnit"));
    }
}
