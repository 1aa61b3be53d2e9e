/*
 * Describes one WiFi network for list display: its scan data, whether it is connected or saved, a
 * label, and a link speed. The scan fields are copied in by updateFrom or update, which also set
 * status to 3, while the other flags are set by callers. Helpers derive the security type from the
 * capabilities string, a bucket from the RSSI that indexes one of three four-entry icon arrays, a
 * percentage string, and a status text, so each of them reflects the latest update.
 */
package com.selvirel.swtj.model;

import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;

import com.selvirel.swtj.R;

public class WifiModel {

    /**
     * Bounds for the linear percentage scale in getSignalPercent, in dBm.
     */
    private static final int MIN_RSSI = -100;
    private static final int MAX_RSSI = -55;


    /**
     * Starts at 4 unless a constructor or update sets it; each scan update replaces it with 3.
     */
    public int status = 4;

    private String ssid;
    private String bssid;
    private int rssi;
    private String capabilities;
    private int linkSpeed;
    private String label;
    private boolean connected;
    private boolean saved;


    /**
     * Each icon array has exactly four entries, indexed by the 0–3 level from getSignalLevel.
     */
    private static final int[] rssiIcons = new int[] {
            R.drawable.wifi_icon_rssi_1,
            R.drawable.wifi_icon_rssi_2,
            R.drawable.wifi_icon_rssi_3,
            R.drawable.wifi_icon_rssi_4,
    };

    private static final int[] rssiKeyIcons = new int[] {
            R.drawable.wifi_icon_rssi_key_1,
            R.drawable.wifi_icon_rssi_key_2,
            R.drawable.wifi_icon_rssi_key_3,
            R.drawable.wifi_icon_rssi_key_4,
    };

    private static final int[] rssiLockIcons = new int[] {
            R.drawable.wifi_icon_rssi_lock_1,
            R.drawable.wifi_icon_rssi_lock_2,
            R.drawable.wifi_icon_rssi_lock_3,
            R.drawable.wifi_icon_rssi_lock_4,
    };

    public WifiModel(int status) {
        this.status = status;
    }

    public WifiModel(ScanResult result) {
        updateFrom(result);
    }

    public void updateFrom(ScanResult result) {
        if (result != null) {
            update(result.SSID, result.BSSID, result.level, result.capabilities);
        }
        // Status becomes 3 even when result is null, in which case the earlier scan fields are
        // kept.
        status = 3;
    }

    public void update(String ssid, String bssid, int rssi, String capabilities) {
        this.ssid = ssid;
        this.bssid = bssid;
        this.rssi = rssi;
        this.capabilities = capabilities;
        status = 3;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public String getSsid() {
        return ssid;
    }

    public String getBssid() {
        return bssid;
    }

    public int getRssi() {
        return rssi;
    }

    public String getCapabilities() {
        return capabilities;
    }

    public void setLinkSpeed(int linkSpeed) {
        this.linkSpeed = linkSpeed;
    }

    public String getLinkSpeedText() {
        return linkSpeed + "Mbps";
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public boolean isConnected() {
        return connected;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    public boolean isSaved() {
        return saved;
    }

    /**
     * WEP is checked before WPA, so a string naming both reports WEP; "[WPA2-PSK-CCMP][ESS]"
     * contains "WPA" and gives WPA, and null or any other string gives OPEN.
     */
    public String getSecurity() {
        String security = "OPEN";
        if (capabilities != null) {
            if (capabilities.contains("WEP")) {
                security = "WEP";
            } else if (capabilities.contains("WPA")) {
                security = "WPA";
            }
        }
        return security;
    }

    public boolean isOpen() {
        return "OPEN".equals(getSecurity());
    }

    public void setSaved(boolean saved) {
        this.saved = saved;
    }

    /**
     * Asks the platform for one of 4 levels, then clamps the result to 0–3 so it can index the
     * icon arrays.
     */
    private int getSignalLevel() {
        int level = WifiManager.calculateSignalLevel(rssi, 4);
        if (level < 0) {
            level = 0;
        } else if (level >= 4) {
            level = 3;
        }
        return level;
    }

    /**
     * 将 rssi 在 [-100, -55] 区间内线性换算为百分比
     */
    public String getSignalPercent() {
        // Integer arithmetic; for rssi -80 this gives 100 * (-20) / (-45) = 44, so "44%". Any
        // value of -100 or lower gives 1 and any value of -55 or higher gives 100.
        int percent = rssi <= MIN_RSSI ? 1
                : rssi >= MAX_RSSI ? 100
                : 100 * (MIN_RSSI - rssi) / (MIN_RSSI - MAX_RSSI);
        return percent + "%";
    }

    public boolean hasValidSsid() {
        // Empty names, names containing "unknown", and names that start with "<" or end with ">"
        // are treated as having no usable SSID.
        boolean invalid = TextUtils.isEmpty(ssid) || ssid.contains("unknown") ||
                ssid.startsWith("<") || ssid.endsWith(">");
        return !invalid;
    }

    @DrawableRes
    public int getSignalIcon() {
        return rssiIcons[getSignalLevel()];
    }

    @DrawableRes
    public int getLockedSignalIcon() {
        // The key icon is used when no password is needed to join the network (connected, saved or
        // open); otherwise the lock icon is used, at the same signal level.
        return isConnected() || isSaved() || isOpen() ?
                rssiKeyIcons[getSignalLevel()] : rssiLockIcons[getSignalLevel()];
    }

    public String getStatusText() {
        // Checked in priority order, so a connected network reads as connected even if it is also
        // saved or open.
        if (connected) {
            return "已连接";
        }
        if (isSaved()) {
            return "已保存";
        }
        if (isOpen()) {
            return "开放";
        }
        return "";
    }
}
