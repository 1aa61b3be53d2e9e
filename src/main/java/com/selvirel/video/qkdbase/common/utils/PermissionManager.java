/*
 * Checks and requests Android runtime permissions for one Fragment or Activity host and reports
 * the outcome to an OnPermissionListener. requestPermissions returns at once when everything is
 * already held; otherwise it records the request code and listener as the pending request, shows
 * the flavor's rationale dialog if there is one, then asks the system. The host's forwarded
 * onRequestPermissionsResult matches the pending code and resolves it through onResult. Only one
 * request is tracked; a new one replaces the pending code and listener.
 */
package com.selvirel.video.qkdbase.common.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import com.selvirel.video.qkdbase.flavor.BaseAppFlavor;

import java.util.Arrays;

/**
 * Runtime permissions for a Fragment or an Activity. The host forwards its
 * onRequestPermissionsResult here. Before asking, the flavor's rationale (if any) is shown.
 */
public class PermissionManager {

    /**
     * Exactly one of fragment and activity is set, by whichever constructor was used; getContext
     * and ask branch on fragment being non-null.
     */
    private Fragment fragment;
    private Activity activity;
    /**
     * -1 means nothing is pending, and a result whose code does not match is dropped.
     */
    private int pendingCode = -1;
    private OnPermissionListener pendingListener;

    public PermissionManager(Fragment fragment) {
        this.fragment = fragment;
    }

    public PermissionManager(Activity activity) {
        this.activity = activity;
    }

    private Context getContext() {
        // A detached fragment gives a null context, which makes hasPermissions return false and
        // requestPermissions do nothing.
        return fragment != null ? fragment.getContext() : activity;
    }

    public boolean hasPermissions(String[] perms) {
        Context context = getContext();
        if (context == null) {
            return false;
        }
        // Every permission must be granted; an empty array passes the loop and returns true.
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public void requestPermissions(String[] perms, int requestCode, OnPermissionListener listener) {
        // Already granted: the listener gets onPermissionChanged(true) and then onGranted right
        // away, and nothing is recorded as pending.
        if (hasPermissions(perms)) {
            if (listener != null) {
                listener.onPermissionChanged(true);
                listener.onGranted();
            }
            return;
        }
        Context context = getContext();
        if (context == null) {
            return;
        }
        // Recorded before the dialog, so a cancelled dialog can still reach this listener through
        // onResult(false).
        pendingCode = requestCode;
        pendingListener = listener;
        BaseAppFlavor flavor = BaseAppFlavor.get();
        // The flavor decides per permission list and code whether to explain first; no flavor, or
        // a null description, goes straight to the system prompt.
        PermissionDesc desc = flavor == null ? null : flavor.getPermissionDesc(Arrays.asList(perms), requestCode);
        if (desc == null) {
            ask(perms, requestCode);
            return;
        }
        // The button continues to the system request, while cancelling the dialog counts as a
        // denial.
        new AlertDialog.Builder(context)
                .setIcon(desc.getIconRes())
                .setTitle(desc.getTitle())
                .setMessage(desc.getDesc())
                .setPositiveButton(desc.getButtonText(), (d, w) -> ask(perms, requestCode))
                .setOnCancelListener(d -> onResult(false))
                .show();
    }

    private void ask(String[] perms, int requestCode) {
        if (fragment != null) {
            fragment.requestPermissions(perms, requestCode);
        } else {
            ActivityCompat.requestPermissions(activity, perms, requestCode);
        }
    }

    /** Results for other request codes are ignored. */
    public void onRequestPermissionsResult(int requestCode, String[] perms, int[] results, boolean rationale, boolean perpetualRationale) {
        if (requestCode != pendingCode) {
            return;
        }
        // A null or empty results array counts as denied; otherwise every entry must be
        // PERMISSION_GRANTED.
        boolean granted = results != null && results.length > 0;
        if (granted) {
            for (int result : results) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
        }
        onResult(granted);
    }

    private void onResult(boolean granted) {
        // Pending state is cleared before the callbacks, so a listener that starts a new request
        // inside them is not wiped out afterwards.
        OnPermissionListener listener = pendingListener;
        pendingCode = -1;
        pendingListener = null;
        if (listener != null) {
            listener.onPermissionChanged(granted);
            if (granted) {
                listener.onGranted();
            } else {
                listener.onDenied();
            }
        }
    }

    /**
     * A class rather than an interface, so callers override only what they need;
     * onPermissionChanged always comes first, then onGranted or onDenied.
     */
    public static class OnPermissionListener {

        public void onGranted() {
        }

        public void onDenied() {
        }

        public void onPermissionChanged(boolean granted) {
        }
    }

    /** The rationale shown before a request. */
    public static class PermissionDesc {
        /**
         * Setters return this so a flavor can chain them, and the rationale dialog reads all four
         * fields.
         */
        private String title;
        private String desc;
        private String buttonText;
        private int iconRes;

        public PermissionDesc setTitle(String title) {
            this.title = title;
            return this;
        }

        public PermissionDesc setDesc(String desc) {
            this.desc = desc;
            return this;
        }

        public PermissionDesc setButtonText(String buttonText) {
            this.buttonText = buttonText;
            return this;
        }

        public PermissionDesc setIconRes(int iconRes) {
            this.iconRes = iconRes;
            return this;
        }

        public String getTitle() {
            return title;
        }

        public String getDesc() {
            return desc;
        }

        public String getButtonText() {
            return buttonText;
        }

        public int getIconRes() {
            return iconRes;
        }
    }
}
