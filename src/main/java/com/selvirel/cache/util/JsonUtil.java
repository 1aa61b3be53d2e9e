package com.selvirel.cache.util;

import com.google.gson.Gson;

/**
 * Gson 序列化，结果可由 JSONUtils.toObj 读回
 */
public class JsonUtil {
    private static final Gson GSON = new Gson();

    public static String toJson(Object obj) {
        return GSON.toJson(obj);
    }
}
