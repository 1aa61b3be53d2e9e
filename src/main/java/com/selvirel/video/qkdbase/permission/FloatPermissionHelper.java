/*
 * Reports whether the app may draw overlay windows: before Android M it always answers true, and
 * from M on a null context answers false.
 */
package com.selvirel.video.qkdbase.permission;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * The overlay (floating window) permission.
 */
public class FloatPermissionHelper {

    public static boolean hasPermission(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        return context != null && Settings.canDrawOverlays(context);
    }
}
