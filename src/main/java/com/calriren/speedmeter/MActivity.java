/*
 * Main screen that hosts the speed-test fragment and shows download and upload rates. initViews
 * adds a SpeedTestFragment and creates a SpeedMonitor that runs between onStart and onStop.
 * setResult stores the newest snapshot and posts one reusable DisplayUpdater to the main thread to
 * redraw the labels. A Prefs counter under "app_rate_s" rises on each initViews and on each
 * dismissal of the rate dialog. Back presses show that dialog only at counts 1 and 3, and choosing
 * rate or feedback pushes the counter to 888 or more.
 */
package com.calriren.speedmeter;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import java.text.NumberFormat;
import java.util.Locale;

import app.speedtest.InterstitialCallback;
import app.speedtest.Navigator;
import app.speedtest.Prefs;
import app.speedtest.SpeedMonitor;
import app.speedtest.SpeedSnapshot;
import app.speedtest.SpeedTestFragment;
import speedtest.SpeedUtils;
import app.speedtest.ToastUtil;

import databinding.ActivityMainBinding;

public class MActivity extends BaseActivity {

    private Fragment speedFragment;
    private SpeedMonitor speedMonitor;
    private SpeedSnapshot speedResult;
    private DisplayUpdater updateTask;

    /**
     * Read-modify-write on Prefs. Both callers, initViews and the dialog's dismiss listener, run
     * on the main thread.
     */
    private void incrementRateCount() {
        Prefs.getInstance().putInt("app_rate_s", Prefs.getInstance().getInt("app_rate_s", 0) + 1);
    }

