/*
 * Static helpers for sharing the app through the system chooser, reading the screen width, and
 * launching another app or falling back to its store page.
 */
package speedtest;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.calriren.speedmeter.R;

import app.speedtest.ToastUtil;

public abstract class SpeedUtils {

    /**
     * Shares the app's name and its store link through a chooser.
     */
    public static void shareApp(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
        // The same app name goes in the subject and in front of the store link in the body.
        intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.app_name)
                + " https://play.google.com/store/apps/details?id=com.speedmeter.internetspeedtest.wifispeedtest.wifimeter");
        // createChooser makes the picker appear even when a default share target is set.
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share)));
    }

    public static int getScreenWidth(Context context) {
        // The width is in pixels from the current display metrics, so the value changes when the
        // screen rotates.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Launches the app when it is installed; otherwise opens its store page, or shows a "try later"
     * toast when no store can open it.
     */
    public static void openApp(Context context, String packageName) {
        // Null when the package is not installed or has no launcher activity.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            intent = new Intent(Intent.ACTION_VIEW);
            // Pinning the package limits the market link to the store app, and resolveActivity
            // below checks that the app is present.
            intent.setPackage("com.android.vending");
            intent.setData(Uri.parse("market://details?id=" + packageName));
            // Without this check, startActivity would throw ActivityNotFoundException when nothing
            // handles the intent.
            if (intent.resolveActivity(context.getPackageManager()) == null) {
                ToastUtil.showToast(R.string.try_later);
                return;
            }
        }
        context.startActivity(intent);
    }
}
