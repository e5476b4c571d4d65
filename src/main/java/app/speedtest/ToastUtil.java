package app.speedtest;

import android.widget.Toast;

import com.calriren.speedmeter.SpeedApp;

public abstract class ToastUtil {

    /**
     * msgUp is a string resource id. The application context lets this run without an activity.
     */
    public static void showToast(int msgUp) {

        Toast.makeText(SpeedApp.getInstance(),
                msgUp, Toast.LENGTH_SHORT).show();

    }
}
