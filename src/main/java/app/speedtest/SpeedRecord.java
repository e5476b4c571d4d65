/*
 * Serializable result of one speed test: ping, download and upload speeds, and a timestamp. It is
 * stored in history and passed to the detail screen. failed has no setter in this class and starts
 * false; HistoryStore skips records whose flag is true.
 */
package app.speedtest;

import java.io.Serializable;

public class SpeedRecord implements Serializable {
    private long ping;
    private double download;
    private double upload;
    private long timestamp;

    private int version = 0;
    private boolean failed = false;

    public long getPing() {
        return ping;
    }

    public double getDownload() {
        return download;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public double getUpload() {
        return upload;
    }

    public boolean isFailed() {
        return failed;
    }

    public void setPing(long ping) {
        this.ping = ping;
    }

    public void setDownload(double download) {
        this.download = download;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setUpload(double upload) {
        this.upload = upload;
    }
}
