/*
 * Maps null to an empty string and returns any other value unchanged.
 */
package com.selvirel.util;

public class Utils {

    public static String safeString(String s) {
        return s == null ? "" : s;
    }
}
