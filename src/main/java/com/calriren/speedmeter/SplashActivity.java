/*
 * Launch screen that plays an intro animation, starts interstitial preloads and then opens the
 * main screen. initViews starts a load on interstitial Three, schedules checks that move on once
 * AdManager reports an ad ready or the time runs out, and starts the chained animation. The
 * navigationCancelled flag is shared by every delayed step, so back, destroy or a first goToMain
 * stops any later navigation.
 */
package com.calriren.speedmeter;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import app.speedtest.Navigator;

import databinding.ActivitySplashBinding;

import ui.WindowHelper;

public class SplashActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set by back, onDestroy and goToMain so that no delayed check opens main, or opens it again.
     */
    private boolean navigationCancelled;

    /**
     * The time gate skips loading for 172800000 ms, which is 48 hours, after the fixed timestamp.
     */
    private void loadSplashInterstitial() {
        // no interstitials within 48 hours of this point in time
        if (System.currentTimeMillis() - 1741308275198L < 172800000L)
            return;

        InterstitialManagerThree.getInstance().requestLoad(new InterstitialManagerThree.LoadListener() {
            @Override
            public void onLoadFinished(boolean loadFallback) {
                if (loadFallback) {
                    InterstitialManagerOne.getInstance().requestLoad(null);
                }
            }

        });
    }

    /**
     * Waits 5 s, then moves on if an ad is ready; if not, it checks again at 8 s and moves on at
     * 13 s at the latest. goToMain's flag check stops the later steps when navigation was
     * cancelled.
     */
    private void scheduleNavigation() {

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (navigationCancelled) {
                    return;
                } else {

                    if (AdManager.getInstance().isAdReady()) {

                        goToMain();
                    } else {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (AdManager.getInstance().isAdReady()) {
                                    goToMain();
                                } else {
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            goToMain();
                                        }
                                    }, 5000);
                                }
                            }
                        }, 3000);
                    }
                }
            }
        }, 5000);
    }

    /**
     * Timeline: the logo starts at 800 ms and, with 1300 ms per step, ends at 2100 ms. The name
     * ends at 3400 ms and the slogan at 4700 ms, when the start button appears, just before the 5
     * s check.
     */
    private void animateViews() {
        ((ActivitySplashBinding) binding).logoView.postDelayed(new Runnable() {
            @Override
            public void run() {
                animateIn(((ActivitySplashBinding) binding).logoView, new AnimatorAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        animateIn(((ActivitySplashBinding) binding).appNameView, new AnimatorAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                animateIn(((ActivitySplashBinding) binding).sloganView, new AnimatorAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        ((ActivitySplashBinding) binding).startButton.setVisibility(View.VISIBLE);
                                    }
                                });
                            }
                        });

                        // This return only skips the Two preload; the name animation has already
                        // started.
                        if (System.currentTimeMillis() - 1741308275198L < 172800000L)
                            return;

                        // Started when the logo animation ends, in addition to the Three load from
                        // initViews, so more than one interstitial may be loaded.
                        InterstitialManagerTwo.getInstance().requestLoad(new InterstitialManagerTwo.LoadListener() {

                            @Override
                            public void onLoadFinished(boolean loadFallback) {
                                if (loadFallback) {
                                    InterstitialManagerOne.getInstance().requestLoad(null);
                                }
                            }

                        });
                    }
                });
            }
        }, 800);
    }

    /**
     * Setting the flag first makes later calls do nothing, so the main screen opens only once.
     */
    private void goToMain() {
        if (navigationCancelled) {
            return;
        }
        navigationCancelled = true;
        // Clears the background time so SpeedApp does not take the next activity start as a return
        // from the background.
        SpeedApp.getInstance().resetBackgroundTimestamp();
        ((ActivitySplashBinding) binding).startButton.setVisibility(View.INVISIBLE);
        Navigator.startMActivity(this);
        finish();
    }

    @Override
    protected String getToolbarTitle() {
        // With a null toolbar, BaseActivity skips toolbar setup entirely.
        return null;
    }

    @Override
    protected Toolbar getToolbar() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    /**
     * The Three load starts before navigation is scheduled, so it has the full wait to finish.
     */
    @Override
    protected void initViews(Bundle savedInstanceState) {

        loadSplashInterstitial();

        scheduleNavigation();

        animateViews();


    }

    @Override
    protected void readArguments() {

    }

    @Override
    protected void onInitComplete() {

    }


    /**
     * Does not call super; the flag stops pending navigation, then the screen closes.
     */
    @Override
    public void onBackPressed() {
        navigationCancelled = true;
        finish();
    }

    /**
     * Any click this listener receives moves straight on, whether an ad is ready or not.
     */
    @Override
    public void onClick(View view) {
        goToMain();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so it comes before BaseActivity inflates the layout.
        WindowHelper.prepare(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Stops delayed runnables that run after the screen is gone from opening the main screen.
        navigationCancelled = true;
        super.onDestroy();
    }

    /**
     * Only onAnimationEnd is left for subclasses to supply.
     */
    private abstract class AnimatorAdapter implements Animator.AnimatorListener {
        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }
    }

    /**
     * Shows the view, then moves it up from 100 px below its place while fading it from 0 to 1,
     * over 1300 ms. A null adapter means nothing runs at the end.
     */
    private void animateIn(View target, final AnimatorAdapter adapter) {
        target.setVisibility(View.VISIBLE);

        ObjectAnimator slide = ObjectAnimator.ofFloat(target,
                "translationY", 100, 0);
        ObjectAnimator fade = ObjectAnimator.ofFloat(target,
                "alpha", 0f, 1f);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(slide, fade);

        if (adapter != null) {
            set.addListener(adapter);
        }

        set.setDuration(1300);
        set.start();
    }


}
