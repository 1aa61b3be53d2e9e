/*
 * Shared red-dot state for the person tab: a public static HeartModel that any code may replace,
 * and a call that shows the dot through BottomTabManager.
 */
package com.selvirel.video.qkdbase.util;

import android.view.View;

import com.selvirel.sdk.config.model.HeartModel;
import com.selvirel.video.qkdbase.widget.bottomtab.BottomTabManager;

/**
 * Red dot of the person tab. heartModel holds the last heartbeat's red spots.
 */
public class PersonRedDotManager {

    public enum Action {
        MESSAGE, TASK
    }

    public static HeartModel heartModel = new HeartModel();

    public static void showRedDot(Action action) {
        BottomTabManager.getInstance().setRedDotVisibility("person", View.VISIBLE);
    }
}
