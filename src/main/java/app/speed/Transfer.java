/*
 * Gathers SpeedTest's listener and result types with the two HTTP helpers that PingTest and
 * SpeedTest call: open builds a connection with short timeouts, and drain consumes a response
 * body.
 */
package app.speed;

import com.calriren.speedmeter.R;
import com.calriren.speedmeter.SpeedApp;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Types shared by the transfer test, and the HTTP helpers the speed classes use to reach the
 * speed server.
 */
public final class Transfer {

    /**
     * Connect and read timeout in milliseconds, so a stalled server shows up as an IOException
     * after 2 s.
     */
    private static final int TIMEOUT = 2000;

    /**
     * Receives the events of one transfer test, all on the test's background thread.
     */
    public interface Listener {

        void onStart();

        /**
         * Gets the running rates while a phase is still going.
         */
        void onProgress(Transfer.Result result);

        /**
         * Gets null if the test failed, for example because the server could not be reached.
         */
        void onComplete(Transfer.Result result);
    }

    /**
     * Transfer rates in bytes per second.
     */
    public static class Result {
        public long download;
        public long upload;
    }

    // Opens a connection to path on the server named by the speed_server_url resource.
    static HttpURLConnection open(String path) throws IOException {
        // The path is appended to the resource string exactly as given, so "/ping" joins the base
        // URL directly.
        String base = SpeedApp.getInstance().getString(R.string.speed_server_url);
        // openConnection does not connect yet; the request goes out once the caller asks for a
        // stream.
        HttpURLConnection connection = (HttpURLConnection) new URL(base + path).openConnection();
        connection.setConnectTimeout(TIMEOUT);
        connection.setReadTimeout(TIMEOUT);
        return connection;
    }

    // Reads in to its end and closes it, so the connection can be reused.
    static void drain(InputStream in) throws IOException {
        try {
            byte[] buffer = new byte[4096];
            while (in.read(buffer) != -1) {
                // discard
            }
        } finally {
            // Closing in finally also releases the stream when a read fails.
            in.close();
        }
    }
}
