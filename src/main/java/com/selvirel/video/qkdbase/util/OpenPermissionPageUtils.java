/*
 * Launches settings screens for a result, trying the most specific screen first and falling back
 * when the launch throws. Both public methods go through start, which reports whether
 * startActivityForResult returned normally. The result later arrives at the caller's
 * onActivityResult under requestCode.
 */
package com.selvirel.video.qkdbase.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.Fragment;

/**
 * Opens the settings page of a permission: the vendor page where there is one, else the overlay
 * settings or the app details page.
 */
public class OpenPermissionPageUtils {

    /** type: "back_pop" (pop-ups from the background) or "auto_start". */
    public static void openSettingPage(Activity activity, String type, int requestCode) {
        if (activity == null) {
            return;
        }
        Intent vendor;
        // Any type other than "auto_start", null included, takes the permission-editor branch.
        if ("auto_start".equals(type)) {
            vendor = new Intent().setComponent(new ComponentName("com.miui.securitycenter",
                    "com.miui.permcenter.autostart.AutoStartManagementActivity"));
        } else {
            vendor = new Intent("miui.intent.action.APP_PERM_EDITOR")
                    .putExtra("extra_pkgname", activity.getPackageName());
        }
        // Where the target component does not exist the launch throws, start returns false, and
        // the app details page opens instead.
        if (!start(activity, null, vendor, requestCode)) {
            start(activity, null, detailsIntent(activity), requestCode);
        }
    }

    public static void openFloatPermissionPage(Fragment fragment, int requestCode) {
        Context context = fragment.getContext();
        if (context == null) {
            return;
        }
        boolean opened = false;
        // Below M there is no overlay settings action, so only the details page is tried.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            opened = start(null, fragment, new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + context.getPackageName())), requestCode);
        }
        if (!opened) {
            start(null, fragment, detailsIntent(context), requestCode);
        }
    }

    private static Intent detailsIntent(Context context) {
        return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.getPackageName(), null));
    }

    /**
     * Exactly one of activity and fragment must be non-null, and the activity wins when both are
     * given. Any exception counts as failure, not a crash.
     */
    private static boolean start(Activity activity, Fragment fragment, Intent intent, int requestCode) {
        try {
            if (activity != null) {
                activity.startActivityForResult(intent, requestCode);
            } else {
                fragment.startActivityForResult(intent, requestCode);
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