    private boolean showRateDialog() {
        final int rateCounter = Prefs.getInstance().getInt("app_rate_s", 0);
        // Trace: first launch sets the count to 1, so the first back press shows the dialog.
        // Dismissing it raises the count to 2, and a later back press exits normally. The next
        // launch makes it 3 and the dialog shows again. Values of 888 and up never match.
        if (rateCounter != 1 && rateCounter != 3) {
            return false;
        } else {
            AlertDialog.Builder rateAlertBuilder = new AlertDialog.Builder(this);
            View rateLayout = LayoutInflater.from(this)
                    .inflate(R.layout.alert_layout_rate, null);
            rateAlertBuilder.setView(rateLayout);
            final AlertDialog rateDialog = rateAlertBuilder.create();
            rateDialog.show();

            // Fires on every dismissal path, including the buttons below. After rate or feedback
            // writes 888, the count ends at 888 or above either way, outside 1 and 3.
            rateDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    incrementRateCount();
                }
            });

            rateLayout.findViewById(R.id.cancel_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    rateDialog.dismiss();
                    // Cancel closes the dialog and the activity, completing the back press that
                    // opened the dialog.
                    finish();
                }
            });

            rateLayout.findViewById(R.id.rate_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Prefs.getInstance().putInt("app_rate_s", 888);
                    rateDialog.dismiss();

                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setPackage("com.android.vending");
                    intent.setData(Uri.parse("market://details?id=com.speedmeter.internetspeedtest.wifispeedtest.wifimeter"));
                    try {
                        // resolveActivity checks that some app can handle the intent before
                        // starting it, and otherwise shows a retry toast. Any exception is
                        // swallowed.
                        if (intent.resolveActivity(getPackageManager()) != null) {
                            startActivity(intent);
                        } else {
                            ToastUtil.showToast(R.string.try_later);
                        }
                    } catch (Exception e) {
                    }
                }
            });

            rateLayout.findViewById(R.id.feedback_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    rateDialog.dismiss();
                    Prefs.getInstance().putInt("app_rate_s", 888);
                    try {
                        // ACTION_SENDTO with a mailto URI limits handlers to mail apps. If none
                        // exists, the exception is printed and nothing else happens.
                        Intent intent = new Intent(Intent.ACTION_SENDTO);
                        intent.setData(Uri.parse("mailto:feedback@mail.example"));
                        intent.putExtra(Intent.EXTRA_SUBJECT, "Speed Test");
                        intent.putExtra(Intent.EXTRA_TEXT, "Feedback: ");
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            return true;
        }
    }

    /**
     * speedPanel becomes visible before the fade starts, and startPanel is hidden only when the
     * animation ends, so both panels show during the fade.
     */
    private void showFadeIn() {
        ((ActivityMainBinding) binding).speedPanel.setVisibility(View.VISIBLE);
        Animation fadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        fadeInAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationEnd(Animation animation) {
                ((ActivityMainBinding) binding).startPanel.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }

        });
        ((ActivityMainBinding) binding).speedPanel.startAnimation(fadeInAnimation);
    }

    private void updateSpeedLabels(double dlSpeed, double ulSpeed) {
        ((ActivityMainBinding) binding).downloadText.setText(formatSpeed(dlSpeed));
        ((ActivityMainBinding) binding).uploadText.setText(formatSpeed(ulSpeed));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Requires an action bar to exist by this point, or this throws NullPointerException.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        // age is the milliseconds elapsed since a fixed epoch instant. While it is under 172800000
        // ms, that is 48 hours, delayedView is hidden.
        long age = System.currentTimeMillis() - 1741308275198L;
        if (age < 172800000L) {
            ((ActivityMainBinding) binding).delayedView.setVisibility(View.GONE);
        }

        // The fragment is kept in speedFragment so onSpeedClick can later call stopTest on it. The
        // replace transaction is committed asynchronously.
        speedFragment = Fragment.instantiate(this, SpeedTestFragment.class.getName(), null);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment, speedFragment).commit();
        speedMonitor = new SpeedMonitor(this);

        // Raised once per initViews, feeding the checks in showRateDialog.
        incrementRateCount();

        AdManager.getInstance().showAdOnly(this, null);
    }

    @Override
    protected Toolbar getToolbar() {
        return ((ActivityMainBinding) binding).titleBar.toolbar;
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.title_main_activity);
    }

    /**
     * NumberFormat with Locale.US and at most one fraction digit. Examples: 2097152 gives "2
     * Mb/s", 1536 gives "1.5 Kb/s", and 500 gives "500 b/s". Negative input falls to the b/s
     * branch.
     */
    public static String formatSpeed(double spd) {
        NumberFormat nf = NumberFormat.getNumberInstance(Locale.US);
        nf.setMaximumFractionDigits(1);
        // Returned unchanged if formatting throws.
        String speedText = "0 b/s";
        try {
            // 1.048576E6 equals 1024 × 1024, the first value shown in Mb/s.
            if (spd >= 1.048576E6D) {
                speedText = nf.format(spd / 1024.0D / 1024.0D) + " Mb/s";
            } else if (spd >= 1024.0D) {
                speedText = nf.format(spd / 1024.0D) + " Kb/s";
            } else {
                speedText = nf.format(spd) + " b/s";
            }
        } catch (Exception ignored) {
        }
        return speedText;
    }

    public void resetPanels() {
        ((ActivityMainBinding) binding).startPanel.setVisibility(View.VISIBLE);
        ((ActivityMainBinding) binding).speedPanel.setVisibility(View.GONE);
    }

    /**
     * Only the field write happens on the caller's thread, and the label update runs on the main
     * looper. The same DisplayUpdater reads speedResult when it runs, so several calls before it
     * runs all display the newest snapshot.
     */
    public void setResult(SpeedSnapshot res) {
        speedResult = res;
        if (updateTask == null) {
            updateTask = new DisplayUpdater();
        }
        new Handler(Looper.getMainLooper()).post(updateTask);
    }

    @Override
    protected void onInitComplete() {
    }

    @Override
    protected void readArguments() {
    }

    @Override
    public void onBackPressed() {
        // The back press is consumed whenever the rate dialog is shown. The activity then stays
        // open until the dialog's cancel button finishes it.
        if (!this.showRateDialog()) {
            super.onBackPressed();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_common, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SpeedApp.getInstance().resetBackgroundTimestamp();
        SpeedApp.getInstance().setCurrentTag(null);
    }

    public void onHistoryClick(View view) {
        Navigator.startHActivity(this);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Returns true for the handled ids and false for any other, so unhandled items fall
        // through.
        switch (item.getItemId()) {
            case R.id.action_privacy:
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://privacy.example/privacy_policy.html"));
                startActivity(intent);
                return true;

            case R.id.action_about:
                // Reuses the rate dialog's layout. Here cancel only dismisses, and no dismiss
                // listener is set, so the rate counter is not raised.
                AlertDialog.Builder aboutAlertBuilder = new AlertDialog.Builder(this);
                View aboutLayout = LayoutInflater.from(this)
                        .inflate(R.layout.alert_layout_rate, null);
                aboutAlertBuilder.setView(aboutLayout);
                final AlertDialog aboutDialog = aboutAlertBuilder.create();
                aboutDialog.show();

                aboutLayout.findViewById(R.id.cancel_button).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        aboutDialog.dismiss();
                    }
                });

                aboutLayout.findViewById(R.id.rate_button).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Prefs.getInstance().putInt("app_rate_s", 888);
                        aboutDialog.dismiss();

                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setPackage("com.android.vending");
                        intent.setData(Uri.parse("market://details?id=com.speedmeter.internetspeedtest.wifispeedtest.wifimeter"));
                        try {
                            if (intent.resolveActivity(getPackageManager()) != null) {
                                startActivity(intent);
                            } else {
                                ToastUtil.showToast(R.string.try_later);
                            }
                        } catch (Exception e) {
                        }
                    }
                });

                aboutLayout.findViewById(R.id.feedback_button).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        aboutDialog.dismiss();
                        Prefs.getInstance().putInt("app_rate_s", 888);
                        try {
                            Intent intent = new Intent(Intent.ACTION_SENDTO);
                            intent.setData(Uri.parse("mailto:feedback@mail.example"));
                            intent.putExtra(Intent.EXTRA_SUBJECT, "Speed Test");
                            intent.putExtra(Intent.EXTRA_TEXT, "Feedback: ");
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                return true;

            case R.id.action_share:
                SpeedUtils.shareApp(this);
                return true;

            default:
                break;
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hides largeScreenView on each resume when the width is below 1920. Nothing here makes it
        // visible again.
        if (SpeedUtils.getScreenWidth(this) < 1920) {
            ((ActivityMainBinding) binding).largeScreenView.setVisibility(View.GONE);
        }
    }

    public void onScannerClick(View view) {
        SpeedUtils.openApp(this, "com.wifi.whousemywifi.wifidetector");
    }

    public void onSpeedClick(View view) {
        // Taps are ignored unless the start panel is showing, so once the fade has ended, further
        // taps do nothing.
        if (((ActivityMainBinding) binding).startPanel.getVisibility() == View.VISIBLE) {
            AdManager.getInstance().showAdThenNotify(this, new InterstitialCallback() {
                @Override
                public void onFinished(boolean adShown) {
                    // new Handler() uses the looper of the thread running onFinished, which
                    // therefore needs one. The 100 ms delay comes before the fade-in and stopTest.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showFadeIn();
                            ((SpeedTestFragment) speedFragment).stopTest();
                        }
                    }, 100);
                }
            });
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The monitor runs only while the activity is started, and onStop stops it.
        speedMonitor.start();
    }

    @Override
    public void onStop() {
        super.onStop();
        speedMonitor.stop();
    }

    /**
     * Posted by setResult. It skips the update while the activity is finishing or before any
     * result has arrived, and swallows any exception.
     */
    class DisplayUpdater implements Runnable {

        public void run() {
            try {
                if (!isFinishing() && speedResult != null) {
                    updateSpeedLabels(speedResult.downloadSpeed, speedResult.uploadSpeed);
                }
            } catch (Exception ignored) {
            }
        }
    }
}
