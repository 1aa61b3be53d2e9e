package com.selvirel.swtj.appwidget;

import android.content.Context;
import android.content.IntentFilter;

/**
 * Lazy singleton; the double-checked locking depends on the volatile field.
 */
public class SwtjWidgetManager {
    private static volatile SwtjWidgetManager instance;
    SwtjAppWidgettReceiver receiver;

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
            // The receiver is registered on the first refresh only, then all widgets are redrawn.
            registerReceiver(context);
            SwtjAppWidgetProvider.refreshWidgets(context);
        }
    }

    private void registerReceiver (Context context) {
        // receiver is never cleared, so registration happens once per process.
        if (receiver == null) {
            receiver = new SwtjAppWidgettReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.appwidget.action.openenvelop");
            context.getApplicationContext().registerReceiver(receiver, filter);
        }
    }
}
