package com.norvarel.framework.core.utils;

public class ScreenUtil {

    public static float dp2px(float dp) {
        return com.selvirel.util.ScreenUtil.dp2px(dp);
    }

    public static int dip2px(float dp) {
        return com.selvirel.util.ScreenUtil.dp2px(dp);
    }
}
