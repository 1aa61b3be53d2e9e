package com.selvirel.util;

import android.support.annotation.StringRes;

public class StringUtils {

    /**
     * With no arguments the string is returned unformatted, so a literal percent sign survives.
     */
    public static String getString(@StringRes int id, Object... args) {
        return args == null || args.length == 0 ? ContextUtil.getContext().getString(id)
                : ContextUtil.getContext().getString(id, args);
    }
}
