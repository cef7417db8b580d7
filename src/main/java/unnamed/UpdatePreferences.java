package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Whether the background update check is scheduled, and its interval, kept across reboots.
 */
public class UpdatePreferences {

    private static final String PREFERENCES = "update preferences";
    private static final String KEY_ENABLED = "update enabled";
    private static final String KEY_INTERVAL = "update interval";

    private static SharedPreferences preferences(Context context) {
        // MODE_PRIVATE keeps the file to this app, and every call opens the same named file.
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public static boolean isEnabled(Context context) {
        // These are the defaults when nothing is stored: disabled, and an interval of 0.
        return preferences(context).getBoolean(KEY_ENABLED, false);
    }

    public static void setEnabled(Context context, boolean enabled) {
        // apply() makes the value visible to readers at once and writes it to disk in the
        // background.
        preferences(context).edit().putBoolean(KEY_ENABLED, enabled).apply();
    }

    public static long getInterval(Context context) {
        return preferences(context).getLong(KEY_INTERVAL, 0);
    }

    public static void setInterval(Context context, long interval) {
        preferences(context).edit().putLong(KEY_INTERVAL, interval).apply();
    }
}
