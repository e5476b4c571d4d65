/*
 * Shows the help intro screen, whose start button calls onStartClick. When the "back" extra is
 * true, the button only closes the intro. Otherwise it first opens the main screen.
 */
package com.calriren.speedmeter;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import app.speedtest.Navigator;

public class IActivity extends BaseActivity {

    private boolean backFlag = false;

    @Override
    protected void onInitComplete() {
    }

    @Override
    protected void readArguments() {
        // A missing extra defaults to false, which means the start button launches the main
        // screen.
        backFlag = getIntent().getBooleanExtra("back", false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_help_intro;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
    }

    @Override
    protected Toolbar getToolbar() {
        return null;
    }

    @Override
    protected String getToolbarTitle() {
        return null;
    }

    public void onStartClick(View view) {
        SpeedApp.getInstance().resetBackgroundTimestamp();
        if (!backFlag) {
            // Navigate to main screen.
            Navigator.startMActivity(this);
        }
        // Close Intro screen.
        finish();
    }
}
