package com.obralix.lockscreeniphone6s.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * All settings live in one preferences file as strings; a key never saved reads as "0".
 */
public class SharedPreferencesUtil {
    private static final String PREFERENCES_NAME = "lockscreen";
    private static SharedPreferences mPreferences;

    public static void init(Context context) {
        // Only setBoolean uses this handle. The string methods open the same file through the
        // context they are given.
        mPreferences = context.getApplicationContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static String getpreferences(Context context, String key) {
        // Unset keys read "0", so callers can compare with strings like "Yes" or "1" without a
        // null check.
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).getString(key, "0");
    }

    public static void SavePreferences(Context context, String key, String value) {
        // commit writes synchronously, so the value is on disk when this returns, even if the
        // activity finishes next.
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    /**
     * Writes to the file that init opened, so init must have run first.
     */
    public static void setBoolean(String key, boolean value) {
        // A key written here holds a boolean, and getString on it throws ClassCastException, so
        // boolean and string keys must not share names.
        mPreferences.edit().putBoolean(key, value).commit();
    }
}
