/*
 * A Handler bound to the main looper, whichever thread constructs it.
 */
package com.selvirel.util;

import android.os.Handler;
import android.os.Looper;

/**
 * 主线程 Handler；使用方在销毁时 removeCallbacksAndMessages(null)
 */
public class WeakHandler extends Handler {

    public WeakHandler() {
        super(Looper.getMainLooper());
    }
}
