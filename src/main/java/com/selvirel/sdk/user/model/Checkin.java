/*
 * Read-only check-in state: an id, the day list and today's position in it, and flags for today's
 * check, auto check, whether checking is allowed and whether a task is pending. It also holds the
 * streak length.
 */
package com.selvirel.sdk.user.model;

import java.util.List;

/** The check-in calendar of the coin tab. */
public class Checkin {

    private int id;
    private List<DayCoin> dayList;
    private int todayPosition;
    private boolean todayCheck;
    private boolean autoCheck;
    private boolean allowCheck;
    private boolean hasTask;
    private int consecutiveDays;

    public int getId() {
        return id;
    }

    public List<DayCoin> getDayList() {
        return dayList;
    }

    public int getTodayPosition() {
        return todayPosition;
    }

    public boolean isTodayCheck() {
        return todayCheck;
    }

    public boolean isAutoCheck() {
        return autoCheck;
    }

    public boolean isAllowCheck() {
        return allowCheck;
    }

    public boolean hasTask() {
        return hasTask;
    }

    public int getConsecutiveDays() {
        return consecutiveDays;
    }
}
