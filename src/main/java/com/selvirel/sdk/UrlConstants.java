/*
 * Non-final, so the value may be reassigned while running; the default applies only when the
 * property is unset.
 */
package com.selvirel.sdk;

/**
 * The live API base address. It is a setting: the system property "api.base.url" (runs and tests
 * point it at the local backend replacement), else localhost:8080. DomainManager may move it.
 */
public class UrlConstants {

    public static String baseUrl = System.getProperty("api.base.url", "http://localhost:8080");
}
