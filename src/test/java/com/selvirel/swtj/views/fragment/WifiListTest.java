/*
 * Tests the Wi-Fi list on MainActivity's home and net tabs, and the WiFiHelper rules that feed it.
 * device() builds the same fake device for every test: Wi-Fi on, location granted and enabled, six
 * scan results for four names, a saved Lab configuration and a connection to Home's aa:2. A test
 * changes a shadow, sends the broadcast the app listens for, and calls frames() so the list
 * redraws. rows() turns the visible list into strings like "Home 已连接" by view type, so expected
 * lists read top to bottom.
 */
package com.selvirel.swtj.views.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.norvarel.framework.core.utils.MmkvUtil;
import com.selvirel.sdk.BackendTestBase;
import com.selvirel.sdk.config.AbTestManager;
import com.selvirel.swtj.R;
import com.selvirel.swtj.appwidget.SwtjAppWidgetModelManager;
import com.selvirel.swtj.appwidget.SwtjAppWidgetProvider;
import com.selvirel.swtj.manager.WiFiHelper;
import com.selvirel.swtj.model.WifiModel;
import com.selvirel.swtj.utils.WifiCoinBallManager;
import com.selvirel.swtj.views.activity.EnablePermissionsActivity;
import com.selvirel.swtj.views.activity.QWebViewBackActivity;
import com.selvirel.swtj.views.activity.WifiProtectedActivity;
import com.selvirel.swtj.views.activity.WifiSafeCheckActivity;
import com.selvirel.swtj.views.dialog.WifiConnectDialog;
import com.selvirel.swtj.widgets.ImageLoadingView;
import com.selvirel.video.qkdbase.activity.MainActivity;
import com.selvirel.video.qkdbase.base.QBaseAdapter;
import com.selvirel.sdk.user.model.CoinTasksModel;
import com.selvirel.video.qkdbase.manager.CoinTaskManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowTrafficStats;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Wi-Fi list of the home and net tabs, driven from MainActivity. The device is Robolectric's
 * WifiManager, ConnectivityManager and LocationManager shadows, fed by each test.
 */
@Config(qualifiers = "w360dp-h2400dp")
public class WifiListTest extends BackendTestBase {

