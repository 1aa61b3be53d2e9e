/*
 * Resolves a colour resource against ContextUtil's context, applying that context's theme where
 * the platform supports it.
 */
package com.selvirel.util;

import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;

public class ResourcesUtils {

    public static int getColor(@ColorRes int id) {
        return ContextCompat.getColor(ContextUtil.getContext(), id);
    }
}
