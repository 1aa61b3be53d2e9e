/*
 * Shows short toasts through the application context held by ContextUtil. Input is either text or
 * a string resource id, which is resolved first.
 */
package com.selvirel.share.util;

import android.support.annotation.StringRes;
import android.widget.Toast;

import com.selvirel.util.ContextUtil;

public class ToastUtil {

    public static void show(String text) {
        Toast.makeText(ContextUtil.getContext(), text, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(@StringRes int resId) {
        show(ContextUtil.getContext().getString(resId));
    }
}
