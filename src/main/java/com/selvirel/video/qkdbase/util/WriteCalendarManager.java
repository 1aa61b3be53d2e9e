/*
 * Adds and deletes reminders in the device calendar through the CalendarContract provider.
 * addEvent and OperationWriteCalendarManager both pass through checkPermission and then
 * insertEvent. insertEvent finds or creates a calendar with calendarId, inserts the event and then
 * its alert. deleteEvent only removes events and never asks for permission. Provider errors are
 * caught and logged, so callers see false or nothing instead of an exception.
 */
package com.selvirel.video.qkdbase.util;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Calendar reminders through the CalendarContract provider. Without the calendar permissions
 * it asks for them and reports failure; the user then tries again.
 */
public class WriteCalendarManager {

    public interface WriteCalendarListener {
        /**
         * The second value is the local hour of the event time, and it is reported even when the
         * write failed.
         */
        void onResult(boolean isSuccess, int hour);
    }

    /**
     * Both are needed: reading finds a calendar and writing adds the event.
     */
    static final String[] PERMISSIONS = {Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR};
    /**
     * The answer to the permission dialog arrives at the activity's onRequestPermissionsResult
     * with this code.
     */
    private static final int REQUEST_CODE = 1301;
    private static final WriteCalendarManager INSTANCE = new WriteCalendarManager();

    public static WriteCalendarManager getInstance() {
        return INSTANCE;
    }

    /** time: the event time in epoch millis, or (a value below one year) a delay in seconds. */
    public void addEvent(Activity activity, String title, long time, WriteCalendarListener listener) {
        // A year is 31,536,000 seconds. A time of 3600 means one hour from now, while any
        // epoch-millis value is far larger and is used unchanged.
        long millis = time < 365L * 24 * 3600 ? System.currentTimeMillis() + time * 1000 : time;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        // Short-circuits: without permission no insert is tried, and the request fired by
        // checkPermission is left to the user.
        boolean ok = checkPermission(activity) && insertEvent(activity, title, millis, null);
        if (listener != null) {
            listener.onResult(ok, calendar.get(Calendar.HOUR_OF_DAY));
        }
    }

    /** Deletes the events whose title is or ends with the given one (added titles may carry an app-name prefix). */
    public void deleteEvent(String title) {
        Context context = com.selvirel.util.ContextUtil.getContext();
        // Unlike addEvent this never asks for permission; without it nothing is deleted and
        // nothing is reported.
        if (context == null || !granted(context)) {
            return;
        }
        try {
            // Matches across every calendar, e.g. deleting "abc" also removes "【app】abc".
            context.getContentResolver().delete(CalendarContract.Events.CONTENT_URI,
                    CalendarContract.Events.TITLE + " LIKE ?", new String[]{"%" + title});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static boolean granted(Context context) {
        for (String p : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * The request is asynchronous, so a missing permission always gives false for this call, even
     * if the user then grants it.
     */
    static boolean checkPermission(Activity activity) {
        if (activity == null) {
            return false;
        }
        if (granted(activity)) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, PERMISSIONS, REQUEST_CODE);
        return false;
    }

    /** Inserts a one-hour event with an alert at its start; rrule may repeat it. */
    static boolean insertEvent(Context context, String title, long startMillis, String rrule) {
        try {
            ContentResolver resolver = context.getContentResolver();
            long calendarId = calendarId(context);
            if (calendarId < 0) {
                return false;
            }
            ContentValues event = new ContentValues();
            event.put(CalendarContract.Events.CALENDAR_ID, calendarId);
            event.put(CalendarContract.Events.TITLE, title);
            event.put(CalendarContract.Events.DTSTART, startMillis);
            event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
            event.put(CalendarContract.Events.HAS_ALARM, 1);
            // The provider needs DTEND for a single event and DURATION instead for a repeating
            // one.
            if (rrule == null) {
                event.put(CalendarContract.Events.DTEND, startMillis + 3600 * 1000L);
            } else {
                event.put(CalendarContract.Events.DURATION, "PT1H");
                event.put(CalendarContract.Events.RRULE, rrule);
            }
            Uri uri = resolver.insert(CalendarContract.Events.CONTENT_URI, event);
            if (uri == null) {
                return false;
            }
            ContentValues reminder = new ContentValues();
            // The new event's id is the last segment of the returned URI.
            reminder.put(CalendarContract.Reminders.EVENT_ID, Long.parseLong(uri.getLastPathSegment()));
            // 0 minutes puts the alert at the event start.
            reminder.put(CalendarContract.Reminders.MINUTES, 0);
            reminder.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
            resolver.insert(CalendarContract.Reminders.CONTENT_URI, reminder);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** The first calendar on the device, or a local one created for the app. */
    private static long calendarId(Context context) {
        ContentResolver resolver = context.getContentResolver();
        // try-with-resources tolerates a null cursor and closes a real one before the fallback
        // runs.
        try (Cursor cursor = resolver.query(CalendarContract.Calendars.CONTENT_URI,
                new String[]{CalendarContract.Calendars._ID}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                // Takes the first row in provider order, with no check of account or access level.
                return cursor.getLong(0);
            }
        }
        String account = context.getPackageName();
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Calendars.NAME, account);
        values.put(CalendarContract.Calendars.ACCOUNT_NAME, account);
        values.put(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL);
        values.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, account);
        values.put(CalendarContract.Calendars.VISIBLE, 1);
        values.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
        values.put(CalendarContract.Calendars.OWNER_ACCOUNT, account);
        values.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
        // The provider lets only a sync adapter create calendars, so the URI claims that role for
        // a local account named after the package.
        Uri uri = CalendarContract.Calendars.CONTENT_URI.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, account)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL)
                .build();
        Uri created = resolver.insert(uri, values);
        // -1 makes insertEvent give up; exceptions thrown here reach insertEvent's catch.
        return created == null ? -1 : Long.parseLong(created.getLastPathSegment());
    }
}
