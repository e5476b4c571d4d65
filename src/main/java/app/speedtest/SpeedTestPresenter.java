/*
 * Runs one speed test: it starts a ping test and a transfer test together, collects both into a
 * shared ResultBundle and SpeedRecord, and moves a gauge needle as progress arrives. attachView
 * must run first, because it captures the context and the starting sizes of the content frame and
 * gauge. Finishing the run is split between the ping listener here and SpeedTestCallback, which
 * coordinate through speedReady and the busy flag that each run resets.
 */
package app.speedtest;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;

import app.speed.PingListener;
import app.speed.PingResult;
import app.speed.PingTest;
import app.speed.SpeedTest;

import com.calriren.speedmeter.MActivity;
import com.calriren.speedmeter.MContentlayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class SpeedTestPresenter extends Presenter {

    private static final long M = 1048576;
    /**
     * running is true from runSpeedTest until scheduleReveal; started stays true after the first
     * run.
     */
    public boolean running = false;
    public boolean started = false;
    private int frameWidth;
    private int frameHeight;
    private int gaugeWidth;
    private int gaugeHeight;
    Context context;
    private float currentAngle;
    private float targetAngle;
    /**
     * Makes scheduleReveal act only once per run.
     */
    private boolean busy = false;
    /**
     * SpeedTestCallback clears this when the transfer starts and sets it when the transfer
     * completes.
     */
    boolean speedReady;

    private void show(View view) {
        view.setVisibility(View.VISIBLE);
    }

    private void applyLayout(MContentlayout layout) {
        layout.infoContainer.setVisibility(View.VISIBLE);


        ViewGroup.LayoutParams frame = layout.contentFrame.getLayoutParams();
        ViewGroup.LayoutParams gauge = layout.gaugeImage.getLayoutParams();
        frame.width = frameWidth;
        frame.height = frameHeight;
        gauge.width = gaugeWidth;
        gauge.height = gaugeHeight;
        layout.contentFrame.setLayoutParams(frame);
        layout.gaugeImage.setLayoutParams(gauge);
        show(layout.contentFrame);
        show(layout.infoContainer);
    }

    private void rotate(View view, float from, float to) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "rotation", from, to);
        animator.setDuration(300);
        animator.setInterpolator(new BounceInterpolator());
        animator.start();
    }

    // Maps a speed in bytes per second onto the gauge needle angle, 30 degrees per band
    final void updateAngle(View view, long downloadSpeed) {
        // Band limits in bytes per second are 64, 128, 256 and 512 KiB, then 1, 5, 10 and 100 MiB.
        // Below 64 KiB the angle is negative, 0 gives -30, and the angle caps at 210. Example:
        // 196608 B/s falls in the 128 to 256 KiB band, so 30 + 65536*30/131072 = 45 degrees.
        if (downloadSpeed < M / 16) {
            targetAngle = -(M / 16 - downloadSpeed) * 30f / (M / 16);
        } else if (downloadSpeed < M / 8) {
            targetAngle = (downloadSpeed - M / 16) * 30f / (M / 16);
        } else if (downloadSpeed < M / 4) {
            targetAngle = 30 + (downloadSpeed - M / 8) * 30f / (M / 8);
        } else if (downloadSpeed < M / 2) {
            targetAngle = 60 + (downloadSpeed - M / 4) * 30f / (M / 4);
        } else if (downloadSpeed < M) {
            targetAngle = 90 + (downloadSpeed - M / 2) * 30f / (M / 2);
        } else if (downloadSpeed < M * 5) {
            targetAngle = 120 + (downloadSpeed - M) * 30f / (M * 4);
        } else if (downloadSpeed < M * 10) {
            targetAngle = 150 + (downloadSpeed - M * 5) * 30f / (M * 5);
        } else if (downloadSpeed < M * 100) {
            targetAngle = 180 + (downloadSpeed - M * 10) * 30f / (M * 90);
        } else {
            targetAngle = 210;
        }
        // currentAngle is updated at once, so the next call animates from this target even while
        // this animation is still running.
        rotate(view, currentAngle, targetAngle);
        currentAngle = targetAngle;
    }

    /**
     * Only the first call after runSpeedTest resets busy does anything; it clears running and
     * posts the hiding of the frame and info container to the main thread.
     */
    final void scheduleReveal(final ResultBundle results) {
        if (busy) {
            return;
        }
        busy = true;
        running = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                MContentlayout layout = (MContentlayout) view.get();
                layout.contentFrame.setVisibility(View.GONE);
                layout.infoContainer.setVisibility(View.GONE);
            }
        });

    }


    /**
     * Thin map wrapper whose count of distinct keys tells the callbacks when the run is complete.
     */
    class ResultBundle implements Serializable {
        private HashMap data = new HashMap();

        public ResultBundle() {
        }

        public void put(Object key, Object value) {
            data.put(key, value);
        }

        public int size() {
            return data.size();
        }
    }

    @Override
    public void attachView(BaseView baseView) {
        super.attachView(baseView);
        if (baseView != null) {
            // baseView must be an MContentlayout, or the cast throws.
            MContentlayout layout = (MContentlayout) baseView;
            context = layout.getContext();
            // Sizes are saved at attach time so applyLayout can restore them on later runs.
            frameWidth = layout.contentFrame.getLayoutParams().width;
            frameHeight = layout.contentFrame.getLayoutParams().height;
            gaugeWidth = layout.gaugeImage.getLayoutParams().width;
            gaugeHeight = layout.gaugeImage.getLayoutParams().height;
        }
    }

    public void runSpeedTest() {
        final MContentlayout layout = (MContentlayout) view.get();
        final SpeedRecord record = new SpeedRecord();
        // From the second run on, the layout is shown again using the sizes captured at attach
        // time.
        if (started) {
            applyLayout(layout);
        }
        started = true;
        running = true;
        final ResultBundle results = new ResultBundle();
        final ArrayList samples = new ArrayList();
        busy = false;
        final SpeedTestCallback callback = new SpeedTestCallback(this, layout, results, record);
        PingTest pingTest = new PingTest();
        pingTest.setListener(new PingListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSample(PingResult sample) {
                // Zero samples are dropped so they do not pull the average down.
                if (sample.getValue() == 0) {
                    return;
                }
                samples.add(sample.getValue());

            }

            @Override
            public void onStop() {
                float avg = 0;
                for (int i = 0; i < samples.size(); i++) {
                    avg += (Float) samples.get(i);
                }
                // With no samples this is 0/0, which gives NaN; NaN fails avg > 0, so ping stays
                // "0". Example: samples 20, 30 and 40 average 30, which is stored as ping 30.
                avg = avg / samples.size();
                String pingS = "0";
                if (avg > 0) {
                    record.setPing((long) avg);
                    pingS = "" + record.getPing();
                }
                results.put("ping", pingS);
                // The ping half shows and records the result only if the transfer has already
                // completed; otherwise onComplete does it.
                if (speedReady) {
                    scheduleReveal(results);
                    record.setTimestamp(System.currentTimeMillis());
                    ((MActivity) context).runOnUiThread(callback.new DelayedPostRunnable(callback));
                    if (!((Activity) context).isFinishing()) {
                        Navigator.startDetailActivity((Activity) context, record);
                    }
                    HistoryStore.getInstance().saveRecord(record);
                }
            }

        });
        final SpeedTest test = new SpeedTest();
        test.setListener(callback);
        // Both tests start together; whichever of ping onStop and transfer onComplete runs later
        // shows and saves the result.
        pingTest.start();
        test.execute();
    }

}
