/*
 * Each key is a fixed prefix plus the current user id, read at call time, so the same method gives
 * a different key after a login or logout.
 */
package com.selvirel.sdk.config;

import com.selvirel.sdk.account.AccountUtil;

/** SharedPreferences keys kept per user. */
public class AccountSPKey {

    private static String uid() {
        // Empty when signed out, which gives keys such as "key_calendar_remind_".
        return AccountUtil.getInstance().getUserId();
    }

    public static String boxVideoTaskStartKey() {
        return "key_box_video_task_start_" + uid();
    }

    public static String boxSmallVideoTaskStartKey() {
        return "key_box_small_video_task_start_" + uid();
    }

    public static String calendarRemindKey() {
        return "key_calendar_remind_" + uid();
    }

    public static String lastAutoCheckInDateKey() {
        return "key_last_auto_check_in_date_" + uid();
    }
}
