/*
 * Opens the Wi-Fi tool pages through their routes under Robolectric and checks what they show and
 * when they may close. start resolves a route with Router, takes the intent the router fired at
 * the application, asserts the target class and builds that activity. open returns the built
 * activity. connect fills the WifiManager that WiFiHelper holds with one connected, scanned WPA2
 * network before a page reads it. texts and webView walk view trees to read what a page shows, and
 * idle moves the paused clock that every timed step waits on.
 */
package com.selvirel.swtj.views.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.norvarel.framework.router.Router;
import com.selvirel.sdk.config.AbTestManager;
import com.selvirel.swtj.R;
import com.selvirel.swtj.manager.WiFiHelper;
import com.selvirel.swtj.views.fragment.WifiSpeedUpResultFragment;
import com.selvirel.util.ScreenUtil;
import com.selvirel.video.qkdbase.base.SingleFragmentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Collections;

import static com.selvirel.sdk.BackendTestBase.closeRewardAd;
import static com.selvirel.sdk.BackendTestBase.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Wi-Fi tools, opened through their routes: safety check, speed-up, speed-test page. */
@RunWith(RobolectricTestRunner.class)
public class WifiToolsTest {

    @Before
    public void setUp() {
        // Frames run only as the test clock moves.
        ShadowChoreographer.setPaused(true);
        // With frames paused, each idle of N ms runs about N/16 frames. For example, idle(400)
        // lets a fold animation run about 25 frames.
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        // RewardAdShadow keeps its result and show count in static fields, so both are reset here.
        // Otherwise a value set by one test would carry into the next.
        RewardAdShadow.result = null;
        RewardAdShadow.shown = 0;
    }

    /** Opens a route as the app does and starts the page it names. */
    static <T extends Activity> T open(String route, Class<T> cls, String... extras) {
        // setup() has already taken the activity through create, start and resume, so it comes
        // back resumed and visible.
        return start(route, cls, extras).get();
    }

    /**
     * Returns the controller rather than the activity, so a caller can drive later lifecycle steps
     * itself.
     */
    static <T extends Activity> ActivityController<T> start(String route, Class<T> cls, String... extras) {
        Application app = RuntimeEnvironment.getApplication();
        com.norvarel.framework.router.IRouter r = Router.build(route);
        // Extras come in key/value pairs: ("a","1","b","2") gives with("a","1") and then
        // with("b","2"). An odd count makes extras[i + 1] throw.
        for (int i = 0; i < extras.length; i += 2) {
            r.with(extras[i], extras[i + 1]);
        }
        // The router is started from the application context, so the shadow application records
        // the intent it fires.
        r.go(app);
        // getNextStartedActivity takes the intent off the recorded queue. If the route started
        // nothing, the next line fails on a null intent.
        Intent intent = shadowOf(app).getNextStartedActivity();
        // This fails when the route maps to a class other than the one the test expects.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // The activity is built from the router's own intent, so it sees exactly the extras the
        // route put there.
        return Robolectric.buildActivity(cls, intent).setup();
    }

