package com.norvarel.framework.core.utils;

import android.app.Activity;

public class ActivityUtil {

    /**
     * 页面存在：非空、未 finishing、未销毁
     */
    public static boolean checkActivityExist(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
