/*
 * Funnels every widget redraw request. refresh registers a broadcast receiver once, redraws at
 * once through the provider, then keeps a single trailing redraw 600 ms later on the main thread.
 */
package com.selvirel.swtj.appwidget;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

public class SwtjWidgetManager {
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile SwtjWidgetManager instance;
    SwtjAppWidgettReceiver receiver;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private SwtjWidgetManager() {

    }

    public static SwtjWidgetManager getInstance() {
        if (instance == null) {
            synchronized (SwtjWidgetManager.class) {
                if (instance == null) {
                    instance = new SwtjWidgetManager();
                }
            }
        }
        return instance;
    }

    public void refresh(Context context) {
        if (context != null) {
            registerReceiver(context);
            SwtjAppWidgetProvider.refreshWidgets(context);
            // The provider drops a redraw inside its double-click window: once that has passed,
            // the last values are drawn again.
            Context app = context.getApplicationContext();
            // Dropping any earlier pending redraw means a burst of setter calls leaves only one
            // trailing redraw, 600 ms after the last call.
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(() -> SwtjAppWidgetProvider.refreshWidgets(app), 600);
        }
    }

    private void registerReceiver (Context context) {
        // Registered once on the application context; the field is never cleared, so later calls
        // skip registration.
        if (receiver == null) {
            receiver = new SwtjAppWidgettReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.appwidget.action.openenvelop");
            context.getApplicationContext().registerReceiver(receiver, filter);
        }
    }
}
