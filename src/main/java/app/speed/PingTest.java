/*
 * Measures latency by timing five sequential GET requests to /ping on a new thread, passing each
 * sample to the listener as it is taken.
 */
package app.speed;

import java.io.IOException;

/**
 * Times a few GET requests to the speed server's /ping on a background thread.
 */
public class PingTest {

    private static final int SAMPLES = 5;

    private PingListener listener;

    public void setListener(PingListener listener) {
        this.listener = listener;
    }

    /**
     * Returns at once; the listener gets onStart, one onSample per request, then onStop.
     */
    public void start() {
        // The listener is called without a null check, so setListener must come before start; each
        // call to start runs on its own new thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                listener.onStart();
                for (int i = 0; i < SAMPLES; i++) {
                    listener.onSample(new PingResult(ping()));
                }
                listener.onStop();
            }
        }).start();
    }

    // Round-trip time in milliseconds of one GET /ping, or 0 if it fails.
    private static float ping() {
        long begin = System.nanoTime();
        try {
            Transfer.drain(Transfer.open("/ping").getInputStream());
        } catch (IOException e) {
            return 0;
        }
        // The timing covers connecting, the headers and the whole body; for example, 42,500,000 ns
        // elapsed gives 42.5 ms.
        return (System.nanoTime() - begin) / 1000000f;
    }
}
