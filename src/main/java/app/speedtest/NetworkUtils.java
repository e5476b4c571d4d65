/*
 * Static helpers that format timestamps and speeds, and that read the device's Wi-Fi details and
 * its external address.
 */
package app.speedtest;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.calriren.speedmeter.MActivity;
import com.calriren.speedmeter.R;
import com.calriren.speedmeter.SpeedApp;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public abstract class NetworkUtils {

    public static String formatDate(long timestamp) {
        // A new formatter on each call means no SimpleDateFormat instance is shared between
        // threads; Locale.US keeps the digits ASCII, and the device's default time zone applies.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(timestamp));
    }

    public static String formatTime(long timestamp) {
        return new SimpleDateFormat("HH:mm:ss", Locale.US).format(new Date(timestamp));
    }

    public static String formatSpeed(double speed) {
        return MActivity.formatSpeed(speed);
    }

    public static WifiInfo getWifiInfo(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        // The WifiInfo describes the current Wi-Fi connection at the moment of the call.
        return wifiManager.getConnectionInfo();
    }

    /**
     * WifiInfo packs the address little-endian: the first byte is the lowest.
     */
    public static String intToIp(int ip) {
        return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "."
                + ((ip >> 24) & 0xFF);
    }

    /**
     * The SSID without its quotes, or null when there is none.
     */
    public static String getWifiName(Context context) {
        String ssid = getWifiInfo(context).getSSID();
        // The platform reports this placeholder when the SSID is unavailable, and it is treated
        // the same as no SSID.
        if (ssid == null || "<unknown ssid>".equals(ssid)) {
            return null;
        }
        // SSIDs arrive wrapped in double quotes; replace removes every quote, including any inside
        // the name.
        return ssid.replace("\"", "");
    }

    /**
     * This device's address as the address-echo server sees it, or null when it can't be had.
     */
    public static String getExternalIp() {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(
                    SpeedApp.getInstance().getString(R.string.external_ip_url)).openConnection();
            try {
                // Only the first line of the body is returned, and an empty body gives null from
                // readLine; unlike Transfer.open, no timeouts are set here.
                return new BufferedReader(new InputStreamReader(connection.getInputStream())).readLine();
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            return null;
        }
    }
}
