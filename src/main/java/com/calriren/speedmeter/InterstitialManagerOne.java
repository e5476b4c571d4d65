/*
 * Holds one interstitial ad for a fixed ad unit, loaded through the Mobile Ads SDK and shown once.
 * requestLoad starts a load only when no ad is held. The load callback stores the ad and attaches
 * a full-screen callback that clears it after it is closed or fails to show, so each ad is shown
 * at most once. show stores the dismiss listener for that callback, or calls it at once when
 * nothing is loaded.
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

public class InterstitialManagerOne {

    private static InterstitialManagerOne instance;

    /**
     * Has no methods, and requestLoad never uses the argument, so passing null is fine.
     */
    public interface LoadCallback {

    }

    public interface DismissListener {
        void onInterstitialDismissed();
    }


    /**
     * Non-null only between a successful load and the end of one show attempt. isLoaded reads
     * this.
     */
    private InterstitialAd interstitialAd;
    /**
     * Replaced on every show call. Only the latest listener is notified, then released.
     */
    private DismissListener dismissListener;

    private String adUnitId = "ca-app-pub-0000000000000000/0000000001";

    /**
     * Created on first call. The constructor is private, so this is the only way to get the
     * manager.
     */
    public static InterstitialManagerOne getInstance() {
        if (instance == null) {
            instance = new InterstitialManagerOne();
        }
        return instance;
    }

    private InterstitialManagerOne() {
    }

    private void loadAd() {
        AdRequest adRequest = new AdRequest.Builder().build();

        // Uses the application from SpeedApp as context, so this needs SpeedApp.onCreate to have
        // run.
        InterstitialAd.load(SpeedApp.getInstance(), adUnitId, adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd ad) {

                        interstitialAd = ad;
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Clearing the ad first makes isLoaded false, so the closed ad is
                                // never shown again and a new requestLoad will load another.
                                interstitialAd = null;

                                if (dismissListener != null) {
                                    dismissListener.onInterstitialDismissed();
                                    dismissListener = null;
                                }
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // A failure to show is reported to the listener the same way as a
                                // close.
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
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.e("ADError", loadAdError.getMessage());
                        // Nothing is told about the failure apart from the log; isLoaded simply
                        // stays false.
                        interstitialAd = null;

                    }
                });
    }

    public boolean isLoaded() {
        return interstitialAd != null;
    }

    /**
     * Does nothing when an ad is already held. Exceptions thrown while starting the load are
     * logged and leave no ad.
     */
    public void requestLoad(LoadCallback loadCallback) {
        try {
            if (interstitialAd == null) {
                loadAd();
            }
        } catch (Exception e) {
            interstitialAd = null;

            Log.e("ADError", Log.getStackTraceString(e));
        }
    }


    /**
     * With no ad loaded, the listener is called synchronously and the field keeps it.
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
