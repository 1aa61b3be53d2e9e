/*
 * Forwards straight to JSONUtils.toJSON and adds nothing.
 */
package com.selvirel.cache.util;

import com.norvarel.framework.core.utils.JSONUtils;

/**
 * Gson 序列化，结果可由 JSONUtils.toObj 读回
 */
public class JsonUtil {
    public static String toJson(Object obj) {
        return JSONUtils.toJSON(obj);
    }
}