    /**
     * Both location permissions, always granted or denied together.
     */
    private static final String[] LOCATION = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};

    private Application app;
    private WifiManager wifi;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void device() throws Exception {
        // The home header's envelope countdown ticks every 10 ms: frames run only when a test
        // moves the clock, or every frame would bring the next tick.
        ShadowChoreographer.setPaused(true);
        // Robolectric makes a new Application for every test while this singleton lives on.
        set(WifiCoinBallManager.class, "instance", null);

        app = RuntimeEnvironment.getApplication();
        wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // Wi-Fi is switched on first, so the scan results and connection set below describe an
        // enabled radio.
        wifi.setWifiEnabled(true);
        shadowOf(app).grantPermissions(LOCATION);
        // Both location providers are on, so the list does not show its location-off row.
        setLocation(true);
        // Home (connected, two access points), Lab (saved, two), Cafe (open), Office (WPA, locked)
        scan(result("Lab", "cc:1", -85, "[WPA2-PSK-CCMP]"), result("Home", "aa:1", -70, "[WPA2-PSK-CCMP]"),
                result("Cafe", "dd:1", -60, "[ESS]"), result("Lab", "cc:2", -65, "[WPA2-PSK-CCMP]"),
                result("Office", "ee:1", -55, "[WPA2-PSK-CCMP]"), result("Home", "aa:2", -40, "[WPA2-PSK-CCMP]"));
        // A saved configuration makes Lab show as saved. Its SSID is quoted, in the form
        // WifiConfiguration uses.
        WifiConfiguration lab = new WifiConfiguration();
        lab.SSID = "\"Lab\"";
        wifi.addNetwork(lab);
        // Home's aa:2 is the strongest entry at -40, and the device is associated with it.
        connectTo("Home", "aa:2");
    }

    @After
    public void restore() {
        // CoinTaskManager outlives the test, so it gets an empty model back. A model a test set,
        // such as the one with coinTask false, would otherwise reach the next test.
        CoinTaskManager.getInstance().setCoinTasks(new CoinTasksModel());
    }

    // ---- jobs ----

    @Test
    public void homeTabListsMergedSortedNetworksAndPullRefreshesThem() throws Exception {
        start(new Intent());
        assertTrue(visible("连接成功，安全保护中"));
        // After the connected Home come the others by their best level: Office -55, then Cafe -60,
        // then Lab at -65 from cc:2 rather than -85 from cc:1.
        assertEquals(Arrays.asList("header", "Home 已连接", "Office", "Cafe 开放", "Lab 已保存", "strip"), rows());

        // The device sees other networks now; a pull reloads the list.
        scan(result("Home", "aa:2", -40, "[WPA2-PSK-CCMP]"), result("New", "ff:1", -50, "[ESS]"));
        // The pull reloads from the new scan, so Office, Cafe and Lab disappear.
        pull(activity);
        frames();
        assertEquals(Arrays.asList("header", "Home 已连接", "New 开放", "strip"), rows());
    }

    @Test
    public void netTabListsNetworksSpinsWhileScanningAndOpensProtection() throws Exception {
        // A model with coinTask false is in place before the net tab opens.
        CoinTaskManager.getInstance().setCoinTasks(new com.google.gson.Gson().fromJson("{\"coinTask\":false}", CoinTasksModel.class));
        // The eventKey extra makes the net tab open protection at once. That start is checked
        // first, and its list ends with a footer instead of a strip.
        start(new Intent().putExtra("type", "goldrush_net").putExtra("eventKey", "click_wifi_protect"));
        assertEquals(WifiProtectedActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(Arrays.asList("header", "Home 已连接", "Office", "Cafe 开放", "Lab 已保存", "footer"), rows());

        ImageLoadingView scan = activity.findViewById(R.id.ivScan);
        scan.performClick();
        // The scan button spins while a scan is pending.
        assertTrue(scan.isActive());
        // The results stop the spin at the end of its turn.
        app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        // 1100 ms lets the running turn complete, and the spin stops at rotation 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals(0f, scan.getRotation(), 0f);

        // Nothing in range and not connected: the empty row.
        scan();
        // No scan results and no connection together produce the empty row and the not-connected
        // text.
        connectTo(null, null);
        app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        frames();
        assertEquals(Arrays.asList("header", "empty", "footer"), rows());
        assertTrue(visible("未连接到WiFi"));
    }

    @Test
    public void withoutLocationPermissionTheRowAsksForIt() throws Exception {
        shadowOf(app).denyPermissions(LOCATION);
        start(new Intent());
        // Without permission, a single permission row stands in for all networks.
        assertEquals(Arrays.asList("header", "permission 开启定位权限", "strip"), rows());

        activity.findViewById(R.id.tvOpenPermission).performClick();
        AlertDialog rationale = ShadowAlertDialog.getLatestAlertDialog();
        // The rationale dialog comes before the system request.
        assertEquals("扫描附近安全WI-FI列表所需", shadowOf(rationale).getMessage().toString());
        rationale.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        frames();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The support library's fragment request codes carry the fragment's index above the low 16
        // bits, so only the low half, 1009, is compared.
        assertEquals(1009, request.requestCode & 0xffff);
        shadowOf(app).grantPermissions(LOCATION);
        // Two zeros are PERMISSION_GRANTED for both permissions. The result brings the network
        // rows back.
        activity.onRequestPermissionsResult(request.requestCode, LOCATION, new int[]{0, 0});
        frames();
        assertEquals("Home 已连接", rows().get(1));
    }

    @Test
    public void withLocationOffTheRowOpensItsSettings() throws Exception {
        setLocation(false);
        start(new Intent());
        // With permission but location off, the row asks for the GPS service instead.
        assertEquals(Arrays.asList("header", "permission 打开GPS服务", "strip"), rows());

        activity.findViewById(R.id.tvOpenPermission).performClick();
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.intent.getAction());
        // The settings page is started for result with request code 1010 in the low 16 bits.
        assertEquals(1010, settings.requestCode & 0xffff);
        setLocation(true);
        // Even a cancelled result makes the list check again. Location is now on, so the networks
        // return.
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        frames();
        assertEquals("Home 已连接", rows().get(1));
    }

    /**
     * The password dialog for a WPA network: the eye toggle, the 8-character minimum, the saved
     * configuration, and the failure when the device stays on another network.
     */
    @Test
    public void lockedNetworkTakesAPasswordAndFailsWhenTheDeviceStaysElsewhere() throws Exception {
        start(new Intent());
        row("Office").performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof WifiConnectDialog && dialog.isShowing());
        EditText password = dialog.findViewById(R.id.etPassword);
        View connect = dialog.findViewById(R.id.tvConnect);
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        dialog.findViewById(R.id.ivEye).performClick();
        // The eye switches the field from hidden characters to plain text.
        assertFalse(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        // At least 8 characters
        password.setText("1234567");
        // 7 characters leave connect disabled. 8 enable it.
        assertFalse(connect.isEnabled());
        password.setText("12345678");
        assertTrue(connect.isEnabled());
        connect.performClick();
        assertNotNull(dialog.findViewById(R.id.ivLoading));
        WifiConfiguration office = configured("Office");
        // The password is stored quoted as the configuration's preSharedKey.
        assertEquals("\"12345678\"", office.preSharedKey);

        // The device ends up on Home: the dialog fails, and its ad comes 2 s later.
        connectTo("Home", "aa:2");
        // The device reports Home instead of Office, so the dialog switches to its failure view.
        app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        frames();
        assertNotNull(dialog.findViewById(R.id.tvInput));
        // The failure view's ad shows 2 s later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(texts(dialog.findViewById(R.id.adView)).contains("广告"));
        // The retry button brings the password field back.
        dialog.findViewById(R.id.tvInput).performClick();
        assertNotNull(dialog.findViewById(R.id.etPassword));
    }

    @Test
    public void savedNetworkConnectsAndSuccessOffersProtection() throws Exception {
        start(new Intent());
        row("Lab").performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A saved network needs no password: the dialog goes straight to its loading view.
        assertNotNull(dialog.findViewById(R.id.ivLoading));
        // enableNetwork was called with the id of the saved Lab configuration.
        assertEquals(configured("Lab").networkId, (int) shadowOf(wifi).getLastEnabledNetwork().first);

        connectTo("Lab", "cc:2");
        app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        frames();
        dialog.findViewById(R.id.tvProtect).performClick();
        frames();
        assertFalse(dialog.isShowing());
        assertEquals(WifiProtectedActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Lab now comes first as connected, followed by Home -40, Office -55 and Cafe -60.
        assertEquals(Arrays.asList("header", "Lab 已连接", "Home", "Office", "Cafe 开放", "strip"), rows());
    }

    @Test
    public void functionButtons() throws Exception {
        start(new Intent());
        // Buttons are found by their visible label, so a renamed label breaks these lookups.
        click("网络测速");
        Intent speed = nextStarted();
        assertEquals(QWebViewBackActivity.class.getName(), speed.getComponent().getClassName());
        // The speed test opens QWebViewBackActivity with the url from AbTestManager in its
        // "webview_url" extra.
        assertEquals(AbTestManager.getInstance().getWifiSpeedTestUrl(), speed.getStringExtra("webview_url"));

        click("安全检测");
        assertEquals(WifiSafeCheckActivity.class.getName(), nextStarted().getComponent().getClassName());
        click("网络保护");
        assertEquals(WifiProtectedActivity.class.getName(), nextStarted().getComponent().getClassName());

        // Not connected: a toast instead of the check; Wi-Fi off: the open button turns it on.
        connectTo(null, null);
        wifi.setWifiEnabled(false);
        // The state-change broadcast tells the page that Wi-Fi is off, because setWifiEnabled
        // alone sends nothing here.
        app.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED));
        frames();
        click("安全检测");
        // Without a connection, the safety check toasts instead of opening.
        assertEquals("请先连接WiFi", ShadowToast.getTextOfLatestToast());
        assertTrue(visible("当前无网络"));
        click("打开WiFi");
        // The open button switches Wi-Fi on through the shadow.
        assertTrue(wifi.isWifiEnabled());
    }

    @Test
    public void networkChangesToastRefreshMoveTheCoinBallAndFeedTheWidget() throws Exception {
        // Overlay permission is granted, so the coin ball may be added to the window manager.
        ShadowSettings.setCanDrawOverlays(true);
        ShadowTrafficStats.setTotalRxBytes(3 * 1024 * 1024);
        ShadowTrafficStats.setTotalTxBytes(1024 * 1024);
        start(new Intent());
        online(false);
        // Going offline shows an error toast.
        assertEquals("网络连接错误", ShadowToast.getTextOfLatestToast());
        scan(result("New", "ff:1", -50, "[ESS]"));
        // Coming back online reloads the list from the latest scan.
        online(true);
        frames();
        assertEquals(Arrays.asList("header", "Home 已连接", "New 开放", "strip"), rows());

        controller.pause().stop();
        // The data usage saved for the widget is 3 MB received plus 1 MB sent, 4.0MB.
        assertEquals("4.0MB", SwtjAppWidgetModelManager.getInstance().getDataUsage());
        // Stopping the page adds one CoinBall view to the window manager, and starting again
        // removes it.
        assertEquals(1, ballViews());
        controller.start();
        assertEquals(0, ballViews());
    }

    @Test
    public void netMonitorCardShowsTrafficAndProtection() throws Exception {
        ShadowTrafficStats.setTotalRxBytes(3 * 1024 * 1024);
        ShadowTrafficStats.setTotalTxBytes(1024 * 1024);
        ShadowTrafficStats.setMobileRxBytes(1024 * 1024);
        ShadowTrafficStats.setMobileTxBytes(512 * 1024);
        start(new Intent());
        // Without the permissions the cover hides the card; its button opens the fixer page.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llCoverContainer).getVisibility());
        activity.findViewById(R.id.tvGrant).performClick();
        assertEquals(EnablePermissionsActivity.class.getName(), nextStarted().getComponent().getClassName());
        controller.pause().stop();

        ShadowSettings.setCanDrawOverlays(true);
        // The two MMKV flags and the overlay grant together make the cover disappear on the next
        // start.
        MmkvUtil.getInstance().putBoolean("swtj", "key_has_autostart_permission", true);
        MmkvUtil.getInstance().putBoolean("swtj", "key_has_backpop_permission", true);
        controller.start().resume();
        frames();
        assertEquals(View.GONE, activity.findViewById(R.id.llCoverContainer).getVisibility());
        assertEquals("保护中", text(R.id.tvProtect));
        // Mobile traffic is 1 MB plus 0.5 MB, 1.5MB. Wi-Fi is the total 4 MB minus that, 2.5MB.
        assertEquals("1.5MB", text(R.id.tvTraffic));
        assertEquals("2.5MB", text(R.id.tvWifi));
        activity.findViewById(R.id.llWifi).performClick();
        // Each part of the card opens its system settings page or the protection page.
        assertEquals(Settings.ACTION_WIFI_SETTINGS, nextStarted().getAction());
        activity.findViewById(R.id.llTraffic).performClick();
        assertEquals(Settings.ACTION_DATA_USAGE_SETTINGS, nextStarted().getAction());
        activity.findViewById(R.id.llProtect).performClick();
        assertEquals(WifiProtectedActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    @Config(qualifiers = "w360dp-h720dp")
    public void statusCardBelowTheFoldShowsTheConnectedNetworkWhenScrolledTo() throws Exception {
        start(new Intent());
        RecyclerView list = activity.findViewById(R.id.layout_person_content);
        assertNull(list.findViewHolderForAdapterPosition(1));
        list.scrollToPosition(1);
        frames();
        View card = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Home", text(card, R.id.tvName));
        assertEquals("连接成功，安全保护中", text(card, R.id.tvDesc));
    }

    @Test
    public void widgetShowsTheDataUsageOfTheLatestVisit() throws Exception {
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // A widget is registered for SwtjAppWidgetProvider, so its view can be read after each
        // visit.
        int id = widgets.createWidget(SwtjAppWidgetProvider.class, R.layout.swtj_app_widget);
        ShadowTrafficStats.setTotalRxBytes(1024 * 1024);
        start(new Intent());
        controller.pause().stop();
        // The widget is updated after the page stops, so one second passes before it is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("1.0MB", text(widgets.getViewFor(id), R.id.tv_data_usage));
        ShadowTrafficStats.setTotalRxBytes(3 * 1024 * 1024);
        controller.start().resume();
        frames();
        controller.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The second visit's stop, at 3 MB received, replaces the first visit's 1.0MB.
        assertEquals("3.0MB", text(widgets.getViewFor(id), R.id.tv_data_usage));
    }

    // ---- rules ----

    @Test
    public void scanResultsMergeBySsidSortAndTellTheirSecurity() {
        // Two Lab entries, two Home entries, WEP, WPA and open networks, and an empty SSID.
        scan(result("Lab", "cc:1", -85, "[WPA2-PSK-CCMP]"), result("Old", "bb:1", -75, "[WEP]"), result("Home", "aa:1", -70, "[WPA-PSK-TKIP]"),
                result("Lab", "cc:2", -65, "[WPA2-PSK-CCMP]"), result("Cafe", "dd:1", -90, "[ESS]"), result("Home", "aa:2", -80, "[WPA2-PSK-CCMP]"),
                result("", "00:1", -30, "[ESS]"));
        WiFiHelper.getInstance().updateWifiList();
        List<String> got = new ArrayList<>();
        for (WifiModel m : WiFiHelper.getInstance().getWifiModels()) {
            // Each model becomes "ssid level security" plus any flags, so the whole merge is
            // compared in one line.
            got.add(m.getSsid() + " " + m.getRssi() + " " + m.getSecurity() + (m.isConnected() ? " connected" : "") + (m.isSaved() ? " saved" : ""));
        }
        // The connected network first (its level never lowered by a weaker access point), then
        // the strongest; hidden networks are dropped.
        assertEquals(Arrays.asList("Home -70 WPA connected", "Lab -65 WPA saved", "Old -75 WEP", "Cafe -90 OPEN"), got);

        // connectWifi uses each network's security type to build its configuration.
        WiFiHelper.getInstance().connectWifi("Old", "abcde123", WiFiHelper.SECURITY_WEP);
        WiFiHelper.getInstance().connectWifi("Cafe", null, WiFiHelper.SECURITY_OPEN);
        // A WEP key goes quoted into wepKeys[0], with key management NONE.
        assertEquals("\"abcde123\"", configured("Old").wepKeys[0]);
        assertTrue(configured("Old").allowedKeyManagement.get(WifiConfiguration.KeyMgmt.NONE));
        assertTrue(configured("Cafe").allowedKeyManagement.get(WifiConfiguration.KeyMgmt.NONE));
        // An open network also uses NONE and gets no preSharedKey.
        assertEquals(null, configured("Cafe").preSharedKey);
    }

    // ---- device and screen helpers ----

    /** The user pulls the home list down to refresh it. */
    public static void pull(Activity activity) {
        View refresh = activity.findViewById(R.id.refreshLayout);
        long t = SystemClock.uptimeMillis();
        // Down at y 100, moves to 200, 800 and 1400, then up at 1400: a 1300 px drag straight down
        // at x 100.
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 100}, {MotionEvent.ACTION_MOVE, 200},
                {MotionEvent.ACTION_MOVE, 800}, {MotionEvent.ACTION_MOVE, 1400}, {MotionEvent.ACTION_UP, 1400}}) {
            // Every event shares one time stamp and goes directly to the refresh layout, not
            // through the window.
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 100, e[1], 0));
        }
    }

    private void start(Intent intent) {
        // setClass keeps whatever extras the caller put on the intent.
        controller = Robolectric.buildActivity(MainActivity.class, intent.setClass(app, MainActivity.class)).setup();
        activity = controller.get();
        frames();
    }

    /** Lets posted work and then the layout it asks for run. */
    private static void frames() {
        // Two separate idles: the first runs work already posted, and the second runs what that
        // work posted in turn, such as the layout it requested.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
    }

    private static ScanResult result(String ssid, String bssid, int level, String caps) {
        // The results are on 2412 MHz, channel 1 of the 2.4 GHz band.
        return ShadowScanResult.newInstance(ssid, bssid, caps, level, 2412);
    }

    private void scan(ScanResult... results) {
        // A copy goes into a new list, and a call with no arguments clears the scan.
        shadowOf(wifi).setScanResults(new ArrayList<>(Arrays.asList(results)));
    }

    private void setLocation(boolean on) {
        LocationManager location = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
        // Both providers change together, so the location-on check cannot pass through one of them
        // alone.
        shadowOf(location).setProviderEnabled(LocationManager.NETWORK_PROVIDER, on);
    }

    /** The device's connection: a completed Wi-Fi association, or none for a null SSID. */
    private void connectTo(String ssid, String bssid) {
        WifiInfo info = ShadowWifiInfo.newInstance();
        // For a null SSID the info keeps its defaults and the bssid is ignored.
        if (ssid != null) {
            shadowOf(info).setSSID(ssid);
            shadowOf(info).setBSSID(bssid);
            shadowOf(info).setSupplicantState(SupplicantState.COMPLETED);
        }
        shadowOf(wifi).setConnectionInfo(info);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the device reads as offline. Otherwise it reports a
        // connected Wi-Fi network.
        shadowOf(cm).setActiveNetworkInfo(ssid == null ? null : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    private void online(boolean on) {
        // Online means Home's aa:2 again, and offline means no connection.
        connectTo(on ? "Home" : null, "aa:2");
        // The connectivity broadcast is what makes the page react to the change.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        frames();
    }

    private WifiConfiguration configured(String ssid) {
        for (WifiConfiguration c : wifi.getConfiguredNetworks()) {
            // Configured SSIDs are quoted, so "Office" is matched as "\"Office\"".
            if (c.SSID.equals("\"" + ssid + "\"")) {
                return c;
            }
        }
        throw new AssertionError("not configured: " + ssid);
    }

    private Intent nextStarted() {
        // Taken from the application queue, which records starts from every context. Each call
        // consumes one intent.
        return shadowOf(app).getNextStartedActivity();
    }

    private int ballViews() {
        int n = 0;
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews()) {
            // Counts attached views whose class name contains "CoinBall".
            n += v.getClass().getSimpleName().contains("CoinBall") ? 1 : 0;
        }
        return n;
    }

    /** The list's rows, top to bottom: networks as "ssid status", the others by kind. */
    private List<String> rows() {
        RecyclerView list = activity.findViewById(R.id.layout_person_content);
        // The home tab's list has one id, and the net tab's list falls back to the other.
        list = list != null ? list : activity.findViewById(R.id.recyclerView);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            int type = list.getChildViewHolder(row).getItemViewType();
            // View types seen here: 1 header, 2 strip, 3 network, 4 empty, 5 permission, plus the
            // adapter's footer.
            if (type == 3) {
                TextView status = row.findViewById(R.id.tvStatus);
                // A network row is its name, plus its status when the status view is shown. For
                // example "Lab 已保存", or "Office" alone.
                rows.add((text(row, R.id.tvName) + (status.isShown() ? " " + status.getText() : "")).trim());
            } else if (type == 5) {
                rows.add("permission " + text(row, R.id.tvOpenPermission));
            } else {
                rows.add(type == 1 ? "header" : type == 2 ? "strip" : type == 4 ? "empty" : type == QBaseAdapter.FOOTER_VIEW ? "footer" : null);
            }
        }
        // A row of any other type maps to null. remove(null) takes out the first such entry.
        rows.remove(null);
        // A header scrolled off the top is added back, so expectations always start with "header".
        if (!rows.get(0).equals("header")) {
            rows.add(0, "header");
        }
        return rows;
    }

    private View row(String ssid) {
        RecyclerView list = activity.findViewById(R.id.layout_person_content);
        for (int i = 0; i < list.getChildCount(); i++) {
            View name = list.getChildAt(i).findViewById(R.id.tvName);
            // Only network rows whose name matches exactly count. The lookup fails if the row is
            // not laid out.
            if (list.getChildViewHolder(list.getChildAt(i)).getItemViewType() == 3 && ssid.equals(((TextView) name).getText().toString())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + ssid);
    }

    private void click(String label) {
        View v = find(activity.getWindow().getDecorView(), label);
        assertNotNull(label, v);
        v.performClick();
        // Every click is followed by frames(), so whatever the click posted has run before the
        // test continues.
        frames();
    }

    private boolean visible(String label) {
        View v = find(activity.getWindow().getDecorView(), label);
        // find() already requires the view to be shown. Null means no shown view has that label.
        return v != null && v.isShown();
    }

    private static View find(View view, String label) {
        // contentEquals compares against the CharSequence, so styled text matches its plain label.
        if (view instanceof TextView && label.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // Unlike WifiToolsTest's version, this collects every TextView's text into a list, hidden
        // ones included.
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    private String text(int id) {
        // Throws if the id is missing from the layout or names something other than a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void set(Object target, String name, Object value) throws Exception {
        // A Class as target means a static field, set with a null receiver.
        Class<?> type = target instanceof Class ? (Class<?>) target : target.getClass();
        // getDeclaredField finds only fields declared on that exact class, not inherited ones.
        Field f = type.getDeclaredField(name);
        // setAccessible lets the test write private fields such as the singleton's instance.
        f.setAccessible(true);
        f.set(target instanceof Class ? null : target, value);
    }
}
