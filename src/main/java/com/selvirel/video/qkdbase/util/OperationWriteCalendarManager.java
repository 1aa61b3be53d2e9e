/*
 * Writes the check-in reminder as one repeating event through WriteCalendarManager's package-level
 * helpers. It then reports the outcome code to the optional listener synchronously.
 */
package com.selvirel.video.qkdbase.util;

import android.app.Activity;

import java.util.Calendar;

/**
 * The check-in reminder: one daily calendar event at 9:00 for the given number of days, starting
 * tomorrow. msg is 0 on success, 1 without the calendar permissions, 2 when the write failed.
 */
public class OperationWriteCalendarManager {

    public interface WriteCalendarListener {
        void onResult(boolean success, int msg);
    }

    private static final OperationWriteCalendarManager INSTANCE = new OperationWriteCalendarManager();

    public static OperationWriteCalendarManager getInstance() {
        return INSTANCE;
    }

    public void writeCalendar(Activity activity, int days, WriteCalendarListener listener) {
        int msg;
        // Without permission this call also fires the permission request, so it reports 1 while
        // the request is still pending.
        if (!WriteCalendarManager.checkPermission(activity)) {
            msg = 1;
        } else {
            Calendar start = Calendar.getInstance();
            // E.g. at 22:30 the start becomes 09:00 the next day; Calendar.add rolls over month
            // and year ends.
            start.add(Calendar.DAY_OF_YEAR, 1);
            start.set(Calendar.HOUR_OF_DAY, 9);
            start.set(Calendar.MINUTE, 0);
            start.set(Calendar.SECOND, 0);
            start.set(Calendar.MILLISECOND, 0);
            String title = "【" + activity.getApplicationInfo().loadLabel(activity.getPackageManager()) + "】今日签到领金币啦";
            msg = WriteCalendarManager.insertEvent(activity, title, start.getTimeInMillis(),
                    "FREQ=DAILY;COUNT=" + Math.max(days, 1)) ? 0 : 2;
        }
        if (listener != null) {
            listener.onResult(msg == 0, msg);
        }
    }
}
