/*
 * Callback contract that PingTest drives: onStart, then five onSample calls, then onStop.
 */
package app.speed;

/**
 * Receives the events of one ping test, all on the test's background thread.
 */
public interface PingListener {

    void onStart();

    /**
     * Called once per request; a failed request gives a sample of 0.
     */
    void onSample(PingResult result);

    void onStop();
}
