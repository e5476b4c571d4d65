/*
 * Polls the condition every 20 ms, sleeping so the app's worker threads get time and idling the
 * main looper 20 ms so the results they post are handled; after 20 s it fails the test with "timed
 * out".
 */
package com.calriren.speedmeter;

import android.os.Looper;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Waits for the app's background threads, running the main looper meanwhile as a device would.
 */
public final class Wait {

    private Wait() {
    }

    public static void until(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }
}
