/*
 * Holds one process-wide wrapper over the torvinor_prefs file, used by BeautyItem to remember
 * which new items were seen.
 */
package torviNor.util;

import android.content.Context;
import android.content.SharedPreferences;

/** Flags of the beauty panel, kept in their own preferences file. */
public class PreferenceHelper {
    /**
     * Volatile so a thread that skips the lock still sees a fully built instance.
     */
    private static volatile PreferenceHelper instance;
    private final SharedPreferences preferences;

    private PreferenceHelper(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("torvinor_prefs", Context.MODE_PRIVATE);
    }

    /**
     * Only the first caller's context matters, and only its application context is kept.
     */
    public static PreferenceHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (PreferenceHelper.class) {
                if (instance == null) {
                    instance = new PreferenceHelper(context);
                }
            }
        }
        return instance;
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        // apply writes to disk in the background, while the in-memory value is visible at once.
        preferences.edit().putBoolean(key, value).apply();
    }
}
