/*
 * Shows full-screen ads and fills native ad containers by sitting in front of three interstitial
 * managers and the native ad library. Callers ask it to show an interstitial: it picks the first
 * manager whose ad is loaded, in the order Three, Two, One, and reports through the callback
 * whether an ad was closed. The shared adsEnabled flag makes showAdThenNotify skip one request
 * after each ad that was closed, so two back-to-back requests show at most one ad. init registers
 * the native slot keys once, and loadNativeAd later requests ads for those keys.
 */
package com.calriren.speedmeter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import app.speedtest.InterstitialCallback;

import nativead.AdModel;
import nativead.NativeAdListener;
import nativead.NativeAdManager;
import nativead.NativeAdRequest;

/**
 * Process-wide singleton, created on first getInstance call and reached only through it.
 */
public class AdManager {

    private Context context;
    private static AdManager instance;

    /**
     * Starts true. Any dismissed interstitial clears it, and the next showAdThenNotify call sets
     * it back without showing.
     */
    private boolean adsEnabled = true;

    private AdManager() {

    }

    /**
     * Builds a native slot under the given key. A null or empty ad tag leaves the ad unit id unset
     * on the slot.
     */
    private NativeAdManager.SlotConfig createSlot(String key, String adTag) {
        NativeAdManager.SlotConfig slot = new NativeAdManager.SlotConfig();

        slot.setKey(key);
        if (!TextUtils.isEmpty(adTag)) {
            slot.setAdUnitId(adTag);
        }

        return slot;
    }


    /**
     * Synchronized so two threads calling at once cannot each create an instance.
     */
    public static synchronized AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }

        return instance;
    }

    /**
     * Reports true only after a shown ad is dismissed, and false when nothing is shown. Example:
     * the first call shows Three's ad and on dismissal clears adsEnabled; the next call returns
     * false at once and resets the flag; the third call may show again.
     */
    public void showAdThenNotify(final Activity currentActivity, final InterstitialCallback callback) {
        // after an ad has been shown, the next request is skipped
        if (!adsEnabled) {
            adsEnabled = true;
            if (callback != null) {
                callback.onFinished(false);
            }
            return;
        }


        // Priority order Three, Two, One. Only one manager is asked to show per call.
        if (InterstitialManagerThree.getInstance().isLoaded()) {
            InterstitialManagerThree.getInstance().show(currentActivity, new InterstitialManagerThree.DismissListener() {
                @Override
                public void onInterstitialDismissed() {

                    // The managers call this listener both when the ad is closed and when it fails
                    // to show, so either case skips the next showAdThenNotify call.
                    adsEnabled = false;

                    if (callback != null) {
                        callback.onFinished(true);
                    }
                }
            });
        } else if (InterstitialManagerTwo.getInstance().isLoaded()) {
            InterstitialManagerTwo.getInstance().show(currentActivity, new InterstitialManagerTwo.DismissListener() {
                @Override
                public void onInterstitialDismissed() {

                    adsEnabled = false;

                    if (callback != null) {
                        callback.onFinished(true);
                    }
                }
            });
        } else if (InterstitialManagerOne.getInstance().isLoaded()) {
            InterstitialManagerOne.getInstance().show(currentActivity, new InterstitialManagerOne.DismissListener() {
                @Override
                public void onInterstitialDismissed() {

                    adsEnabled = false;

                    if (callback != null) {
                        callback.onFinished(true);
                    }
                }
            });
        } else {

            if (callback != null) {
                callback.onFinished(false);
            }
        }
    }

    /**
     * Ignores adsEnabled, so it shows whenever an ad is loaded, but still clears the flag on
     * dismissal. Only Three and One are tried; Two is never shown from here.
     */
    public void showAdOnly(final Activity currentActivity, final InterstitialCallback callback) {

        if (InterstitialManagerThree.getInstance().isLoaded()) {
            InterstitialManagerThree.getInstance().show(currentActivity, new InterstitialManagerThree.DismissListener() {
                @Override
                public void onInterstitialDismissed() {

                    adsEnabled = false;

                    if (callback != null) {
                        callback.onFinished(true);
                    }
                }
            });
        } else if (InterstitialManagerOne.getInstance().isLoaded()) {
            InterstitialManagerOne.getInstance().show(currentActivity, new InterstitialManagerOne.DismissListener() {
                @Override
                public void onInterstitialDismissed() {

                    adsEnabled = false;

                    if (callback != null) {
                        callback.onFinished(true);
                    }
                }
            });
        } else {

            if (callback != null) {
                callback.onFinished(false);
            }
        }
    }

    /**
     * Must run before loadNativeAd, because the slot keys passed there have to be registered with
     * the native manager first.
     */
    public void init(Context context) {
        this.context = context;

        List<NativeAdManager.SlotConfig> slots = new ArrayList<>();

        // These keys are the ones the detail screen asks for, with the second used as its
        // fallback.
        slots.add(createSlot("SPEED_RESULT", "ca-app-pub-0000000000000000/0000000004"));
        slots.add(createSlot("SPEED_FRESULT", "ca-app-pub-0000000000000000/0000000005"));

        NativeAdManager.getInstance().init(context, slots);
    }

    /**
     * Counts only Three and One, matching the managers that showAdOnly can use; a loaded Two ad
     * does not make this true.
     */
    public boolean isAdReady() {

        return InterstitialManagerThree.getInstance().isLoaded()
                || InterstitialManagerOne.getInstance().isLoaded();
    }

    /**
     * A null container makes this return quietly, and the listener is never called.
     */
    public void loadNativeAd(Context context, FrameLayout adContainer, String slotKey,
                             AdModel adModel, NativeAdListener callback) {

        if (adContainer == null) {

            return;
        }

        NativeAdRequest request = new NativeAdRequest(context);

        request.setContainer(adContainer);
        request.setAdModel(adModel);
        request.setSlotKey(slotKey);
        request.setListener(callback);

        // The request carries the container, layout model, slot key and listener. The result comes
        // back through the listener.
        NativeAdManager.getInstance().loadAd(request);
    }

}
