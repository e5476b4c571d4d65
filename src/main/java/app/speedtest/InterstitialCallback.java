/*
 * Single callback that AdManager reports to when an interstitial attempt ends.
 */
package app.speedtest;

/**
 * Told when an interstitial request is over: true after a shown ad closed or failed to show, false
 * when none was shown.
 */
public interface InterstitialCallback {
    void onFinished(boolean adShown);
}
