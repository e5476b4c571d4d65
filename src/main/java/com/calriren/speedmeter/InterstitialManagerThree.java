/*
 * Holds one interstitial for its own ad unit and tells a load listener whether the load worked.
 * The flag passed to the listener is true on any failure, so callers can start a fallback load on
 * another manager. The load listener is kept in a field and called from the SDK callback. The
 * dismiss listener is set by show and used once by the full-screen callback, which also clears the
 * spent ad.
 */
package com.calriren.speedmeter;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class InterstitialManagerThree {

    private static InterstitialManagerThree instance;

    public interface LoadListener {

        /** Called with true when loading failed and the fallback ad should be loaded. */
        void onLoadFinished(boolean loadFallback);

    }

    public interface DismissListener {
        void onInterstitialDismissed();
    }


    private InterstitialAd interstitialAd;
    /**
     * Set by each show call, called once after the ad closes or fails to show, then cleared.
     */
    private DismissListener dismissListener;
    /**
     * Replaced on each requestLoad and not cleared after use.
     */
    private LoadListener loadListener;

    /**
     * Ad unit for this manager; the other two managers use different units.
     */
    private String adUnitId = "ca-app-pub-0000000000000000/0000000003";

    /**
     * Created on first call through the private constructor.
     */
    public static InterstitialManagerThree getInstance() {
        if (instance == null) {
            instance = new InterstitialManagerThree();
        }
        return instance;
    }

    private InterstitialManagerThree() {
    }

    private void loadAd() {
        AdRequest adRequest = new AdRequest.Builder().build();

        // The application instance is the load context, so SpeedApp.onCreate must have run first.
        InterstitialAd.load(SpeedApp.getInstance(), adUnitId, adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd ad) {

                        interstitialAd = ad;
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Marks the ad as used so isLoaded turns false right after it
                                // closes.
                                interstitialAd = null;

                                if (dismissListener != null) {
                                    dismissListener.onInterstitialDismissed();
                                    dismissListener = null;
                                }
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                interstitialAd = null;
                                if (dismissListener != null) {
                                    dismissListener.onInterstitialDismissed();
                                    dismissListener = null;
                                }
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {

                            }


                        });
                        // Reported only after the full-screen callback is attached, so a caller
                        // that shows right away gets its dismiss listener called.
                        if (loadListener != null) {
                            loadListener.onLoadFinished(false);
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.e("ADError", loadAdError.getMessage());
                        interstitialAd = null;
                        // true asks the caller to load its fallback ad instead.
                        if (loadListener != null) {
                            loadListener.onLoadFinished(true);
                        }
                    }
                });
    }

    public boolean isLoaded() {
        return interstitialAd != null;
    }

    /**
     * If an ad is already held, no load starts and the listener is never called.
     */
    public void requestLoad(LoadListener loadListener) {
        this.loadListener = loadListener;
        try {

            if (interstitialAd == null) {
                loadAd();
            }
        } catch (Exception e) {

            // A load that throws at start-up is reported as a failure right away, during this
            // call.
            interstitialAd = null;
            if (this.loadListener != null) {
                this.loadListener.onLoadFinished(true);
            }
            Log.e("ADError", Log.getStackTraceString(e));
        }
    }


    /**
     * When nothing is loaded, the listener fires at once, so callers always get a dismiss call.
     */
    public void show(Activity activity, DismissListener dismissListener) {
        this.dismissListener = dismissListener;
        if (interstitialAd != null) {
            interstitialAd.show(activity);
        } else {
            if (dismissListener != null) {
                dismissListener.onInterstitialDismissed();
            }
        }
    }
}
