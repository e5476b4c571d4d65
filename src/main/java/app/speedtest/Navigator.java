/*
 * Static helpers that start the app's activities from a given activity; the detail screen receives
 * a SpeedRecord as an extra.
 */
package app.speedtest;

import android.app.Activity;
import android.content.Intent;

import com.calriren.speedmeter.HActivity;
import com.calriren.speedmeter.MActivity;
import com.calriren.speedmeter.SDetailActivity;


public abstract class Navigator {

    public static void startHActivity(Activity activity) {
        Intent intent = new Intent(activity, HActivity.class);
    activity.startActivity(intent);

    }

    public static void startMActivity(Activity activity) {
        Intent intent = new Intent(activity, MActivity.class);
    activity.startActivity(intent);
    }


    public static void startDetailActivity(Activity activity, SpeedRecord record) {
        Intent intent = new Intent(activity, SDetailActivity.class);
        // SpeedRecord is Serializable, so it is passed through the Serializable putExtra overload
        // under the key "detail".
        intent.putExtra("detail", record);
        activity.startActivity(intent);
    }

}
