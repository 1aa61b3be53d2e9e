package com.meituan.android.walle;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Stand-in for the walle channel reader (library not served): reads the channel from the
 * "META-INF/channel" entry of the installed APK, or returns the default when there is none.
 */
public final class WalleChannelReader {

    public static String getChannel(Context context, String defaultChannel) {
        // Reads a META-INF/channel zip entry, unlike walle, which reads the channel from the APK
        // Signing Block.
        try (ZipFile apk = new ZipFile(context.getApplicationInfo().sourceDir)) {
            ZipEntry entry = apk.getEntry("META-INF/channel");
            if (entry != null) {
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(apk.getInputStream(entry), StandardCharsets.UTF_8))) {
                    String line = reader.readLine();
                    if (line != null && !line.trim().isEmpty()) {
                        return line.trim();
                    }
                }
            }
        } catch (Exception ignore) {
        }
        return defaultChannel;
    }
}
