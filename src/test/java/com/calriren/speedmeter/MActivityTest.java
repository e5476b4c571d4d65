/*
 * Robolectric tests of the main screen. Live rates come from TrafficStats byte counters, set here
 * through ShadowTrafficStats and sampled repeatedly by the screen, so the tests poll them with
 * Wait.until. The rate dialog on Back keeps its state in the Prefs int "app_rate_s", which carries
 * across the MActivity instances of one test, so those steps must stay in order. The menu, the
 * scanner button and formatSpeed are covered as well.
 */
package com.calriren.speedmeter;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.view.Menu;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowTrafficStats;

import app.speedtest.Prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MActivityTest {

    private static MActivity startMain() {
        return Robolectric.buildActivity(MActivity.class).setup().get();
    }

    @Test
    public void liveRatesFollowTheByteCountersOverTheirThresholds() throws Exception {
        ShadowTrafficStats.setTotalRxBytes(1000);
        ShadowTrafficStats.setTotalTxBytes(1000);
        MActivity main = startMain();
        final TextView download = main.findViewById(R.id.download_text);
        final TextView upload = main.findViewById(R.id.upload_text);
        // The first sample only sets the baseline.
        Wait.until(() -> download.getText().length() > 0);
        assertEquals("0 b/s", download.getText().toString());

        // 2 × 1048576 received bytes must read in Mb/s; the exact figure depends on the sampling
        // interval, so only the unit is checked.
        ShadowTrafficStats.setTotalRxBytes(1000 + 2 * 1048576);
        ShadowTrafficStats.setTotalTxBytes(1000 + 257);
        Wait.until(() -> download.getText().toString().endsWith(" Mb/s"));
        // 257 bytes are under the upload threshold of 258.
        assertEquals("0 b/s", upload.getText().toString());

        // 4096 more sent bytes pass the threshold and give Kb/s, while the receive counter has not
        // moved, so download falls back to 0 b/s.
        ShadowTrafficStats.setTotalTxBytes(1000 + 257 + 4096);
        Wait.until(() -> upload.getText().toString().endsWith(" Kb/s"));
        assertEquals("0 b/s", download.getText().toString());
    }

    @Test
    public void rateDialogOnBackAtTheFirstAndThirdStartOnly() {
        // From 0, the first Back shows the dialog and cancel leaves 2, which makes the next Back
        // show it again; feedback's 888, then 889, keeps the third Back from showing it.
        Prefs.getInstance().putInt("app_rate_s", 0);
        MActivity first = startMain();
        first.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(first.isFinishing());
        dialog.findViewById(R.id.cancel_button).performClick();
        // Idling the main looper lets the finish and the counter update that follow the click take
        // effect.
        ShadowLooper.idleMainLooper();
        assertTrue(first.isFinishing());
        assertEquals(2, Prefs.getInstance().getInt("app_rate_s", 0));

        MActivity second = startMain();
        second.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.feedback_button).performClick();
        ShadowLooper.idleMainLooper();
        Intent mail = shadowOf(second).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        // 888 from feedback, and one more from the dialog's dismissal
        assertEquals(889, Prefs.getInstance().getInt("app_rate_s", 0));

        // Counting the shown dialogs before and after proves that the third Back opens none and
        // finishes at once.
        int shown = ShadowDialog.getShownDialogs().size();
        MActivity third = startMain();
        third.onBackPressed();
        assertTrue(third.isFinishing());
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void menuOpensPolicyAboutDialogAndShare() {
        MActivity main = startMain();
        Menu menu = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu();

        assertTrue(main.onMenuItemClick(menu.findItem(R.id.action_privacy)));
        Intent policy = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, policy.getAction());
        assertTrue(policy.getData().toString().contains("privacy"));

        main.onMenuItemClick(menu.findItem(R.id.action_about));
        // Rate in the about dialog ends in the try-later toast here and sets the counter to 888,
        // the same value feedback sets.
        ShadowDialog.getLatestDialog().findViewById(R.id.rate_button).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(main.getString(R.string.try_later), ShadowToast.getTextOfLatestToast());
        assertEquals(888, Prefs.getInstance().getInt("app_rate_s", 0));

        main.onMenuItemClick(menu.findItem(R.id.action_share));
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Share goes through a chooser, so the intent that carries the text is its EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith(main.getString(R.string.app_name)));
    }

    @Test
    public void scannerButtonLaunchesTheScannerAppOrSaysTryLater() {
        MActivity main = startMain();
        main.findViewById(R.id.scanner_button).performClick();
        // No launcher activity exists for the scanner package yet, so the click falls back to the
        // try-later toast.
        assertEquals(main.getString(R.string.try_later), ShadowToast.getTextOfLatestToast());

        String scanner = "com.wifi.whousemywifi.wifidetector";
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = scanner;
        info.activityInfo.name = scanner + ".MainActivity";
        // Registering a launcher entry for the package makes the same click start that app
        // instead.
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(scanner), info);
        main.findViewById(R.id.scanner_button).performClick();
        assertEquals(scanner, shadowOf(main).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void formatSpeedBoundaries() {
        // Each unit step is 1024 and thousands get commas: 1023 stays 1,023 b/s, 1536 is 1.5 Kb/s,
        // and 1048575 is 1023.999 K, rounded to 1,024 Kb/s because only 1048576 and up switch to
        // Mb/s.
        assertEquals("1,023 b/s", MActivity.formatSpeed(1023));
        assertEquals("1 Kb/s", MActivity.formatSpeed(1024));
        assertEquals("1.5 Kb/s", MActivity.formatSpeed(1536));
        assertEquals("1,024 Kb/s", MActivity.formatSpeed(1048575));
        assertEquals("1 Mb/s", MActivity.formatSpeed(1048576));
    }
}
