/*
 * Base screen that fixes the order of setup steps every screen goes through. onCreate locks
 * portrait, inflates the data-binding layout, then calls the subclass hooks in a fixed order, so
 * each hook can use the binding and what earlier hooks set up. It also wires an optional toolbar,
 * with the home arrow acting as back.
 */
package com.calriren.speedmeter;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class BaseActivity extends AppCompatActivity implements Toolbar.OnMenuItemClickListener {

    /**
     * Null until onCreate inflates the layout, and stays null if getLayoutId returns -1.
     */
    protected ViewDataBinding binding;

    protected abstract String getToolbarTitle();

    protected abstract Toolbar getToolbar();

    protected abstract int getLayoutId();

    protected abstract void initViews(Bundle savedInstanceState);

    protected abstract void readArguments();

    protected abstract void onInitComplete();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        int layoutId = getLayoutId();

        // Returning -1 from getLayoutId skips inflation and every hook below.
        if (layoutId != -1) {

            // Set before the hooks run, because subclasses such as the detail screen read the
            // toolbar and views through this binding.
            binding = DataBindingUtil.setContentView(this, layoutId);

            setupToolbar();
            // readArguments comes before initViews so views can be filled from intent data already
            // read.
            readArguments();
            initViews(savedInstanceState);
            onInitComplete();
        }

    }

    /**
     * A null toolbar means no action bar is installed. An empty or null title falls back to the
     * app name.
     */
    private void setupToolbar() {
        Toolbar toolbar = getToolbar();
        if (toolbar != null) {

            String title = getToolbarTitle();

            if (!TextUtils.isEmpty(title)) {
                toolbar.setTitle(title);
            } else {
                toolbar.setTitle(R.string.app_name);
            }

            setSupportActionBar(toolbar);

            // Called right after setSupportActionBar, so the action bar returned here comes from
            // this toolbar.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            toolbar.setOnMenuItemClickListener(this);
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home (up) arrow behaves like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Returning false leaves menu clicks unhandled unless a subclass overrides this.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return false;
    }
}
