/*
 * Wraps one private SharedPreferences file in typed read and write pairs. Each call looks the file
 * up again from the given Context, so an instance holds no state and any instance reads what
 * another wrote. Reads return the caller's default when the key is absent, and writes go through
 * apply.
 */
package utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's saved settings: one private SharedPreferences file, also read and written by the
 * static calls of com.ralmebex.customaod.prefs.PreferenceHelper.
 */
public class PreferenceStore {
    /**
     * Public so other code can open the same file by name; renaming it leaves settings saved
     * earlier behind in the old file.
     */
    public static final String FILE = "custom_aod_prefs";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    /**
     * Reading a key that was stored under another type throws ClassCastException, so each key must
     * keep a single type for every writer.
     */
    public boolean readBoolean(Context context, String key, boolean defaultValue) {
        return prefs(context).getBoolean(key, defaultValue);
    }

    public void writeBoolean(Context context, String key, boolean value) {
        // apply updates the in-memory values at once, so a read right after sees the new value,
        // and writes the file to disk in the background.
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public int readInteger(Context context, String key, int defaultValue) {
        return prefs(context).getInt(key, defaultValue);
    }

    public void writeInteger(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public String readString(Context context, String key, String defaultValue) {
        return prefs(context).getString(key, defaultValue);
    }

    public void writeString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public float readFloat(Context context, String key, float defaultValue) {
        return prefs(context).getFloat(key, defaultValue);
    }

    public void writeFloat(Context context, String key, float value) {
        prefs(context).edit().putFloat(key, value).apply();
    }

    public long readLong(Context context, String key, long defaultValue) {
        return prefs(context).getLong(key, defaultValue);
    }

    public void writeLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }
}
