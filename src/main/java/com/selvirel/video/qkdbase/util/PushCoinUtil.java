/*
 * Reads the push task id from the hosting activity's intent and hands it to CoinTaskManager.
 */
package com.selvirel.video.qkdbase.util;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.selvirel.video.qkdbase.manager.CoinTaskManager;

/**
 * Coins for opening a push: a page opened from a push carries the extra "push_coin_task_id";
 * the task is completed once and the extra removed.
 */
public class PushCoinUtil {

    public static final String EXTRA_TASK_ID = "push_coin_task_id";

    public static void completePushCoinTask(Fragment fragment, Object unused) {
        Activity activity = fragment.getActivity();
        Intent intent = activity == null ? null : activity.getIntent();
        String taskId = intent == null ? null : intent.getStringExtra(EXTRA_TASK_ID);
        // A non-empty id implies the intent is non-null. The extra is removed before the task is
        // completed, so any repeated call on the same intent finds nothing.
        if (!TextUtils.isEmpty(taskId)) {
            intent.removeExtra(EXTRA_TASK_ID);
            CoinTaskManager.getInstance().completeTask(taskId);
        }
    }
}
