/*
 * Finds the Activity behind a context and shows the dialog unless the dialog is null or the
 * Activity is finishing or destroyed. A BaseDialog is also not shown if its checkCanShow refuses
 * the Activity's class name.
 */
package com.selvirel.video.qkdbase.widget.dialog.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;

/**
 * Shows a dialog when its page (the Activity behind the context) is alive and, for a BaseDialog,
 * when the dialog accepts that page.
 */
public class DialogManager {

    public static void showDialog(Context context, Dialog dialog) {
        Activity activity = findActivity(context);
        // isDestroyed exists only from API 17, so older devices rely on isFinishing alone.
        if (dialog == null || activity == null || activity.isFinishing()
                || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed())) {
            return;
        }
        if (dialog instanceof BaseDialog
                && !((BaseDialog) dialog).checkCanShow(new QKPageConfig.TargetView(activity.getClass().getName()))) {
            return;
        }
        // A dialog already on screen is not shown again.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    private static Activity findActivity(Context context) {
        // Unwraps ContextWrapper layers until an Activity appears; an application context ends the
        // loop with null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
