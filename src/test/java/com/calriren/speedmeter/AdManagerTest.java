/*
 * Robolectric test that, with no ad loaded in the test environment, both AdManager show methods
 * report false to their callbacks right away, so the app goes on without an ad.
 */
package com.calriren.speedmeter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

    @Test
    public void preloadsFillNoSlotSoShowingReportsNoAdAndTheFlowGoesOn() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Past the logo's animation, so both the splash and the logo preloads have been answered.
        shadowOf(splash.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertFalse(AdManager.getInstance().isAdReady());

        // A Boolean array lets the lambdas record their results; a null left in a slot would mean
        // that callback never ran.
        final Boolean[] finished = new Boolean[2];
        AdManager.getInstance().showAdThenNotify(splash, adShown -> finished[0] = adShown);
        AdManager.getInstance().showAdOnly(splash, adShown -> finished[1] = adShown);
        // These are checked without idling the looper, so both callbacks ran synchronously inside
        // the show calls.
        assertEquals(Boolean.FALSE, finished[0]);
        assertEquals(Boolean.FALSE, finished[1]);
    }
}
