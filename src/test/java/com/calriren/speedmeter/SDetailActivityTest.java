/*
 * Robolectric tests of the result screen, opened with a SpeedRecord in the "detail" extra. It
 * shows the record's ping, speeds and date, the Wi-Fi address and name from the shadowed
 * WifiManager, and the external address that the speed server reports. The first test runs
 * SpeedServer on the port of the app's speed_server_url and stops it in finally, so the port is
 * free again even when an assertion fails.
 */
package com.calriren.speedmeter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;

import app.speedtest.SpeedRecord;
import speedserver.SpeedServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SDetailActivityTest {

    private static SDetailActivity showResult() {
        SpeedRecord record = new SpeedRecord();
        record.setPing(23);
        record.setDownload(1572864);
        record.setUpload(1536);
        record.setTimestamp(System.currentTimeMillis());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SDetailActivity.class).putExtra("detail", record);
        return Robolectric.buildActivity(SDetailActivity.class, intent).setup().get();
    }

    private static String text(SDetailActivity detail, int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    @Test
    public void resultScreenShowsTheRecordWifiAndExternalAddress() throws Exception {
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setInetAddress(InetAddress.getByAddress(new byte[]{(byte) 192, (byte) 168, 1, (byte) 200}));
        // The SSID is given in quotes, as Android reports it, and must show as Home.
        shadowOf(wifi).setSSID("\"Home\"");
        WifiManager wifiManager = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifiManager).setConnectionInfo(wifi);
        String url = RuntimeEnvironment.getApplication().getString(R.string.speed_server_url);
        // Listening on the port of the app's speed_server_url lets the external-address request be
        // answered locally.
        SpeedServer server = SpeedServer.start(Uri.parse(url).getPort());
        try {
            final SDetailActivity detail = showResult();
            assertEquals("23 ms", text(detail, R.id.ping_text));
            assertEquals("1.5 M/s", text(detail, R.id.download_text));
            // 1572864 bytes show as 1.5 M/s and 1536 as 1.5 K/s, the same format as the history
            // rows.
            assertEquals("1.5 K/s", text(detail, R.id.upload_text));
            assertTrue(text(detail, R.id.date_text).matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}"));
            assertEquals("192.168.1.200", text(detail, R.id.ip_text));
            assertEquals("Home", text(detail, R.id.wifi_name_text));
            assertEquals(View.VISIBLE, detail.findViewById(R.id.wifi_name_row).getVisibility());
            // The external address comes back from a request off the main thread, so it is polled;
            // the server sees the loopback caller.
            Wait.until(() -> text(detail, R.id.external_ip_text).equals("127.0.0.1"));
            // Both native ad slots answer with no ad, so the container stays hidden.
            assertEquals(View.GONE, detail.findViewById(R.id.ad_container).getVisibility());
        } finally {
            server.stop();
        }
    }

    @Test
    public void noWifiNameHidesItsRow() {
        SDetailActivity detail = showResult();
        ShadowLooper.idleMainLooper();
        // With no Wi-Fi name set, its row and divider are hidden, and the unset address reads
        // 0.0.0.0.
        assertEquals(View.GONE, detail.findViewById(R.id.wifi_name_row).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.wifi_name_divider).getVisibility());
        assertEquals("0.0.0.0", text(detail, R.id.ip_text));
    }
}
