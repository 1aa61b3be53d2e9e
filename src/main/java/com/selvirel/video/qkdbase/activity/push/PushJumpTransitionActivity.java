/*
 * Relays a widget or push launch to the main route: in onCreate it copies three string extras onto
 * a Router request, starts it, then closes itself without ever setting a layout.
 */
package com.selvirel.video.qkdbase.activity.push;

import android.app.Activity;
import android.os.Bundle;

import com.norvarel.framework.router.IRouter;
import com.norvarel.framework.router.Router;

/**
 * A window-less step between a widget or push tap and the app: forwards "type", "from" and
 * "eventKey" to the main page, then finishes.
 */
public class PushJumpTransitionActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IRouter router = Router.build("qkan://app/main");
        for (String key : new String[]{"type", "from", "eventKey"}) {
            String value = getIntent().getStringExtra(key);
            // Keys missing from the intent are left off the request rather than passed on as null.
            if (value != null) {
                router.with(key, value);
            }
        }
        router.go(this);
        // Finishing right after go keeps this step out of the back stack.
        finish();
    }
}
