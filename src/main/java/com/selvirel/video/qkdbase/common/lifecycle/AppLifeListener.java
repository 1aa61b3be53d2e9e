/*
 * Callbacks relayed by AppLifeBroker on first creation, foreground entry and background entry.
 */
package com.selvirel.video.qkdbase.common.lifecycle;

public interface AppLifeListener {

    void onAppCreate();

    void onAppForeground();

    void onAppBackground();
}
