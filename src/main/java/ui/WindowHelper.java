/*
 * Applies the full-screen window flag to an activity.
 */
package ui;

import android.app.Activity;
import android.view.WindowManager;

public abstract class WindowHelper {

    /**
     * Makes the activity's window full screen. Called before its content view is set.
     */
    public static void prepare(Activity activity) {
        // Passing the same flag as both value and mask sets only FLAG_FULLSCREEN and leaves the
        // window's other flags as they were.
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
