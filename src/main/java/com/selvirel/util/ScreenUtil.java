/*
 * Reads the display metrics again on every call instead of caching them.
 */
package com.selvirel.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * 无参数的尺寸工具；ContextUtil 未设置时用系统资源
 */
public class ScreenUtil {

    private static DisplayMetrics metrics() {
        Context context = ContextUtil.getContext();
        return (context != null ? context.getResources() : Resources.getSystem()).getDisplayMetrics();
    }

    public static int dp2px(float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: at density 2.75, 10 dp is
        // 27.5, plus 0.5 gives 28.
        return (int) (dp * metrics().density + 0.5f);
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }
}
