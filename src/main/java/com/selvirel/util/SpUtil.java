/*
 * Static wrappers over one private preferences file named sp_util, opened through ContextUtil on
 * every call. Readers return the supplied default when the key is absent. Writers use apply, which
 * updates memory at once and writes to disk in the background, so a read right after a put already
 * sees the new value.
 */
package com.selvirel.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.norvarel.framework.core.utils.JSONUtils;

/**
 * 应用级 SharedPreferences
 */
public class SpUtil {
    private static final String SP_NAME = "sp_util";

    private static SharedPreferences sp() {
        return ContextUtil.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key, boolean def) {
        return sp().getBoolean(key, def);
    }

    public static void putBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public static String getString(String key, String def) {
        return sp().getString(key, def);
    }

    public static void putString(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public static int getInt(String key, int def) {
        return sp().getInt(key, def);
    }

    public static void putInt(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    public static long getLong(String key, long def) {
        return sp().getLong(key, def);
    }

    public static void putLong(String key, long value) {
        sp().edit().putLong(key, value).apply();
    }

    public static boolean contains(String key) {
        return sp().contains(key);
    }

    public static void remove(String key) {
        sp().edit().remove(key).apply();
    }

    /**
     * 以 Gson JSON 文本保存，用 getString + JSONUtils.toObj 读回
     */
    public static void putObject(String key, Object value) {
        // The key then holds a string, so reading it back with getInt or getBoolean would throw
        // ClassCastException.
        putString(key, JSONUtils.toJSON(value));
    }
}
