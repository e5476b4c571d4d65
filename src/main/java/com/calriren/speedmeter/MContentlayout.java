/*
 * Content view for the speed-test panel, holding the gauge pointer and the download, upload, ping
 * and IP text views. onFinishInflate looks up the child views once and turns the pointer to -30
 * degrees. A SpeedTestPresenter injected through setPresenter then runs the test each time
 * requestUpdate is called.
 */
package com.calriren.speedmeter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.speedtest.Presenter;
import app.speedtest.SpeedTestPresenter;
import app.speedtest.BaseView;

public class MContentlayout extends RelativeLayout implements BaseView {

    private SpeedTestPresenter presenter;

    public FrameLayout contentFrame;
    public TextView downloadValue;
    public TextView ipValue;
    public ImageView gaugeImage;
    public TextView pingValue;
    public LinearLayout infoContainer;
    public TextView uploadValue;

    public View getView() {
        return this;
    }

    private void bindViews() {
        contentFrame=(FrameLayout) findViewById(R.id.content_layout);
        gaugeImage=(ImageView)findViewById(R.id.image_pointer);
        infoContainer=(LinearLayout)findViewById(R.id.chart);
        downloadValue = (TextView)findViewById(R.id.download);
        uploadValue = (TextView)findViewById(R.id.upload);
        pingValue = (TextView)findViewById(R.id.ping);
        ipValue = (TextView)findViewById(R.id.ip);
        setupViews();
        gaugeImage.setRotation(-30.0f);
    }

    private void setupViews() {

    }

    public void requestUpdate() {
        // Requires setPresenter to have been called first. Otherwise presenter is null and this
        // throws NullPointerException.
        presenter.runSpeedTest();
    }

    @Override
    public void setPresenter(Presenter presenter) {
        // Any Presenter passed in must be a SpeedTestPresenter, or the cast throws
        // ClassCastException.
        this.presenter = (SpeedTestPresenter)presenter;
    }

    public MContentlayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bindViews();
    }
}
