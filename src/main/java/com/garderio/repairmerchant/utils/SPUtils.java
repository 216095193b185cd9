/*
 * Wraps the private SharedPreferences file app_config for string settings. Each getInstance call
 * builds a new wrapper, while Android caches the preferences object per file name.
 */
package com.garderio.repairmerchant.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * des:应用设置的本地存储（SharedPreferences "app_config"），如是否已看过引导页
 */
public class SPUtils {

    private static final String PREFS_NAME = "app_config";

    private final SharedPreferences mPreferences;

    private SPUtils(Context context) {
        mPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static SPUtils getInstance(Context context) {
        return new SPUtils(context);
    }

    public void putStringData(String key, String value) {
        // apply writes to disk in the background, but the in-memory values change at once, so a
        // read right after sees the new string.
        mPreferences.edit().putString(key, value).apply();
    }

    public String getStringData(String key, String defValue) {
        return mPreferences.getString(key, defValue);
    }
}
