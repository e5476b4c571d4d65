/*
 * Application object that exposes itself as a static instance, registers native ad slots at start
 * and watches when the app comes back from the background. The lifecycle callbacks count started
 * activities, skipping ad and splash screens. When the count drops to zero they record the time.
 * When the app returns after more than ten seconds, they start a preload of interstitial Two,
 * falling back to One, unless the fixed time gate is still active.
 */
package com.calriren.speedmeter;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import base.BaseApplication;

public class SpeedApp extends BaseApplication {

    /**
     * Set in onCreate, so getInstance returns null until then. The interstitial managers use it as
     * their load context.
     */
    private static SpeedApp instance;

    private String currentTag;

    /**
     * Started minus stopped activities among those isTrackableActivity accepts.
     */
    private int startedActivityCount;
    /**
     * -1 means no background time is recorded, either before the first full stop or after
     * resetBackgroundTimestamp.
     */
    private long backgroundTimestamp;

    public SpeedApp() {
        this.startedActivityCount = 0;
        this.backgroundTimestamp = -1;
    }

    private void registerLifecycleCallbacks() {
        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
                if (!isTrackableActivity(activity)) {
                    return;
                }

                // returning to the foreground after more than 10 seconds
                if (startedActivityCount == 0 && backgroundTimestamp != -1) {


                    if (System.currentTimeMillis() - backgroundTimestamp > 10 * 1000) {
                        if (System.currentTimeMillis() - 1741308275198L < 172800000L)
                            return;

                        InterstitialManagerTwo.getInstance().requestLoad(new InterstitialManagerTwo.LoadListener() {

                            @Override
                            public void onLoadFinished(boolean loadFallback) {
                                if (loadFallback) {
                                    InterstitialManagerOne.getInstance().requestLoad(null);
                                }
                            }

                        });
                    }
                }

                startedActivityCount++;
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                if (!isTrackableActivity(activity)) {
                    return;
                }
                // Reaching zero means no tracked activity is visible, so this is taken as the time
                // the app went to the background.
                startedActivityCount--;
                if (startedActivityCount == 0) {
                    backgroundTimestamp = System.currentTimeMillis();
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    public static SpeedApp getInstance() {
        return instance;
    }

    /**
     * Matches substrings of the local class name, so any activity whose name contains one of these
     * strings is ignored by the counter.
     */
    private boolean isTrackableActivity(Activity activity) {
        return !activity.getLocalClassName().contains("InterstitialAdActivity") &&
                !activity.getLocalClassName().contains("SplashActivity") &&
                !activity.getLocalClassName().contains("MainAdActivity") &&
                !activity.getLocalClassName().contains("AdActivity") &&
                !activity.getLocalClassName().contains("com.facebook");

    }

    /**
     * Called when the splash moves on to the main screen, so the next first start is not treated
     * as a return from the background.
     */
    public void resetBackgroundTimestamp() {
        backgroundTimestamp = -1;
    }

    public void setCurrentTag(String currentTag) {
        this.currentTag = currentTag;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // Set before AdManager.init and before any activity starts, so code that calls getInstance
        // later gets a non-null instance.
        instance = this;

        registerLifecycleCallbacks();

        AdManager.getInstance().init(this);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        setCurrentTag(null);
    }
}
