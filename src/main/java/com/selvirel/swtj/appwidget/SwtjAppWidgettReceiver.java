/*
 * Broadcast receiver that reacts to one action string only and opens the main route through
 * Router.
 */
package com.selvirel.swtj.appwidget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norvarel.framework.router.Router;

/**
 * Opens the red-envelope activity tab when the widget's "open envelope" action is broadcast.
 */
public class SwtjAppWidgettReceiver extends BroadcastReceiver {

    SwtjAppWidgettReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The literal is on the left, so a null action just compares false. The route carries type
        // and from parameters.
        if ("com.appwidget.action.openenvelop".equals(intent.getAction())) {
            Router.build("qkan://app/main").with("type", "goldrush_activity").with("from", "appwidget").go(context);
        }
    }
}
