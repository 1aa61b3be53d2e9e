/*
 * Keeps one process-wide list of nearby Wi-Fi networks, built from the platform's scan results,
 * saved configurations and current connection, and tells registered listeners whenever that list
 * is rebuilt or cleared. startScan asks the WifiManager for a scan and arms a five-second fallback
 * timer. Either the scan-results broadcast or that timer then calls updateWifiList, which merges
 * networks by SSID, marks the connected and saved ones, drops invalid entries, sorts the list and
 * notifies listeners. The broadcast receiver is registered when the singleton is built; it clears
 * the list when Wi-Fi settles on or off or disconnects, and it schedules a rescan after a
 * connection. connectWifi records the requested SSID so that the next completed connection can
 * remove that configuration if a different network was joined.
 */
package com.selvirel.swtj.manager;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.norvarel.framework.router.Router;
import com.selvirel.sdk.config.Variables;
import com.selvirel.swtj.model.WifiModel;
import com.selvirel.util.ContextUtil;
import com.selvirel.util.DLog;
import com.selvirel.util.NetworkType;
import com.selvirel.util.NetworkUtil;
import com.selvirel.video.qkdbase.event.NetWorkChangeEvent;
import com.selvirel.video.qkdbase.model.FlowStats;

import org.greenrobot.eventbus.EventBus;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public final class WiFiHelper {

    private static final String TAG = "WiFiHelper";

    private static final int MSG_UPDATE_LIST = 1;
    private static final int MSG_START_SCAN = 2;
    /**
     * Delay before the fallback list update after a scan or connect request. It covers the case
     * where no scan-results broadcast arrives in time, and any listener notification cancels it.
     */
    private static final long SCAN_INTERVAL_MS = 5000;

    /**
     * Caps how many consecutive updateWifiList passes that find the supplicant unfinished may
     * queue another scan.
     */
    private static final int MAX_RESCAN_COUNT = 5;

    /**
     * Cached by getWifiManager. fillConnectionInfo reads this field directly, which works because
     * updateWifiList calls getWifiManager before reaching it.
     */
    private WifiManager wifiManager;
    /**
     * The mutable list handed out by getWifiModels. updateWifiList rebuilds it in place, and Wi-Fi
     * state changes and disconnects clear it.
     */
    private final List<WifiModel> wifiModels = new ArrayList<>();
    /**
     * Non-null only while registered, which makes repeated registerReceiver or unregisterReceiver
     * calls no-ops.
     */
    private WifiBroadcastReceiver receiver;
    /**
     * Counts consecutive passes that see an unfinished supplicant state. It resets to 0 on a
     * completed connection, on missing connection info, or after exceeding MAX_RESCAN_COUNT.
     */
    private int rescanCount = 0;
    /**
     * SSID passed to connectWifi, waiting to be checked by handlePendingConnection. It is null
     * once checked.
     */
    private String pendingSsid;

    /**
     * Security types accepted by connectWifi. Any other value leaves the configuration with only
     * its SSID set.
     */
    public static final String SECURITY_OPEN = "OPEN";
    public static final String SECURITY_WPA = "WPA";
    public static final String SECURITY_WEP = "WEP";

    /**
     * Copy-on-write, so a listener may add or remove listeners while notifyScanListeners is
     * iterating.
     */
    private final List<OnScanChangedListener> scanListeners = new CopyOnWriteArrayList<>();
    /**
     * Built without an explicit Looper, so it binds to the thread that first calls getInstance,
     * and that thread must have one. Returning true marks every message as handled.
     */
    private final Handler handler = new Handler(message -> {
        if (message.what == MSG_UPDATE_LIST) {
            updateWifiList();
        } else if (message.what == MSG_START_SCAN) {
            startScan();
        }
        return true;
    });

    /**
     * Called after the list is rebuilt or cleared, and also when startScan is refused for lack of
     * location permission. In that case the list may be stale or empty.
     */
    public interface OnScanChangedListener {
        void onScanChanged();
    }

    private interface OnWifiChangedListener {
        void onScanResultsAvailable();
        void onWifiConnected();
        void onWifiDisconnected();
        void onWifiStateChanged(int state);
    }

    /**
     * INSTANCE is created on the first getInstance call, under the JVM's class initialization
     * lock, so the constructor runs once.
     */
    private static final class Holder {
        private static final WiFiHelper INSTANCE = new WiFiHelper();
    }

    /**
     * Registers the receiver immediately, so ContextUtil must already hold a context before the
     * first getInstance call.
     */
    private WiFiHelper() {
        registerReceiver();
    }

    public static WiFiHelper getInstance() {
        return Holder.INSTANCE;
    }

    private WifiManager getWifiManager() {
        if (wifiManager == null) {
            wifiManager = (WifiManager) ContextUtil.getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        }
        return wifiManager;
    }

    /**
     * Removing the pending update first means repeated calls push the deadline out instead of
     * stacking several updates.
     */
    private void scheduleUpdate() {
        cancelScheduledUpdate();
        handler.sendEmptyMessageDelayed(MSG_UPDATE_LIST, SCAN_INTERVAL_MS);
    }

    private void cancelScheduledUpdate() {
        handler.removeMessages(MSG_UPDATE_LIST);
    }

    /**
     * Takes a snapshot of the device-wide cumulative TrafficStats counters, both totals and
     * mobile-only. A rate needs two snapshots.
     */
    public FlowStats getFlowStats() {
        long totalRxBytes = TrafficStats.getTotalRxBytes();
        long totalTxBytes = TrafficStats.getTotalTxBytes();
        long mobileRxBytes = TrafficStats.getMobileRxBytes();
        long mobileTxBytes = TrafficStats.getMobileTxBytes();
        FlowStats flowStats = new FlowStats();
        flowStats.updateStats(totalRxBytes, totalTxBytes, mobileRxBytes, mobileTxBytes);
        return flowStats;
    }

    public boolean isWifiEnabled() {
        return getWifiManager().isWifiEnabled();
    }

    /**
     * Only requests the switch when Wi-Fi is off. The change is asynchronous and is reported
     * through WIFI_STATE_CHANGED_ACTION.
     */
    public void enableWifi() {
        WifiManager wifiManager = getWifiManager();
        if (!isWifiEnabled()) {
            wifiManager.setWifiEnabled(true);
        }
    }

    /**
     * Without both location permissions it notifies listeners at once and returns false without
     * arming the timer. With them it returns the platform's startScan result and arms the fallback
     * timer whether or not the scan was accepted.
     */
    @MainThread
    public boolean startScan() {
        DLog.d(TAG, "startScanWifi");
        final WifiManager wifiManager = getWifiManager();
        if (!isWifiEnabled()) {
            wifiManager.setWifiEnabled(true);
        }
        if (!hasLocationPermission()) {
            DLog.d(TAG, "startScanWifi has no location permission !!!");
            notifyScanListeners();
            return false;
        }
        boolean success = wifiManager.startScan();
        scheduleUpdate();
        return success;
    }

    /**
     * Returns the internal list itself, so callers see later rebuilds. The list is emptied here
     * whenever Wi-Fi is off.
     */
    public List<WifiModel> getWifiModels() {
        if (!isWifiEnabled()) {
            wifiModels.clear();
        }
        return wifiModels;
    }

    /**
     * Returns the first model flagged connected, which the sort in updateWifiList places first. It
     * returns null when Wi-Fi is off or no model is flagged.
     */
    public WifiModel getConnectedWifi() {
        if (isWifiEnabled()) {
            for (WifiModel model : wifiModels) {
                if (model.isConnected()) {
                    return model;
                }
            }
        }
        return null;
    }

    /**
     * Strips at most one leading and one trailing double quote, so the platform form "Home"
     * (quotes included) becomes Home. Null or empty input yields "", so callers can use equals on
     * the result.
     */
    private String normalizeSsid(String ssid) {
        if (TextUtils.isEmpty(ssid)) {
            return "";
        }
        if (ssid.startsWith("\"")) {
            ssid = ssid.substring(1);
        }
        if (ssid.endsWith("\"")) {
            ssid = ssid.substring(0, ssid.length() - 1);
        }
        return ssid;
    }

    /**
     * DhcpInfo stores the first octet in the lowest byte, so bytes are taken low to high:
     * 0x0101A8C0 gives C0, A8, 01, 01, which is 192.168.1.1. getByAddress throws only for an
     * illegal length, so with four bytes the AssertionError is not reached.
     */
    private InetAddress toInetAddress(int addr) {
        byte[] bytes = new byte[]{
                (byte)(addr & 0xff),
                (byte)(addr >> 8 & 0xff),
                (byte)(addr >> 16 & 0xff),
                (byte)(addr >> 24 & 0xff)
        };
        try {
            return InetAddress.getByAddress(bytes);
        } catch (UnknownHostException unknownHostException) {
            throw new AssertionError();
        }
    }

    /**
     * Returns true only when both coarse and fine location are granted. The first missing
     * permission returns false.
     */
    private boolean hasLocationPermission() {
        for (String permission : new String[] {
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION}) {
            if (ContextCompat.checkSelfPermission(ContextUtil.getContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Without location permission it returns early, keeping the old list and notifying no one.
     */
    public void updateWifiList() {
        if (!hasLocationPermission()) {
            DLog.d(TAG, "updateWifiList has no location permission !!!");
            return;
        }
        wifiModels.clear();
        String savedSsid;
        final WifiManager wifiManager = getWifiManager();
        final WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        int rssi = 0;
        String bssid = "";
        String ssid = "";
        // Picks savedSsid, the SSID treated as connected. No connection info gives "", and so does
        // an unfinished supplicant state, which may also queue a rescan. A completed connection
        // gives its unquoted SSID and its BSSID.
        if (wifiInfo == null) {
            savedSsid = "";
            rescanCount = 0;
        } else if (wifiInfo.getSupplicantState() == SupplicantState.COMPLETED) {
            // Runs only once the supplicant is COMPLETED, so a pending attempt is judged against a
            // finished connection.
            handlePendingConnection();
            rssi = wifiInfo.getRssi();
            bssid = wifiInfo.getBSSID();
            ssid = normalizeSsid(wifiInfo.getSSID());
            savedSsid = ssid;
            rescanCount = 0;
        } else {
            savedSsid = ssid;
            // With a cap of 5, passes one to five queue a scan two seconds later if Wi-Fi is on.
            // The sixth pass resets the counter to 0 without scanning.
            rescanCount++;
            if (rescanCount > MAX_RESCAN_COUNT) {
                rescanCount = 0;
            } else if (isWifiEnabled()) {
                handler.sendEmptyMessageDelayed(MSG_START_SCAN, 2000L);
            }
            DLog.d(TAG, "updateWifiList rescan wifiInfo = " + wifiInfo);
        }
        DLog.d(TAG, "updateWifiList wifiInfo = " + bssid + " " + wifiInfo);
        final List<ScanResult> scanResults = wifiManager.getScanResults();
        boolean connectedFound = false;
        // Saved names are unquoted so they compare directly with the raw SSIDs in scan results.
        Set<String> configNames = new HashSet<>();
        List<WifiConfiguration> list = wifiManager.getConfiguredNetworks();
        if (list != null) {
            for (WifiConfiguration config : list) {
                configNames.add(normalizeSsid(config.SSID));
            }
        }

        for (ScanResult result : scanResults) {
            DLog.d(TAG, "scanResult " + result.SSID + " " + result.BSSID + " " + result.level + " " + result.capabilities);
            boolean connected = TextUtils.equals(result.SSID, savedSsid);
            // Every access point sharing the connected SSID gets the connection's BSSID written
            // over its own, not just the matching one.
            if (connected && wifiInfo != null && !TextUtils.isEmpty(bssid)) {
                // hack bssid
                if (TextUtils.equals(result.BSSID, bssid)) {
                    DLog.e(TAG, "updateWifiList bingo, " + bssid + " " + savedSsid);
                } else {
                    DLog.e(TAG, "updateWifiList real connected is " + bssid + " ,but scanned is " + result.BSSID + " " + savedSsid);
                }
                // 用实际返回的bssid设置进去
                result.BSSID = bssid;
            }
            // Results with the same SSID collapse into one model. upsertWifiModel decides which
            // reading wins.
            WifiModel model = upsertWifiModel(result, connected, configNames.contains(result.SSID));
            if (connected && model != null && wifiInfo != null) {
                fillConnectionInfo(model, wifiInfo);
                connectedFound = true;
            }
        }
        // If a completed connection did not appear in the scan results, a model is built from the
        // connection info alone and marked connected and saved, so the current network is still
        // listed.
        if (!connectedFound && wifiInfo != null && !TextUtils.isEmpty(bssid)) {
            DLog.e(TAG, "updateWifiList find connected, but not scanned " + bssid + " " + savedSsid);
            WifiModel model = new WifiModel(null);
            model.update(savedSsid, bssid, rssi, "");
            fillConnectionInfo(model, wifiInfo);
            model.setConnected(true);
            model.setSaved(true);
            wifiModels.add(model);
        }

        // Drops every entry failing hasValidSsid, including the fallback entry.
        Iterator<WifiModel> iterator = wifiModels.iterator();
        while (iterator.hasNext()) {
            WifiModel model = iterator.next();
            if (!model.hasValidSsid()) {
                iterator.remove();
                DLog.e(TAG, "updateWifiList not available " + model.getSsid() + " " + model.getBssid());
            }
        }

        Collections.sort(wifiModels, new Comparator<WifiModel>() {
            @Override
            public int compare(WifiModel o1, WifiModel o2) {
                // 已连接的排第一，剩下的按照信号强度排序
                int cmp = 0;
                if (o1 != null && o2 != null) {
                    if (o1.isConnected() || o2.isConnected()) {
                        // Connected counts as 1 and unconnected as 0, and cmp is weight2 minus
                        // weight1. A connected o1 against an unconnected o2 gives -1, so the
                        // connected model goes first. Two connected models give 0, and the stable
                        // sort keeps their order.
                        int weight1 = (o1.isConnected() ? 1 : 0);
                        int weight2 = (o2.isConnected() ? 1 : 0);
                        cmp = -weight1 + weight2;
                    } else {
                        int level1 = o1.getRssi();
                        int level2 = o2.getRssi();
                        // Stronger signal first: RSSI -40 against -70 gives res 30, so cmp is -1
                        // and -40 sorts ahead.
                        int res = level1 - level2;
                        if (res != 0) {
                            cmp = res > 0 ? -1 : 1;
                        }
                    }
                }
                return cmp;
            }
        });

        notifyScanListeners();
    }

    /**
     * Cancels the pending fallback update, since listeners are about to see current data.
     */
    private void notifyScanListeners() {
        cancelScheduledUpdate();
        for (OnScanChangedListener listener : scanListeners) {
            listener.onScanChanged();
        }
    }

    /**
     * Copies link speed into the model and puts the DHCP IPv4 address, in dotted form, into its
     * label. It does nothing if either argument is null.
     */
    private void fillConnectionInfo(final WifiModel model, final WifiInfo wifiInfo) {
        if (model == null || wifiInfo == null) {
            return;
        }
        model.setLinkSpeed(wifiInfo.getLinkSpeed());
        DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
        if (dhcpInfo != null) {
            InetAddress address = toInetAddress(dhcpInfo.ipAddress);
            String addr = address.getHostAddress();
            model.setLabel(addr);
        }
    }

    /**
     * Merges one scan result into the list keyed by SSID. Results with an empty SSID are skipped
     * and return null.
     */
    private WifiModel upsertWifiModel(final ScanResult scanResult, boolean connected, boolean saved) {
        if (!TextUtils.isEmpty(scanResult.SSID)) {
            WifiModel model = null;
            // The loop does not stop early, so if several models shared an SSID the last one would
            // be used.
            for (WifiModel m : wifiModels) {
                if (scanResult.SSID.equals(m.getSsid())) {
                    model = m;
                }
            }
            if (model == null) {
                model = new WifiModel(scanResult);
                wifiModels.add(model);
            } else {
                // For the connected network the reading is always applied, but the signal never
                // drops: an existing -50 with a new -70 keeps -50. For other networks, a reading
                // replaces the model only when it is stronger, so each SSID shows its best access
                // point.
                if (connected) {
                    if (scanResult.level < model.getRssi()) {
                        // 已连接时保持信号强度不变
                        scanResult.level = model.getRssi();
                    }
                    model.updateFrom(scanResult);
                } else if (scanResult.level > model.getRssi()) {
                    model.updateFrom(scanResult);
                }
            }
            // Connected only turns on during a pass, so one connected access point marks the whole
            // SSID. Saved is simply overwritten.
            model.setConnected(model.isConnected() || connected);
            model.setSaved(saved);
            return model;
        }
        return null;
    }

    /**
     * If the finished connection has another SSID, every saved configuration for the pending SSID
     * is removed. pendingSsid is cleared in every case once it is set, even when no completed
     * connection is found.
     */
    private void handlePendingConnection() {
        if (!TextUtils.isEmpty(pendingSsid)) {
            WifiInfo connectionInfo = getWifiManager().getConnectionInfo();
            if (connectionInfo != null &&
                    connectionInfo.getSupplicantState() == SupplicantState.COMPLETED) {
                if (!TextUtils.equals(pendingSsid, normalizeSsid(connectionInfo.getSSID()))) {
                    // 如果之前正在连接的SSID和当前连接的SSID不一致，则表示连接失败，移除该网络配置
                    removeNetwork(pendingSsid);
                }
            }
            pendingSsid = null;
        }
    }

    public void registerReceiver() {
        if (receiver == null) {
            Context context = ContextUtil.getContext().getApplicationContext();
            receiver = new WifiBroadcastReceiver(new OnWifiChangedListener() {
                @Override
                public void onScanResultsAvailable() {
                    updateWifiList();
                }

                @Override
                public void onWifiConnected() {
                    // 延迟重新扫描
                    handler.sendEmptyMessageDelayed(MSG_START_SCAN, 1000);
                    // A connection made while the app is in the background opens the Wi-Fi pop-up.
                    if (!Variables.isAppActive.get()) {
                        Router.build("qkan://app/activity_wifi_pop").go(context);
                    }
                }

                @Override
                public void onWifiDisconnected() {
                    // A disconnect empties the list and notifies listeners without scanning again.
                    wifiModels.clear();
                    notifyScanListeners();
                }

                @Override
                public void onWifiStateChanged(int state) {
                    // Only the settled DISABLED and ENABLED states clear the list. ENABLING,
                    // DISABLING and UNKNOWN leave it untouched.
                    switch (state) {
                        case WifiManager.WIFI_STATE_DISABLED:
                        case WifiManager.WIFI_STATE_ENABLED:
                            wifiModels.clear();
                            notifyScanListeners();
                            break;
                        default:
                            break;
                    }
                }
            });
            context.registerReceiver(receiver, receiver.createIntentFilter());
        }
    }

    public void unregisterReceiver() {
        if (receiver != null) {
            Context context = ContextUtil.getContext().getApplicationContext();
            context.unregisterReceiver(receiver);
            // Clearing the field lets registerReceiver register again later.
            receiver = null;
        }
    }

    /**
     * The fallback update is armed before the configuration work, so listeners hear back even if
     * no scan broadcast follows.
     */
    public void connectWifi(String ssid, String password, @NonNull String type) {
        DLog.d(TAG, "connectWifi " + ssid + " " + type);
        scheduleUpdate();
        // 记录正在连接的SSID，连接完成后校验是否连接成功
        pendingSsid = ssid;
        // WifiConfiguration expects the SSID and passphrase in double quotes. The quoted SSID is
        // also the form searched for below.
        String quotedSsid = "\"" + ssid + "\"";
        String quotedPassword = "\"" + password + "\"";
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = quotedSsid;
        // WEP puts the key in slot 0 with no key management and the WEP40 group cipher. WPA sets
        // only the pre-shared key, and OPEN sets no key management.
        switch (type) {
            case SECURITY_WEP:
                config.wepKeys[0] = quotedPassword;
                config.wepTxKeyIndex = 0;
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
                break;
            case SECURITY_WPA:
                config.preSharedKey = quotedPassword;
                break;
            case SECURITY_OPEN:
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                break;
        }
        WifiManager wifiManager = getWifiManager();
        // The id returned by addNetwork is not used. The first configuration with a matching SSID
        // is looked up instead, and if the list is null nothing connects.
        wifiManager.addNetwork(config);
        List<WifiConfiguration> list = wifiManager.getConfiguredNetworks();
        if (list == null) {
            return;
        }
        for (WifiConfiguration c : list) {
            if (c.SSID != null && c.SSID.equals(quotedSsid)) {
                // Disconnects, enables with disableOthers true, then reconnects, so the device
                // moves off its current network.
                wifiManager.disconnect();
                wifiManager.enableNetwork(c.networkId, true);
                wifiManager.reconnect();
                break;
            }
        }
    }

    /**
     * Returns true when a connection to the saved network with this unquoted SSID has started, not
     * when it has succeeded. It returns false when the list is null or no configuration matches.
     */
    public boolean connectSavedWifi(String ssid) {
        DLog.d(TAG, "connectSavedWifi " + ssid);
        scheduleUpdate();
        WifiManager wifiManager = getWifiManager();
        List<WifiConfiguration> list = wifiManager.getConfiguredNetworks();
        if (list == null) {
            return false;
        }
        for (WifiConfiguration c : list) {
            if (normalizeSsid(c.SSID).equals(ssid)) {
                wifiManager.disconnect();
                wifiManager.enableNetwork(c.networkId, true);
                wifiManager.reconnect();
                DLog.d(TAG, "connectSavedWifi start connect " + ssid);
                return true;
            }
        }
        DLog.d(TAG, "connectSavedWifi not find " + ssid);
        return false;
    }

    /**
     * Removes every saved configuration with this SSID, duplicates included.
     */
    private void removeNetwork(String ssid) {
        DLog.d(TAG, "removeNetwork " + ssid);
        WifiManager wifiManager = getWifiManager();
        List<WifiConfiguration> list = wifiManager.getConfiguredNetworks();
        if (list == null) {
            return;
        }
        for (WifiConfiguration c : list) {
            if (normalizeSsid(c.SSID).equals(ssid)) {
                wifiManager.removeNetwork(c.networkId);
            }
        }
    }

    /**
     * Null and already registered listeners are ignored, so each listener hears each change once.
     */
    public void addScanListener(OnScanChangedListener listener) {
        if (listener != null && !scanListeners.contains(listener)) {
            scanListeners.add(listener);
        }
    }

    public void removeScanListener(OnScanChangedListener listener) {
        scanListeners.remove(listener);
    }

    public static class WifiBroadcastReceiver extends BroadcastReceiver {

        private OnWifiChangedListener listener;

        public WifiBroadcastReceiver(OnWifiChangedListener listener) {
            this.listener = listener;
        }

        /**
         * Listens for connectivity, Wi-Fi on/off, Wi-Fi network state and scan-results actions.
         */
        public IntentFilter createIntentFilter() {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
            intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            intentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
            return intentFilter;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            DLog.d(TAG, "onReceive " + intent.getAction());
            if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                // A missing extra reads as DISABLING, which the helper's listener ignores.
                int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLING);
                if (listener != null) {
                    listener.onWifiStateChanged(wifiState);
                }
                switch (wifiState) {
                    case WifiManager.WIFI_STATE_DISABLED:
                        DLog.d(TAG, "已经关闭");
                        break;
                    case WifiManager.WIFI_STATE_DISABLING:
                        DLog.d(TAG, "正在关闭");
                        break;
                    case WifiManager.WIFI_STATE_ENABLED:
                        DLog.d(TAG, "已经打开");
                        break;
                    case WifiManager.WIFI_STATE_ENABLING:
                        DLog.d(TAG, "正在打开");
                        break;
                    case WifiManager.WIFI_STATE_UNKNOWN:
                        DLog.d(TAG, "未知状态");
                        break;
                }
            } else if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                // Only DISCONNECTED and CONNECTED reach the listener. CONNECTING is only logged.
                NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                DLog.d(TAG, "--NetworkInfo--" + networkInfo.toString());
                if (NetworkInfo.State.DISCONNECTED == networkInfo.getState()) {
                    DLog.d(TAG, "wifi没连接上");
                    if (listener != null) {
                        listener.onWifiDisconnected();
                    }
                } else if (NetworkInfo.State.CONNECTED == networkInfo.getState()) {
                    DLog.d(TAG, "wifi连接上了");
                    if (listener != null) {
                        listener.onWifiConnected();
                    }
                } else if (NetworkInfo.State.CONNECTING == networkInfo.getState()) {
                    DLog.d(TAG, "wifi正在连接");
                }
            } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                // 1001 Wi-Fi, 1002 none, 1003 any other connection
                NetworkType type = NetworkUtil.getNetworkType(context);
                // Posted on the default EventBus whether or not a listener is set.
                EventBus.getDefault().post(new NetWorkChangeEvent(type == NetworkType.NETWORK_WIFI ? 1001
                        : type == NetworkType.NETWORK_NO ? 1002 : 1003));
            } else if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(intent.getAction())) {
                // Each scan-results broadcast leads to a full updateWifiList rebuild.
                DLog.d(TAG, "WiFi列表变化了");
                if (listener != null) {
                    listener.onScanResultsAvailable();
                }
            }
        }
    }
}
