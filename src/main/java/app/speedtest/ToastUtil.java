package app.speedtest;

import android.widget.Toast;

import com.calriren.speedmeter.SpeedApp;

public abstract class ToastUtil {

    /**
     * resId is a string resource id. The application context lets this run without an activity.
     */
    public static void showToast(int resId) {

        Toast.makeText(SpeedApp.getInstance(),
                resId, Toast.LENGTH_SHORT).show();

    }
}
