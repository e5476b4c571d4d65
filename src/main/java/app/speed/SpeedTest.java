/*
 * Measures throughput in two back-to-back 3-second phases on one background thread: repeated
 * downloads first, then repeated chunked uploads. Both phases share the byte counter and clock
 * fields through reset, running, count and rate. On each transfer, count sends a partial
 * Transfer.Result to the listener at most every 250 ms. An IOException in either phase ends the
 * run with a null result.
 */
package app.speed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

/**
 * Measures the download rate, then the upload rate, against the speed server on a background
 * thread, each for a fixed time.
 */
public class SpeedTest {

    // Phase length and progress interval, in nanoseconds.
    private static final long PHASE = 3000000000L;
    private static final long INTERVAL = 250000000L;
    /**
     * Upper bound of one POST body; if the phase is still running after 4 MiB, the loop starts a
     * new request.
     */
    private static final int UPLOAD_SIZE = 4 * 1024 * 1024;

    /**
     * Shared read and write buffer; its 16 KiB length is also the upload chunk size and the byte
     * count added per write.
     */
    private final byte[] buffer = new byte[16384];
    private Transfer.Listener listener;
    /**
     * Chooses which rate a progress report fills in.
     */
    private boolean uploading;
    /**
     * Download rate kept after the first phase, so progress during the upload can still report it.
     */
    private long download;
    private long begin;
    private long reported;
    private long bytes;

    public void setListener(Transfer.Listener listener) {
        this.listener = listener;
    }

    /**
     * Returns at once; the listener gets onStart, onProgress about every 250 ms, then onComplete
     * with both rates, or with null on an IOException.
     */
    public void execute() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                listener.onStart();
                Transfer.Result result;
                try {
                    download = download();
                    // The download rate is stored in the field before upload starts; an exception
                    // during the download skips the upload entirely.
                    result = result(download, upload());
                } catch (IOException e) {
                    result = null;
                }
                listener.onComplete(result);
            }
        }).start();
    }

    // Repeats GET /download until the phase time is up.
    private long download() throws IOException {
        reset(false);
        while (running()) {
            HttpURLConnection connection = Transfer.open("/download");
            try {
                InputStream in = connection.getInputStream();
                int n;
                // Checking running before each read ends the phase partway through a body once 3 s
                // have passed, instead of waiting for the response to finish.
                while (running() && (n = in.read(buffer)) != -1) {
                    count(n);
                }
            } finally {
                // disconnect runs on both early exit and failure, so a body that was cut short
                // still has its connection closed.
                connection.disconnect();
            }
        }
        return rate();
    }

    // Repeats chunked POST /upload bodies until the phase time is up, reading each response.
    private long upload() throws IOException {
        reset(true);
        while (running()) {
            HttpURLConnection connection = Transfer.open("/upload");
            try {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setChunkedStreamingMode(buffer.length);
                OutputStream out = connection.getOutputStream();
                // With the 16,384-byte buffer a full body is 256 writes; the loop also stops early
                // when the phase time runs out.
                for (int sent = 0; sent < UPLOAD_SIZE && running(); sent += buffer.length) {
                    out.write(buffer);
                    count(buffer.length);
                }
                out.close();
                // Reading the response finishes the exchange before the next request is made.
                Transfer.drain(connection.getInputStream());
            } finally {
                connection.disconnect();
            }
        }
        return rate();
    }

    private void reset(boolean upload) {
        uploading = upload;
        bytes = 0;
        begin = System.nanoTime();
        // Starting reported at begin delays the first progress report until 250 ms into the phase.
        reported = begin;
    }

    private boolean running() {
        return System.nanoTime() - begin < PHASE;
    }

    // Adds n transferred bytes and reports progress if the interval has passed.
    private void count(int n) {
        bytes += n;
        long now = System.nanoTime();
        if (now - reported >= INTERVAL) {
            reported = now;
            // During the download the upload rate is reported as 0; during the upload the stored
            // download rate is carried along.
            listener.onProgress(uploading ? result(download, rate()) : result(rate(), 0));
        }
    }

    // Bytes per second since the phase began.
    private long rate() {
        long elapsed = System.nanoTime() - begin;
        // Example: 12,000,000 bytes over 3,000,000,000 ns gives 4,000,000 bytes per second; zero
        // elapsed time yields 0 instead of a division by zero.
        return elapsed > 0 ? (long) (bytes * 1e9 / elapsed) : 0;
    }

    private static Transfer.Result result(long download, long upload) {
        Transfer.Result result = new Transfer.Result();
        result.download = download;
        result.upload = upload;
        return result;
    }
}
