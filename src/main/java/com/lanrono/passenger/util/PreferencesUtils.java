/*
 * Typed getters and setters over one private SharedPreferences file named by PREFERENCE_NAME,
 * which every call looks up again from the given context. Setters use commit, which writes
 * synchronously and returns whether the write succeeded.
 */
package com.lanrono.passenger.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 偏好设置工具：整个应用只用这一个 SharedPreferences 文件（PrefsHelper 也读写它）
 */
public class PreferencesUtils {

    /**
     * Changing this name points every reader and writer, PrefsHelper included, at a new, empty
     * file.
     */
    public static final String PREFERENCE_NAME = "lanrono_passenger";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public static boolean setStringPreferences(Context context, String key, String value) {
        return getPreferences(context).edit().putString(key, value).commit();
    }

    public static String getStringPreference(Context context, String key, String defaultValue) {
        return getPreferences(context).getString(key, defaultValue);
    }

    public static boolean setIntPreference(Context context, String key, int value) {
        return getPreferences(context).edit().putInt(key, value).commit();
    }

    /**
     * Reading a key that was stored with another type throws ClassCastException from
     * SharedPreferences. The default value applies only when the key is missing.
     */
    public static int getIntPreference(Context context, String key, int defaultValue) {
        return getPreferences(context).getInt(key, defaultValue);
    }

    public static boolean setLongPreference(Context context, String key, long value) {
        return getPreferences(context).edit().putLong(key, value).commit();
    }

    public static long getLongPreference(Context context, String key, long defaultValue) {
        return getPreferences(context).getLong(key, defaultValue);
    }

    public static boolean setBooleanPreference(Context context, String key, boolean value) {
        return getPreferences(context).edit().putBoolean(key, value).commit();
    }
}
