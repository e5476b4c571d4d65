/*
 * Row view for one saved speed-test record in the history list. create inflates item_history,
 * whose root must be this class. onFinishInflate then looks up the four text views once. bind
 * fills them from a SpeedRecord and makes a tap open the detail screen for that record.
 */
package com.calriren.speedmeter;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.speedtest.Navigator;
import app.speedtest.SpeedRecord;
import app.speedtest.NetworkUtils;

public class HItemRelativeLayout extends RelativeLayout {

    private TextView timeText;
    private TextView pingText;
    private TextView downloadText;
    private TextView uploadText;

    public static HItemRelativeLayout create(ViewGroup parent) {
        // The cast requires item_history's root element to be an HItemRelativeLayout.
        return (HItemRelativeLayout) inflateItem(parent, R.layout.item_history);
    }

    private static View inflateItem(ViewGroup parent, int itemLayoutRes) {
        // attachToRoot is false so the RecyclerView can add the row itself. The parent is still
        // passed so its layout params are applied.
        return LayoutInflater.from(parent.getContext())
                .inflate(itemLayoutRes, parent, false);
    }

    public void bind(final SpeedRecord record) {
        String date = NetworkUtils.formatDate(record.getTimestamp());
        String time = NetworkUtils.formatTime(record.getTimestamp());
        timeText.setText(date + " " + time);

        pingText.setText(record.getPing() + " ms");

        // Every lowercase "b" in the formatted speed text is removed.
        downloadText.setText(NetworkUtils.formatSpeed(record.getDownload()).replace("b", ""));

        uploadText.setText(NetworkUtils.formatSpeed(record.getUpload()).replace("b", ""));

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Requires the view's context to be an Activity. Because record is captured here,
                // each rebind installs a fresh listener for the new record.
                Navigator.startDetailActivity((Activity) getContext(), record);
            }
        });
    }

    public HItemRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        timeText = (TextView) findViewById(R.id.time);
        pingText = (TextView) findViewById(R.id.ping_text);
        downloadText = (TextView) findViewById(R.id.download_text);
        uploadText = (TextView) findViewById(R.id.upload_text);
    }
}
