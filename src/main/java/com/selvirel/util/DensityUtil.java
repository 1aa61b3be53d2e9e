/*
 * Delegates dp conversion to ScreenUtil and reads screen width and height, in pixels, from the
 * given context's display metrics.
 */
package com.selvirel.util;

import android.content.Context;

public class DensityUtil {

    public static int dp2px(float dp) {
        return ScreenUtil.dp2px(dp);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
