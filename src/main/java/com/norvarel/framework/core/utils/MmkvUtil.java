package com.norvarel.framework.core.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.selvirel.util.ContextUtil;

/**
 * 键值存储，每个 space 一个 SharedPreferences 文件
 */
public class MmkvUtil {
    private static final MmkvUtil INSTANCE = new MmkvUtil();
    private static final String DEFAULT_SPACE = "mmkv_default";

    public static MmkvUtil getInstance() {
        return INSTANCE;
    }

    private SharedPreferences sp(String space) {
        return ContextUtil.getContext().getSharedPreferences("mmkv_" + space, Context.MODE_PRIVATE);
    }

    public String getString(String key, String def) {
        return getString(DEFAULT_SPACE, key, def);
    }

    public void putString(String key, String value) {
        putString(DEFAULT_SPACE, key, value);
    }

    public boolean getBoolean(String key, boolean def) {
        return getBoolean(DEFAULT_SPACE, key, def);
    }

    public void putBoolean(String key, boolean value) {
        putBoolean(DEFAULT_SPACE, key, value);
    }

    public String getString(String space, String key, String def) {
        return sp(space).getString(key, def);
    }

    public void putString(String space, String key, String value) {
        sp(space).edit().putString(key, value).apply();
    }

    public int getInt(String space, String key, int def) {
        return sp(space).getInt(key, def);
    }

    public void putInt(String space, String key, int value) {
        sp(space).edit().putInt(key, value).apply();
    }

    public boolean getBoolean(String space, String key, boolean def) {
        return sp(space).getBoolean(key, def);
    }

    public void putBoolean(String space, String key, boolean value) {
        sp(space).edit().putBoolean(key, value).apply();
    }
}
