/*
 * Singleton wrapper around the app's default SharedPreferences for int values grouped by a prefix.
 * Each stored key is groupName + "_" + key. The ungrouped getInt and putInt use the group
 * "default", so key "x" is stored as "default_x". Writes commit synchronously when asked to, or on
 * pre-Gingerbread devices, and apply asynchronously otherwise.
 */
package app.speedtest;

import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

import com.calriren.speedmeter.SpeedApp;

public class Prefs {
    private SharedPreferences preferences;

    private Prefs() {
    }

    /**
     * Every accessor calls this first; the preferences are fetched once and then cached.
     */
    private void initPreferences() {
        if (preferences != null) {
            return;
        }
        preferences = PreferenceManager.getDefaultSharedPreferences(SpeedApp.getInstance());
    }
    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static Prefs getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private boolean isLegacyDevice() {
        return getSdkVersion() < Build.VERSION_CODES.GINGERBREAD;
    }

    public int getInt(String key, int defValue) {
        initPreferences();
        return getGroupInt("default", key, defValue);
    }

    public int getGroupInt(String groupFlag, String key, int defValue) {
        initPreferences();
        return preferences.getInt(groupFlag + "_" + key, defValue);
    }

    public void putInt(String key, int value) {
        initPreferences();
        putGroupInt("default", key, value);
    }


    public void putGroupInt(String groupName, String key, int value) {
        initPreferences();
        saveGroupInt(groupName, key, value, false);
    }

    /**
     * A null group or key makes the call a no-op.
     */
    public void saveGroupInt(String groupName, String key, int value, boolean useSync) {
        if (groupName == null || key == null)
            return;
        initPreferences();
        if (useSync || isLegacyDevice()) {
            preferences.edit().putInt(groupName + "_" + key, value).commit();
        } else {
            preferences.edit().putInt(groupName + "_" + key, value).apply();

        }
    }

    /**
     * The holder class defers creating the instance until getInstance first touches it.
     */
    private static abstract class SingletonHolder {
        private static Prefs INSTANCE = new Prefs();
    }

}
