/*
 * Robolectric tests of startup: the launcher intent must resolve to SplashActivity, which reveals
 * its start button within 5 s and by 13 s opens MActivity on its own, unless its start button or
 * Back came first. The intro screen's start button opens the main screen, or only closes the intro
 * when it was started with the "back" extra. Time passes by idling the main looper for fixed
 * spans, so the splash's delays must fit those windows.
 */
package com.calriren.speedmeter;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /**
     * Starts the app as Android's launcher does; the README's start command runs this test.
     */
    @Test
    public void launcherOpensMainScreenWhenItsWaitsRunOut() {
        // Robolectric builds the manifest's application class, which must be SpeedApp.
        assertTrue(RuntimeEnvironment.getApplication() instanceof SpeedApp);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The launcher activity is looked up rather than named, so the cast below fails if the
        // manifest points elsewhere.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0);
        launch.setComponent(new ComponentName(launcher.activityInfo.packageName, launcher.activityInfo.name));
        SplashActivity splash = (SplashActivity) Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        View startButton = splash.findViewById(R.id.start_button);
        assertEquals(View.INVISIBLE, startButton.getVisibility());

        shadowOf(splash.getMainLooper()).idleFor(Duration.ofMillis(5000));
        assertEquals(View.VISIBLE, startButton.getVisibility());
        // By 5 s the slogan has fully faded in and nothing has been launched yet.
        assertEquals(1f, splash.findViewById(R.id.slogan_view).getAlpha(), 0f);
        assertNull(shadowOf(splash).getNextStartedActivity());

        // Eight more seconds, 13 in all, reach the point where the splash moves on by itself and
        // finishes.
        shadowOf(splash.getMainLooper()).idleFor(Duration.ofMillis(8000));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        MActivity main = Robolectric.buildActivity(MActivity.class, next).setup().get();
        System.out.println("Main screen reached: " + main.getSupportActionBar().getTitle());
    }

    @Test
    public void splashStartButtonOpensMainAtOnce() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Past the first check, which found no ad ready and scheduled the later ones.
        shadowOf(splash.getMainLooper()).idleFor(Duration.ofMillis(6000));
        splash.findViewById(R.id.start_button).performClick();
        assertEquals(MActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // Ten more idle seconds show that the checks still pending at the click never start a
        // second main screen.
        shadowOf(splash.getMainLooper()).idleFor(Duration.ofMillis(10000));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void splashNeverOpensMainAfterBack() {
        SplashActivity left = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Past the first check, which found no ad ready and scheduled the later ones.
        shadowOf(left.getMainLooper()).idleFor(Duration.ofMillis(6000));
        left.onBackPressed();
        // After Back, even 20 s of idling must start nothing.
        shadowOf(left.getMainLooper()).idleFor(Duration.ofMillis(20000));
        assertTrue(left.isFinishing());
        assertNull(shadowOf(left).getNextStartedActivity());
    }

    @Test
    public void introStartOpensMainOrOnlyClosesWhenStartedForBack() {
        IActivity intro = Robolectric.buildActivity(IActivity.class).setup().get();
        intro.findViewById(R.id.start_button).performClick();
        assertEquals(MActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
        assertTrue(intro.isFinishing());

        // With the boolean extra "back" true, start only finishes the intro and launches nothing.
        Intent back = new Intent(RuntimeEnvironment.getApplication(), IActivity.class).putExtra("back", true);
        IActivity help = Robolectric.buildActivity(IActivity.class, back).setup().get();
        help.findViewById(R.id.start_button).performClick();
        assertNull(shadowOf(help).getNextStartedActivity());
        assertTrue(help.isFinishing());
    }
}
