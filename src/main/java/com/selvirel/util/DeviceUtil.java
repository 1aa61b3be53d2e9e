/*
 * Static accessors for build fields and a device code that falls back to a random value persisted
 * through SpUtil.
 */
package com.selvirel.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

public class DeviceUtil {

    /**
     * 设备标识：优先 Android ID，没有时用首次生成并保存的 UUID
     */
    public static String getDeviceCode(Context context) {
        String id = getAndroidId();
        if (TextUtils.isEmpty(id)) {
            // The saved value is read first so the fallback stays the same across calls and
            // launches instead of changing each time.
            id = SpUtil.getString("key_device_code", "");
            if (TextUtils.isEmpty(id)) {
                // A UUID with its dashes removed is 32 hex characters; it is stored under
                // key_device_code so later calls return it.
                id = UUID.randomUUID().toString().replace("-", "");
                SpUtil.putString("key_device_code", id);
            }
        }
        return id;
    }

    public static String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getAndroidId() {
        return Settings.Secure.getString(ContextUtil.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
