/*
 * Samples the device's receive and transmit byte counters once a second on a Timer thread and
 * pushes the resulting speeds to the activity. Each sample compares the current counter with the
 * value kept from the previous sample, so each speed is bytes per second over the last interval. A
 * single SpeedSnapshot object is reused and handed over on every tick. start must be called before
 * stop.
 */
package app.speedtest;

import com.calriren.speedmeter.MActivity;

import app.net.Traffic;

import java.util.Timer;
import java.util.TimerTask;

public class SpeedMonitor {

    private MActivity activity;
    private double lastDownload;
    private double lastUpload;
    private long lastDownloadTime;
    private long lastUploadTime;

    private TimerTask timerTask;
    private Timer timer;
    private SpeedSnapshot snapshot;

    public SpeedMonitor(MActivity activity) {
        this.activity = activity;
    }

    /**
     * The first call, and any call after a zero counter, only records a baseline and returns 0.
     * Growth under 512 bytes also reports 0. Example: 10240 bytes over 1000 ms gives 10240 B/s.
     */
    private double calculateDownloadSpeed() {
        double download;
        if (lastDownload == 0 || lastDownloadTime == 0) {
            download = 0d;
            lastDownload = Traffic.rxBytes();
            lastDownloadTime = System.currentTimeMillis();
        } else {
            double currentDownload = Traffic.rxBytes();
            long currentTime = System.currentTimeMillis();
            if (currentDownload - lastDownload < 512) {
                download = 0d;
                lastDownload = currentDownload;
                lastDownloadTime = currentTime;
            } else {
                download = (currentDownload - lastDownload) / (currentTime - lastDownloadTime) * 1000;
                lastDownload = currentDownload;
                lastDownloadTime = currentTime;
            }
        }
        return download;
    }

    /**
     * Uses the same scheme as the download side, with a 258-byte floor.
     */
    private double calculateUploadSpeed() {
        double upload;
        if (lastUpload == 0 || lastUploadTime == 0) {
            upload = 0d;
            lastUpload = Traffic.txBytes();
            lastUploadTime = System.currentTimeMillis();
        } else {
            double currentUpload = Traffic.txBytes();
            long currentTime = System.currentTimeMillis();
            if (currentUpload - lastUpload < 258) {
                upload = 0d;

                lastUpload = currentUpload;
                lastUploadTime = currentTime;
            } else {
                upload = (currentUpload - lastUpload) / (currentTime - lastUploadTime) * 1000;
                lastUpload = currentUpload;
                lastUploadTime = currentTime;
            }
        }
        return upload;
    }

    private class SampleTask extends TimerTask {
        @Override
        public void run() {
            if (snapshot == null) {
                snapshot = new SpeedSnapshot();
            }
            snapshot.downloadSpeed = calculateDownloadSpeed();
            snapshot.uploadSpeed = calculateUploadSpeed();
            // The same snapshot instance is passed on every tick, and this call runs on the timer
            // thread, not the UI thread.
            activity.setResult(snapshot);
        }
    }

    public void start() {
        if (timer == null) {
            timer = new Timer();
        }
        if (timerTask == null) {
            timerTask = new SampleTask();
        }
        // The first sample runs at once, then repeats with a fixed 1000 ms delay.
        timer.schedule(timerTask, 0, 1000);
    }

    public void stop() {
        timerTask.cancel();
        timer.cancel();
        timerTask = null;
        timer = null;
    }
}
