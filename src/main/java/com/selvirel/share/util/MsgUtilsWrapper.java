/*
 * Shows a text message either as a snackbar-style toast attached to a view in an activity or as a
 * ToastUtils toast, and picks between them on each call from the AB switch isSnackbarToastEnabled.
 * The snackbar path first resolves an activity: the given context if it is one, otherwise the top
 * activity from ActivityTaskManager. It then looks for a container by trying cl_toast_container,
 * main_fragment_container and finally android.R.id.content. After a snackbar show it reports the
 * text and the activity's simple class name through ReportUtil. The ToastUtils path places the
 * toast at bottom centre, raised by toastOffset, and every show is logged to CrashHelper under the
 * tag ToastShow.
 */
package com.selvirel.share.util;

import android.app.Activity;
import android.content.Context;
import android.support.design.widget.MySnackbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.selvirel.sdk.config.AbTestManager;
import com.selvirel.sdk.video.model.ReportInfo;
import com.selvirel.util.ActivityTaskManager;
import com.selvirel.util.CrashHelper;
import com.selvirel.util.R;
import com.selvirel.util.ScreenUtil;

import statistic.report.ReportUtil;

/**
 * Toast 封装类，根据AB配置在SnackBar形式的Toast和自定义Toast之间切换
 */
public class MsgUtilsWrapper {

    /**
     * Computed once when the class loads, from the screen height at that moment; a 1920-pixel-high
     * screen gives 480.
     */
    private static final int toastOffset = ScreenUtil.getScreenHeight() / 4; //自定义toast的纵向偏移

