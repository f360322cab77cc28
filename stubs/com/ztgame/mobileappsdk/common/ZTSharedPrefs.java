package com.ztgame.mobileappsdk.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the base SDK's SharedPreferences helper: one preferences file.
 */
public class ZTSharedPrefs {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("zt_shared_prefs", Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    public static int getInt(Context context, String key) {
        return prefs(context).getInt(key, 0);
    }

    public static boolean getBoolean(Context context, String key) {
        return prefs(context).getBoolean(key, false);
    }

    public static void putPair(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static void putPair(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static void putPair(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }
}
