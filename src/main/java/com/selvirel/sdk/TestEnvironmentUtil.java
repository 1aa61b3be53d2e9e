/*
 * Mutable static switches, read each time a request is built.
 */
package com.selvirel.sdk;

/**
 * Test environment flags. The test environment (system property "api.test.env" = true, or set
 * here) sends plain signed params; every other environment encrypts them into qdata.
 */
public class TestEnvironmentUtil {

    public static boolean permissionEnable;

    /**
     * Boolean.getBoolean is true only when the system property equals "true", ignoring case; an
     * absent property or any other value gives false.
     */
    public static boolean testEnvironment = Boolean.getBoolean("api.test.env");

    public static boolean isTestEnvironment() {
        return testEnvironment;
    }
}
