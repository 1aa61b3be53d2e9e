/*
 * Serializable holder of a single day count, which reads 0 until it is filled.
 */
package com.selvirel.sdk.config.model;

import java.io.Serializable;

/**
 * How many days of check-in reminders go into the calendar.
 */
public class CheckInCalendar implements Serializable {

    private int days;

    public int getDays() {
        return days;
    }
}
