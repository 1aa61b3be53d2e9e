/*
 * Measures an APK file; a null path, a missing path or a directory all give 0.
 */
package com.selvirel.video.qkdbase.util;

import java.io.File;

public class AppInfoUtil {

    /** Size in bytes of the APK at the path; 0 when it cannot be read. */
    public static long getAppSize(String apkPath) {
        if (apkPath == null) {
            return 0;
        }
        File file = new File(apkPath);
        return file.isFile() ? file.length() : 0;
    }
}
