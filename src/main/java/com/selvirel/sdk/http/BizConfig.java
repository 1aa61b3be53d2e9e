/*
 * A single eager instance whose public httpConfig field carries the key string. The key is read
 * from a system property when the instance is built, and the field stays mutable so that start-up
 * code can overwrite it.
 */
package com.selvirel.sdk.http;

/**
 * Business settings. The encrypt key is shared with the server; it comes from the system
 * property "api.key" (16, 24 or 32 bytes) and may be replaced at start-up.
 */
public class BizConfig {

    private static final BizConfig INSTANCE = new BizConfig();

    public final HttpConfig httpConfig = new HttpConfig();

    public static BizConfig getInstance() {
        return INSTANCE;
    }

    public static class HttpConfig {
        public String encryptKey = System.getProperty("api.key", "Qk9rWf2Ym9Pn8Cm7");
    }
}
