/*
 * Mutable holder for one sample of download and upload speeds in bytes per second.
 */
package app.speedtest;

public class SpeedSnapshot {
    public double downloadSpeed;
    public double uploadSpeed;
}
