/*
 * Keeps one snapshot of since-boot traffic counters and turns it into totals and readable strings.
 * updateStats replaces all four values at once, clamping each at 0. The Wi-Fi getters derive their
 * values as total minus mobile, and the display methods add receive and send before formatting.
 * Nothing accumulates, so each update overwrites the last.
 */
package com.selvirel.video.qkdbase.model;

import java.util.Locale;

/**
 * Traffic since boot, in bytes. Wi-Fi = total - mobile. Unsupported values (-1) count as 0.
 */
public class FlowStats {
    private long receiveTotal;
    private long sendTotal;
    private long receiveTotalMobile;
    private long sendTotalMobile;

    public void updateStats(long totalRx, long totalTx, long mobileRx, long mobileTx) {
        receiveTotal = Math.max(totalRx, 0);
        sendTotal = Math.max(totalTx, 0);
        receiveTotalMobile = Math.max(mobileRx, 0);
        sendTotalMobile = Math.max(mobileTx, 0);
    }

    public long getReceiveTotalMobile() {
        return receiveTotalMobile;
    }

    public long getSendTotalMobile() {
        return sendTotalMobile;
    }

    public long getReceiveTotalWiFi() {
        // Clamped again because mobile can exceed total; e.g. total 100 and mobile 150 gives 0,
        // not -50.
        return Math.max(receiveTotal - receiveTotalMobile, 0);
    }

    public long getSendTotalWiFi() {
        return Math.max(sendTotal - sendTotalMobile, 0);
    }

    public String getDisplayTotalWifi() {
        return format(getReceiveTotalWiFi() + getSendTotalWiFi());
    }

    public String getDisplayTotalMobile() {
        return format(receiveTotalMobile + sendTotalMobile);
    }

    public String getDisplayTotalTraffic() {
        return format(receiveTotal + sendTotal);
    }

    /** e.g. 12902400 gives "12.3MB". */
    static String format(long bytes) {
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        double value = bytes;
        int unit = 0;
        // Stops at TB, so 2048 TB stays "2048.0TB"; below 1024 bytes the loop never runs.
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        // Plain bytes print as a whole number, e.g. 1023 gives "1023B"; larger units get one
        // decimal, e.g. 1536 gives "1.5KB", with Locale.US keeping the dot separator.
        return unit == 0 ? bytes + "B" : String.format(Locale.US, "%.1f%s", value, units[unit]);
    }
}
