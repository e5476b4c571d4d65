/*
 * Receives transfer progress and completion from a speed test and turns them into on-screen text,
 * shared results and a saved record. SpeedFormatter formats progress results into text on the
 * calling thread. TextUpdater applies that text on the main thread, copies it into the shared
 * ResultBundle and moves the gauge. Completion fills the record and marks the presenter
 * speedReady. Whichever of this callback and the ping listener finishes last reveals the results,
 * opens the detail screen and saves history.
 */
package app.speedtest;

import android.app.Activity;
import android.os.Handler;

import app.speed.Transfer;

import com.calriren.speedmeter.MActivity;
import com.calriren.speedmeter.MContentlayout;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

class SpeedTestCallback implements Transfer.Listener {
    final SpeedTestPresenter presenter;
    final MContentlayout layout;
    final SpeedTestPresenter.ResultBundle results;
    final SpeedRecord record;

    SpeedTestCallback(SpeedTestPresenter presenter, MContentlayout layout,
                      SpeedTestPresenter.ResultBundle results, SpeedRecord record) {
        this.presenter = presenter;
        this.layout = layout;
        this.results = results;
        this.record = record;
    }

    @Override
    public void onStart() {
        // Clears the flag the ping listener checks, so a ping test that finishes before the
        // transfer cannot finish the run by itself.
        this.presenter.speedReady = false;
    }

    @Override
    public void onProgress(Transfer.Result result) {
        // map runs on the thread that called onProgress; only the subscriber moves to the main
        // thread, because it touches views.
        Observable.just(result)
                .map(new SpeedFormatter(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new TextUpdater(this, result));
    }

    public static  class TextUpdater implements Consumer {
        final SpeedTestCallback callback;
        final Transfer.Result result;

        TextUpdater(SpeedTestCallback callback, Transfer.Result result) {
            this.callback = callback;
            this.result = result;
        }

        /**
         * Shows value plus unit, for example "1.50 " + "M/s", stores the four progress keys and
         * rotates the gauge to the raw download speed.
         */
        public void updateUi(Map map) {
            callback.layout.downloadValue.setText(map.get("down") + (String) map.get("downUnit"));
            callback.layout.uploadValue.setText(map.get("up") + (String) map.get("upUnit"));
            callback.results.put("down", map.get("down"));
            callback.results.put("up", map.get("up"));
            callback.results.put("downUnit", map.get("downUnit"));
            callback.results.put("upUnit", map.get("upUnit"));
            callback.presenter.updateAngle(callback.layout.gaugeImage, this.result.download);
        }

        @Override
        public void accept(Object o) {
            updateUi((Map) o);
        }
    }

    public static  class SpeedFormatter implements Function {
        final SpeedTestCallback callback;

        SpeedFormatter(SpeedTestCallback callback) {
            this.callback = callback;
        }

        /**
         * Scales each speed by 1024 into B/s, K/s or M/s using integer division; M/s gets two
         * decimals taken from the remainder. Example: 1572864 B/s gives 1536 K, then 1 M with
         * remainder 512, and 512*100/1024 = 50, so "1.50 " M/s.
         */
        public Map format(Transfer.Result result) {
            Map map = new HashMap();
            long down = result.download;
            long up = result.upload;
            String downS = " ";
            String upS = " ";
            String downUnit = " ";
            String upUnit = " ";
            long downSpeedK = down / 1024;
            if (downSpeedK < 1) {
                downUnit = "B/s";
                downS = down + " ";
            } else {
                long downSpeedM = downSpeedK / 1024;
                if (downSpeedM < 1) {
                    downUnit = "K/s";
                    downS = downSpeedK + " ";
                } else {
                    downUnit = "M/s";
                    downS = downSpeedM + "." + String.format(Locale.US, "%02d", (downSpeedK % 1024) * 100 / 1024) + " ";
                }
            }
            long upSpeedK = up / 1024;
            if (upSpeedK < 1) {
                upUnit = "B/s";
                upS = up + " ";
            } else {
                long upSpeedM = upSpeedK / 1024;
                if (upSpeedM < 1) {
                    upUnit = "K/s";
                    upS = upSpeedK + " ";
                } else {
                    upUnit = "M/s";
                    upS = upSpeedM + "." + String.format(Locale.US, "%02d", (upSpeedK % 1024) * 100 / 1024) + " ";
                }
            }
            map.put("down", downS);
            map.put("downUnit", downUnit);
            map.put("up", upS);
            map.put("upUnit", upUnit);
            return map;
        }

        @Override
        public Object apply(Object r) {
            return format((Transfer.Result) r);
        }
    }

    @Override
    public void onComplete(Transfer.Result result) {
        // A null result returns without setting speedReady, so the ping listener will not finish
        // the run either.
        if (result == null) return;
        // suggest holds the raw download number as text, unlike the formatted progress values.
        this.results.put("suggest", String.valueOf(result.download));
        this.record.setDownload(result.download);
        this.record.setUpload(result.upload);
        this.presenter.speedReady = true;
        // The four progress keys, "suggest" and "ping": only once the ping test has finished too.
        if (this.results.size() >= 6) {
            // scheduleReveal's busy flag stops a second call in the same run from repeating the
            // hide.
            this.presenter.scheduleReveal(this.results);
            this.record.setTimestamp(System.currentTimeMillis());
            ((MActivity) this.presenter.context).runOnUiThread(new DelayedPostRunnable(this));
            // The detail screen is skipped when the activity is already finishing, but history is
            // saved either way.
            if (!((Activity) this.presenter.context).isFinishing()) {
                Navigator.startDetailActivity(((Activity) this.presenter.context), this.record);
            }
            HistoryStore.getInstance().saveRecord(this.record);
        }
    }

    /**
     * Runs on the UI thread, so the no-argument Handler it creates binds to the main looper; the
     * panels are reset 300 ms later.
     */
    class DelayedPostRunnable implements Runnable {

        final SpeedTestCallback callback;

        DelayedPostRunnable(SpeedTestCallback callback) {
            this.callback = callback;
        }

        @Override
        public void run() {
            new Handler().postDelayed(new DelayedHideTask(this), 300);
        }

        class DelayedHideTask implements Runnable {
            final DelayedPostRunnable runnable;

            DelayedHideTask(DelayedPostRunnable runnable) {
                this.runnable = runnable;
            }

            @Override
            public void run() {
                ((MActivity) this.runnable.callback.presenter.context).resetPanels();
            }
        }
    }
}
