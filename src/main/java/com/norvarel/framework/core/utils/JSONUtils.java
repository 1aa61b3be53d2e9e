package com.norvarel.framework.core.utils;

import com.google.gson.Gson;

/**
 * Gson 读写，字段名即 JSON 键名
 */
public class JSONUtils {
    private static final Gson GSON = new Gson();

    /**
     * 解析失败返回 null
     */
    public static <T> T toObj(String json, Class<T> clazz) {
        try {
            return GSON.fromJson(json, clazz);
        } catch (Exception e) {
            return null;
        }
    }

    public static String toJSON(Object obj) {
        return GSON.toJson(obj);
    }
}