    /**
     * @param context 优先在该页面显示，非Activity时取当前页面
     * @param text    文案
     */
    public static void showToast(Context context, String text) {
        // TextUtils.isEmpty is true for both null and "", so neither is shown, logged or reported.
        if (TextUtils.isEmpty(text)) {//为null也不请求
            return;
        }
        // The AB flag is read on each call rather than cached here.
        if (AbTestManager.getInstance().isSnackbarToastEnabled()) {//SnackBar形式的Toast
            Activity activity;
            if (context instanceof Activity) {
                activity = (Activity) context;
            } else {
                // A non-Activity context, such as the application, falls back to whichever
                // activity ActivityTaskManager reports as top.
                activity = ActivityTaskManager.getTopActivity();
            }
            // With no live activity there is no snackbar and no fallback toast, so the message is
            // dropped.
            if (activity == null || activity.isFinishing()) {
                return;
            }
            // Containers are tried from the most specific id down to the window content root, and
            // the first match hosts the snackbar.
            View contentView = activity.findViewById(R.id.cl_toast_container);//activity布局有id = cl_toast_container的view，就显示在相应的页面
            if (contentView == null) {
                contentView = activity.findViewById(R.id.main_fragment_container);
            }
            if (contentView == null) {
                contentView = activity.findViewById(android.R.id.content);
            }
            // The message is dropped silently here, whereas showToastAnchored falls back to
            // ToastUtils in the same case.
            if (contentView == null) {
                return;
            }
            // Any exception from making or showing the snackbar is swallowed and the report below
            // still runs, so a report does not prove that the snackbar appeared.
            try {
                CrashHelper.log("ToastShow", "snackbar make txt:" + text);
                MySnackbar.make(contentView, text, 0).show();//形变为类似SnacBar的Toast
            } catch (Exception ignore) {
            }
            String from = activity != null ? activity.getClass().getSimpleName() : "";
            ReportUtil.reportToastShow(ReportInfo.newInstance().setResult(text).setFrom(from));
        } else {//自定义Toast
            CrashHelper.log("ToastShow", "custom toast make txt:" + text);
            // Only an Activity context is checked; any other context, or null, goes straight to
            // ToastUtils.
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                if (activity == null || activity.isFinishing()) {
                    return;
                }
            }
            ToastUtils.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, toastOffset);
            ToastUtils.show(text);
        }
    }

    /**
     * 在当前页面显示
     *
     * @param text 文案
     */
    public static void showToastOnCurrentActivity(String text) {
        // Always targets the top activity and takes no context; if there is no top activity or it
        // is finishing, the method returns without showing anything.
        Activity activity = ActivityTaskManager.getTopActivity();
        if (activity == null || activity.isFinishing()) {
            CrashHelper.log("ToastShow", "old toast make txt:" + text);
            if (activity == null || activity.isFinishing()) {
                return;
            }
            ToastUtils.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, toastOffset);
            ToastUtils.show(text);
            return;
        }
        if (AbTestManager.getInstance().isSnackbarToastEnabled()) {//SnackBar形式的Toast
            View contentView = activity.findViewById(R.id.cl_toast_container);//activity布局有id = cl_toast_container的view，就显示在相应的页面
            if (contentView == null) {
                contentView = activity.findViewById(R.id.main_fragment_container);
            }
            if (contentView == null) {
                contentView = activity.findViewById(android.R.id.content);
            }
            if (contentView == null) {
                return;
            }
            try {
                CrashHelper.log("ToastShow", "snackbar make txt:" + text);
                MySnackbar.make(contentView, text, 0).show();//形变为类似SnacBar的Toast
            } catch (Exception ignore) {
            }
            String from = activity != null ? activity.getClass().getSimpleName() : "";
            ReportUtil.reportToastShow(ReportInfo.newInstance().setResult(text).setFrom(from));
        } else {//自定义Toast
            CrashHelper.log("ToastShow", "old toast make txt:" + text);
            if (activity == null || activity.isFinishing()) {
                return;
            }
            ToastUtils.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, toastOffset);
            ToastUtils.show(text);
        }
    }

    /**
     * @param context     优先在该页面显示，非Activity时取当前页面
     * @param text        文案
     * @param contentView 为null时在页面中查找容器
     */
    public static void showToastAt(Context context, String text, View contentView) {
        // Always uses the short variant of showToastAnchored.
        showToastAnchored(context, text, contentView, true);
    }

    /**
     * @param context     优先在该页面显示，非Activity时取当前页面
     * @param text        文案
     * @param contentView 为null时在页面中查找容器
     */
    public static void showToastAnchored(Context context, String text, View contentView, boolean isShort) {
        // A non-null contentView is used as given and skips the activity checks; the activity then
        // only names the report source, which is "" when none is found.
        if (AbTestManager.getInstance().isSnackbarToastEnabled()) {//SnackBar形式的Toast
            Activity activity;
            if (context instanceof Activity) {
                activity = (Activity) context;
            } else {
                activity = ActivityTaskManager.getTopActivity();
            }
            // Without an anchor, a missing or finishing activity, or a failed container search,
            // falls back to a ToastUtils toast instead of dropping the message.
            if (contentView == null) {
                if (activity == null || activity.isFinishing()) {
                    ToastUtils.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, toastOffset);
                    if (isShort) {
                        ToastUtils.showShort(text);
                    } else {
                        ToastUtils.show(text);
                    }
                    return;
                }
                contentView = activity.findViewById(R.id.cl_toast_container);//activity布局有id = cl_toast_container的view，就显示在相应的页面
                if (contentView == null) {
                    contentView = activity.findViewById(R.id.main_fragment_container);
                }
                if (contentView == null) {
                    contentView = activity.findViewById(android.R.id.content);
                }
                if (contentView == null) {
                    ToastUtils.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, toastOffset);
                    if (isShort) {
                        ToastUtils.showShort(text);
                    } else {
                        ToastUtils.show(text);
                    }
                    return;
                }
            }
            String from = activity != null ? activity.getClass().getSimpleName() : "";
            try {
                CrashHelper.log("ToastShow", "snackbar make txt:" + text);
                // isShort maps to duration code 0 and long to -1, which are passed straight to
                // MySnackbar.
                MySnackbar.make(contentView, text, isShort ? 0 : -1).show();//形变为类似SnacBar的Toast
            } catch (Exception ignore) {
            }
            ReportUtil.reportToastShow(ReportInfo.newInstance().setResult(text).setFrom(from));
        } else {//自定义Toast
            CrashHelper.log("ToastShow", "old toast make txt:" + text);
            // Unlike the snackbar path, a missing or finishing activity drops the message here,
            // and the given contentView is ignored.
            Activity activity;
            if (context instanceof Activity) {
                activity = (Activity) context;
            } else {
                activity = ActivityTaskManager.getTopActivity();
            }
            if (activity == null || activity.isFinishing()) {
                return;
            }
            ToastUtils.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, toastOffset);
            if (isShort) {
                ToastUtils.showShort(text);
            } else {
                ToastUtils.show(text);
            }
        }
    }

    /**
     * 自定义Toast
     */
    public static void showOldToast(String text) {
        // Ignores the AB switch and checks no activity, so the custom toast is always used.
        CrashHelper.log("ToastShow", "old toast make txt:" + text);
        ToastUtils.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, toastOffset);
        ToastUtils.show(text);
    }

}
