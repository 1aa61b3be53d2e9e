/*
 * Holds process-wide static state; the AtomicBoolean fields let any thread read and flip them
 * without locks, while city is a plain static string.
 */
package com.selvirel.sdk.config;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * App-wide runtime state. Start-up sets initialized and userInfoEnabled; isAppActive follows the
 * foreground state.
 */
public class Variables {

    public static String city;

    public static AtomicBoolean initialized = new AtomicBoolean(false);

    public static AtomicBoolean userInfoEnabled = new AtomicBoolean(false);

    public static AtomicBoolean isAppActive = new AtomicBoolean(false);
}
