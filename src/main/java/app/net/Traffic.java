/*
 * Returns the device-wide received and sent byte counts as TrafficStats reports them.
 */
package app.net;

import android.net.TrafficStats;

/**
 * The device's total byte counters, over every network interface.
 */
public abstract class Traffic {

    public static long rxBytes() {
        return TrafficStats.getTotalRxBytes();
    }

    public static long txBytes() {
        return TrafficStats.getTotalTxBytes();
    }
}
