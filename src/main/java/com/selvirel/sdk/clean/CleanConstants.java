/*
 * A name-to-true map filled once when the class loads; callers check a process by its exact name.
 */
package com.selvirel.sdk.clean;

import java.util.HashMap;
import java.util.Map;

/**
 * Processes the clean-up scan never lists: the system's core processes.
 */
public class CleanConstants {

    /**
     * The static block only stores true, so either containsKey or a non-null get means the name is
     * listed.
     */
    public static final Map<String, Boolean> PROCESS_WHITE_LIST = new HashMap<>();

    static {
        String[] names = {"system", "android", "com.android.systemui", "com.android.phone",
                "com.android.launcher", "com.android.launcher3", "com.android.settings",
                "com.android.inputmethod.latin", "com.google.android.gms", "com.android.providers.media"};
        for (String name : names) {
            PROCESS_WHITE_LIST.put(name, true);
        }
    }
}
