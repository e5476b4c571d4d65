/*
 * Shows one saved speed test result and puts a native ad under it. The result record arrives in
 * the intent; populateDetails fills ping, speeds, date, local IP and Wi-Fi name right away, then
 * fetches the external IP in the background. The native ad tries one slot and then a fallback slot
 * in the same container. Leaving the screen starts a preload of interstitial Two, falling back to
 * One, unless the fixed time gate is still active.
 */
package com.calriren.speedmeter;

import android.net.wifi.WifiInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import app.speedtest.NetworkUtils;
import app.speedtest.SpeedRecord;

import databinding.ActivitySpeedDetailBinding;

import nativead.AdModel;
import nativead.NativeAdListener;

public class SDetailActivity extends BaseActivity implements Toolbar.OnMenuItemClickListener {

    /**
     * Read from the intent extra "detail" in readArguments, which BaseActivity runs before
     * initViews uses it.
     */
    private SpeedRecord speedResult;

    /**
     * The container is made visible only after an ad actually loads.
     */
    private void showResultAds() {

        // Slot keys must match those registered in AdManager.init.
        AdManager.getInstance().loadNativeAd(this, ((ActivitySpeedDetailBinding) binding).adContainer, "SPEED_RESULT", AdModel.AD_MODEL_LIGHT_MIDDLE, new NativeAdListener() {
            @Override
            public void onAdFailed() {
                // fall back to the second native slot
                AdManager.getInstance().loadNativeAd(SDetailActivity.this, ((ActivitySpeedDetailBinding) binding).adContainer, "SPEED_FRESULT", AdModel.AD_MODEL_LIGHT_MIDDLE, new NativeAdListener() {
                    // If the fallback also fails, the container is left as it was.
                    @Override
                    public void onAdFailed() {
                    }

                    @Override
                    public void onAdClicked() {
                    }

                    @Override
                    public void onAdLoaded() {
                        ((ActivitySpeedDetailBinding) binding).adContainer.setVisibility(View.VISIBLE);
                    }
                });
            }

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdLoaded() {
                ((ActivitySpeedDetailBinding) binding).adContainer.setVisibility(View.VISIBLE);
            }
        });

    }

    private void populateDetails() {

        // Date and time are both derived from the same timestamp and joined with a space.
        String dateStr = NetworkUtils.formatDate(speedResult.getTimestamp()) + " " +
                NetworkUtils.formatTime(speedResult.getTimestamp());

        ((ActivitySpeedDetailBinding) binding).pingText.setText(speedResult.getPing() + " ms");
        ((ActivitySpeedDetailBinding) binding).uploadText.setText(NetworkUtils.formatSpeed(speedResult.getUpload()).replace("b", ""));
        ((ActivitySpeedDetailBinding) binding).downloadText.setText(NetworkUtils.formatSpeed(speedResult.getDownload()).replace("b", ""));
        ((ActivitySpeedDetailBinding) binding).dateText.setText(dateStr);


        // Read here to show the device's local IP.
        WifiInfo wifiInfo = NetworkUtils.getWifiInfo(this);

        ((ActivitySpeedDetailBinding) binding).ipText.setText(NetworkUtils.intToIp(wifiInfo.getIpAddress()));

        // Hides both the Wi-Fi name row and its divider when no name is available.
        if (TextUtils.isEmpty(NetworkUtils.getWifiName(this))) {
            ((ActivitySpeedDetailBinding) binding).wifiNameRow.setVisibility(View.GONE);
            ((ActivitySpeedDetailBinding) binding).wifiNameDivider.setVisibility(View.GONE);
        } else {
            ((ActivitySpeedDetailBinding) binding).wifiNameText.setText(NetworkUtils.getWifiName(this));
        }

        // The external IP lookup runs on the shared thread pool. onPostExecute then applies the
        // result on the main thread.
        new AsyncTask<Void, Integer, String>() {
            @Override
            protected String doInBackground(Void... params) {
                return NetworkUtils.getExternalIp();
            }

            @Override
            protected void onPostExecute(String externalIp) {
                super.onPostExecute(externalIp);

                // An empty or null result leaves the external IP text unchanged.
                if (!TextUtils.isEmpty(externalIp)) {
                    ((ActivitySpeedDetailBinding) binding).externalIpText.setText(externalIp);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    @Override
    protected String getToolbarTitle() {
        return getString(R.string.title_result);
    }

    @Override
    protected Toolbar getToolbar() {
        // Works because BaseActivity sets binding before it calls getToolbar.
        return ((ActivitySpeedDetailBinding) binding).toolbarLayout.toolbar;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_detail;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Details are filled before ads are requested; both need the binding.
        populateDetails();
        showResultAds();
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {

        return false;
    }

    /**
     * The cast assumes the "detail" extra holds a SpeedRecord. A missing extra leaves this null.
     */
    @Override
    protected void readArguments() {
        speedResult = (SpeedRecord) getIntent().getSerializableExtra("detail");
    }

    @Override
    protected void onInitComplete() {
    }

    /**
     * super runs first, so the screen is already finishing when the preload starts.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // no interstitials within 48 hours of this point in time
        if (System.currentTimeMillis() - 1741308275198L < 172800000L)
            return;


        // Loads Two first. If that fails, One is loaded with no listener.
        InterstitialManagerTwo.getInstance().requestLoad(new InterstitialManagerTwo.LoadListener() {

            @Override
            public void onLoadFinished(boolean loadFallback) {
                if (loadFallback) {
                    InterstitialManagerOne.getInstance().requestLoad(null);
                }
            }

        });
    }

    /**
     * The home arrow goes through this screen's onBackPressed, which starts the preload too.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


}
