package com.norvarel.platform.log;

import android.util.Log;

public class LogUtils {

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void i(String tag, Object obj) {
        Log.i(tag, String.valueOf(obj));
    }
}
