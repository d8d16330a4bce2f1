/*
 * Gives static access to the app's settings. Each call is forwarded to one shared PreferenceStore
 * instance with the same key, default and value.
 */
package com.ralmebex.customaod.prefs;

import android.content.Context;

import utils.PreferenceStore;

/** Static calls over the same settings as utils.PreferenceStore (a key written by one is read by the other). */
public final class PreferenceHelper {
    /**
     * A single instance, kept for the life of the class and shared by all callers.
     */
    private static final PreferenceStore STORE = new PreferenceStore();

    /**
     * Private, so the class is used only through its static methods.
     */
    private PreferenceHelper() {
    }

    public static boolean readBoolean(Context context, String key, boolean defaultValue) {
        return STORE.readBoolean(context, key, defaultValue);
    }

    public static void writeBoolean(Context context, String key, boolean value) {
        STORE.writeBoolean(context, key, value);
    }

    /**
     * ReminderListAdapter, for example, reads its row text colour with this and passes red as the
     * default for when nothing is stored.
     */
    public static int readInteger(Context context, String key, int defaultValue) {
        return STORE.readInteger(context, key, defaultValue);
    }

    public static void writeInteger(Context context, String key, int value) {
        STORE.writeInteger(context, key, value);
    }

    public static String readString(Context context, String key, String defaultValue) {
        return STORE.readString(context, key, defaultValue);
    }

    public static void writeString(Context context, String key, String value) {
        STORE.writeString(context, key, value);
    }

    public static float readFloat(Context context, String key, float defaultValue) {
        return STORE.readFloat(context, key, defaultValue);
    }

    public static void writeFloat(Context context, String key, float value) {
        STORE.writeFloat(context, key, value);
    }
}
