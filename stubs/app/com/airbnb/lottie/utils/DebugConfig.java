package com.airbnb.lottie.utils;

/**
 * Stand-in for a lottie debug switch that lottie 2.7.0 does not hold; false in release runs.
 */
public class DebugConfig {
    public static boolean DEBUG = false;
}