    /** The texts a view tree shows, in order. */
    static String texts(View view) {
        // A hidden or gone view hides its whole subtree, even where a child is itself visible.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            // Each TextView, Buttons included, adds its text and a "|" separator. Two labels "A"
            // and "B" give "A|B|".
            return ((TextView) view).getText() + "|";
        }
        StringBuilder sb = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        // Leaves that are neither TextView nor ViewGroup, such as images, add nothing.
        return sb.toString();
    }

    /** The Wi-Fi shadow reports a network the device is connected to. */
    private static void connect(String ssid, String bssid) {
        WiFiHelper helper = WiFiHelper.getInstance();
        // This runs before the private field is read, and the test relies on that field being set
        // afterwards.
        helper.isWifiEnabled();
        // Reflection reaches the helper's own WifiManager, so the shadow fed below is the one the
        // helper reads. Renaming that field breaks this test.
        WifiManager wm = ReflectionHelpers.getField(helper, "wifiManager");
        // Both location permissions are granted before the connection and scan results are set.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        wm.setWifiEnabled(true);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(info).setBSSID(bssid);
        // COMPLETED marks the association as finished, so the network counts as connected and not
        // merely in range.
        shadowOf(info).setSupplicantState(SupplicantState.COMPLETED);
        shadowOf(info).setLinkSpeed(72);
        shadowOf(wm).setConnectionInfo(info);
        ScanResult result = new ScanResult();
        result.SSID = ssid;
        result.BSSID = bssid;
        // The capabilities string marks the scanned network as WPA2-PSK. Its BSSID equals the
        // connection's, so both describe the same access point.
        result.capabilities = "[WPA2-PSK-CCMP][ESS]";
        result.level = -50;
        shadowOf(wm).setScanResults(Collections.singletonList(result));
        // The helper rebuilds its network list from the shadow's data now, before any page opens
        // and reads it.
        helper.updateWifiList();
    }

    /**
     * One safety-check run, step by step: the header text before the check, the Wi-Fi details, six
     * checks one second apart, the verdict, the fold arrow, the action bar fade, and leaving
     * through the reward ad.
     */
    @Test
    public void safetyCheckShowsTheNetworkRunsSixChecksAndLeavesAfterTheRewardAd() {
        connect("HomeNet", "aa:bb:cc:dd:ee:ff");
        WifiSafeCheckActivity a = open("qkan://app/wifi_safe_check", WifiSafeCheckActivity.class);
        TextView desc = a.findViewById(R.id.tvDesc);
        TextView tips = a.findViewById(R.id.tvTips);
        assertEquals("可能存在风险", desc.getText().toString());
        // The Wi-Fi details container is filled only after the clock has moved, so texts() is read
        // after one second.
        idle(1000);
        String wifi = texts(a.findViewById(R.id.llWifiContainer));
        assertTrue(wifi, wifi.startsWith("Wi-Fi名称|HomeNet|加密方式|"));
        assertTrue(wifi, wifi.contains("WiFi MAC地址|aa:bb:cc:dd:ee:ff|"));

        assertEquals("安全体检", tips.getText().toString());
        tips.performClick();
        assertEquals("正在进行安全检测…", desc.getText().toString());
        ViewGroup checks = a.findViewById(R.id.llCheckContainer);
        // One check row appears per second: after i seconds the container holds i rows, up to 6.
        for (int i = 1; i <= 6; i++) {
            idle(1000);
            assertEquals(i, checks.getChildCount());
        }
        assertTrue(texts(checks).startsWith("检测网络是否被监听|安全|检查是否遭到DNS劫持|安全|"));
        // One more second after the sixth row brings the verdict and the continue button.
        idle(1000);
        assertEquals("安全Wi-Fi", desc.getText().toString());
        assertEquals("经过6项安全检测，该网络未发现安全隐患", tips.getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.flContinue).getVisibility());

        // The check list folds and unfolds from its arrow.
        View arrow = a.findViewById(R.id.checkProgressBar);
        arrow.performClick();
        idle(400);
        // The fold ends at height 0 once its 400 ms has run.
        assertEquals(0, checks.getLayoutParams().height);
        arrow.performClick();
        idle(400);
        // Unfolded, the list is 6 rows of 50dp each. At density 1 that is 300 px.
        assertEquals(6 * ScreenUtil.dp2px(50f), checks.getLayoutParams().height);

        // The action bar shows once the header has scrolled under it.
        View bar = a.findViewById(R.id.actionBar);
        // The bar starts fully transparent. A scroll of exactly the header's height brings it to
        // alpha 1.
        assertEquals(0f, bar.getAlpha(), 0);
        a.findViewById(R.id.scrollView).scrollTo(0, a.findViewById(R.id.flHeader).getHeight());
        assertEquals(1f, bar.getAlpha(), 0);

        // Leaving plays the reward ad; a rewarded close lets the page go.
        a.findViewById(R.id.tvContinue).performClick();
        idle(100);
        // After 100 ms the ad is showing and the page is still open. Only closeRewardAd, with its
        // reward, lets it finish.
        assertFalse(a.isFinishing());
        closeRewardAd();
        assertTrue(a.isFinishing());
    }

    /**
     * RewardAdShadow stands in for the reward ad here, so each test chooses its result and can
     * read how many were shown.
     */
    @Test
    @Config(shadows = RewardAdShadow.class)
    public void safetyCheckStaysWhenTheAdIsClosedUnrewardedAndLeavesWhenNoAdLoads() {
        WifiSafeCheckActivity a = open("qkan://app/wifi_safe_check", WifiSafeCheckActivity.class);
        // false is the result the test name pairs with an ad closed without its reward, so the
        // page must stay.
        RewardAdShadow.result = false;
        a.onBackPressed();
        idle(100);
        assertFalse(a.isFinishing());
        // A second press within the double-click interval starts no ad.
        RewardAdShadow.result = null;
        RewardAdShadow.shown = 0;
        // Only 200 ms have passed since the first press, which is inside the double-click
        // interval, so this press starts no ad.
        idle(100);
        a.onBackPressed();
        idle(100);
        assertFalse(a.isFinishing());
        // Waiting 1000 ms leaves the interval. With result null, which the test name pairs with no
        // ad loading, the next press finishes the page.
        idle(1000);
        a.onBackPressed();
        idle(100);
        assertTrue(a.isFinishing());
    }

    /**
     * Back does nothing while the speed-up runs. After 1.5 s the rows show, and about 2.1 s later
     * the reward ad comes. Closing it swaps in the result fragment, whose back icon ends the
     * activity.
     */
    @Test
    public void speedUpBlocksBackThenShowsTheAdAndTheResultPage() {
        WifiSpeedUpActivity a = open("qkan://app/wifi_speed_up", WifiSpeedUpActivity.class);
        a.onBackPressed();
        assertFalse(a.isFinishing());
        idle(1500);
        View rows = a.findViewById(R.id.llSpeedup);
        assertEquals(View.VISIBLE, rows.getVisibility());
        a.onBackPressed();
        assertFalse(a.isFinishing());
        // The page is still open after the second press. Only after this wait does the reward ad
        // appear for closeRewardAd.
        idle(2100);
        closeRewardAd();
        // current() reads the fragment container, which now holds the result page.
        assertTrue(current(a) instanceof WifiSpeedUpResultFragment);
        String page = texts(a.findViewById(R.id.fragment_container));
        assertTrue(page, page.contains("加速完成") && page.contains("广告"));
        a.findViewById(R.id.ivBack).performClick();
        assertTrue(a.isFinishing());
    }

    /** The page is a WebView on the url its intent names, opened as the speed-test button opens it. */
    static QWebViewBackActivity speedTestPage() {
        // The intent is built directly, not through a route, and carries the same url extra that
        // the speed-test button passes.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QWebViewBackActivity.class)
                .putExtra("webview_url", AbTestManager.getInstance().getWifiSpeedTestUrl());
        return Robolectric.buildActivity(QWebViewBackActivity.class, intent).setup().get();
    }

    /**
     * Searches depth first and returns the first WebView found, or null when the tree has none.
     */
    static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = webView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void speedTestPageShowsItsUrlAndGoesBackAfterTheRewardAd() {
        QWebViewBackActivity a = speedTestPage();
        WebView web = webView(a.getWindow().getDecorView());
        // The WebView shadow's last loaded url shows the page loaded the url from the intent
        // extra.
        assertEquals(AbTestManager.getInstance().getWifiSpeedTestUrl(), shadowOf(web).getLastLoadedUrl());
        a.onBackPressed();
        idle(100);
        assertFalse(a.isFinishing());
        closeRewardAd();
        assertTrue(a.isFinishing());
    }

    /**
     * Two presses: an unrewarded close keeps the page, then with no ad loading the page finishes.
     */
    @Test
    @Config(shadows = RewardAdShadow.class)
    public void speedTestPageStaysWhenTheAdIsClosedUnrewardedAndLeavesWhenNoAdLoads() {
        QWebViewBackActivity a = speedTestPage();
        RewardAdShadow.result = false;
        a.onBackPressed();
        // The wait of 1000 ms also takes the second press past the double-click interval.
        idle(1000);
        assertFalse(a.isFinishing());
        RewardAdShadow.result = null;
        a.onBackPressed();
        idle(100);
        assertTrue(a.isFinishing());
        // The shadow counted both presses as shows: the unrewarded one and the one with no ad.
        assertEquals(2, RewardAdShadow.shown);
    }

    /**
     * The container id comes from the qkdbase R, because the container belongs to
     * SingleFragmentActivity's layout and not to this module's.
     */
    static Object current(SingleFragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(com.selvirel.video.qkdbase.R.id.fragment_container);
    }
}
