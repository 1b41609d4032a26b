/*
 * Forwards string reads to PreferencesUtils, so both classes see the same keys and values.
 */
package com.lanrono.passenger.util;

import android.content.Context;

/**
 * 旧版的偏好读写入口，读写的是 PreferencesUtils 的同一个文件
 */
public class PrefsHelper {

    public static String getString(Context context, String key, String defaultValue) {
        return PreferencesUtils.getStringPreference(context, key, defaultValue);
    }
}
