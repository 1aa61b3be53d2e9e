/*
 * Tests the lock-screen page, the Wi-Fi pop-up and how each hands a bubble tap on to MainActivity.
 * Pages are opened through Router routes or through screen-off and network-state broadcasts. The
 * intent the app started is then caught from the shadow application and built with Robolectric.
 * Frames are paused for every test, so frames() moves the main looper on in 20 ms steps to let
 * posted work and animation frames run. Wi-Fi state is set on the WifiManager and
 * ConnectivityManager shadows. Ad menus are set on the AdMenusConfig singleton before a page reads
 * them.
 */
package com.selvirel.swtj.views;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norvarel.framework.router.Router;
import com.selvirel.sdk.config.AdMenusConfig;
import com.selvirel.sdk.user.model.AdMenu;
import com.selvirel.swtj.R;
import com.selvirel.swtj.views.activity.RewardAdShadow;
import com.selvirel.swtj.views.activity.WifiPopActivity;
import com.selvirel.swtj.views.activity.WifiSpeedUpActivity;
import com.selvirel.video.qkdbase.activity.FragmentContainerActivity;
import com.selvirel.video.qkdbase.activity.MainActivity;
import com.selvirel.video.qkduser.view.activity.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowChoreographer;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LockScreenAndPopTest {

    /** The home page runs endless animations: frames come only when a test moves the clock. */
    @Before
    public void pauseFrames() {
        // Set before each test because the pause is process-wide and the pages' animations would
        // otherwise keep the looper from going idle.
        ShadowChoreographer.setPaused(true);
    }

    private final Application app = RuntimeEnvironment.getApplication();

    /** A few frames, one at a time: a shown page holds other messages back until its next frame. */
    private static void frames() {
        // Five steps of 20 ms move the clock 100 ms in all, one frame per step, so work that waits
        // on the next frame gets to run.
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
        }
    }

    /** Builds the page the app started last, checked for its class. */
    private <T extends Activity> ActivityController<T> started(Class<T> host) {
        // Lets the route or broadcast finish starting its page before the started intent is read.
        frames();
        // Taking the next started activity removes it from the queue. A null intent fails on the
        // next line with an exception rather than an assertion message.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(host.getName(), intent.getComponent().getClassName());
        // Built from the caught intent so the page gets the same extras and flags the app gave it.
        ActivityController<T> page = Robolectric.buildActivity(host, intent).setup();
        // For what the page posts to its views.
        frames();
        return page;
    }

    /** Opens a route from outside the app and builds the activity it starts. */
    private <T extends Activity> T open(String route, Class<T> host) {
        // Started from the application context, as an outside link would be.
        Router.build(route).go(app);
        return started(host).get();
    }

    /** The launcher as the user opens it. */
    private ActivityController<MainActivity> launch() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        frames();
        return main;
    }

    private static String text(Activity activity, int id) {
        // The view must exist and be a TextView; anything else throws here.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The started page must be main on the home tab with the bubble click. */
    private static Intent assertBubbleHandOff(Activity from) {
        // Read from the given activity's shadow, so only a page started by that activity counts.
        Intent main = shadowOf(from).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("goldrush_home", main.getStringExtra("type"));
        assertEquals("click_gold_bubble", main.getStringExtra("eventKey"));
        return main;
    }

    @Test
    public void lockScreenShowsClockTrafficMenusBannerAndBubble() {
        // Gson's fromJson reads this lenient form with unquoted keys and single quotes. The second
        // jumpUrl is not a route, which the later click on its icon relies on.
        List<AdMenu> menus = new Gson().fromJson("[{key:'sign',icon:'http://img.example/a.png',jumpUrl:'qkan://app/wifi_speed_up'},"
                + "{key:'draw',icon:'http://img.example/b.png',jumpUrl:'nothing'}]", new TypeToken<List<AdMenu>>() {}.getType());
        // Set before the lock screen opens so the page builds its two icons from these menus.
        AdMenusConfig.getInstance().setMenus(menus);
        FragmentContainerActivity lock = open("qkan://app/gold_rush_fragment_lock_screen", FragmentContainerActivity.class);

        assertTrue(text(lock, R.id.tv_time).matches("\\d\\d:\\d\\d"));
        assertTrue(text(lock, R.id.tv_date).contains("月"));
        // Matches a number with an optional K, M, G or T before B, for example 0B or 1.5MB.
        assertTrue(text(lock, R.id.tvTraffic).matches("[\\d.]+[KMGT]?B"));
        // Both banner ads loaded: the slideshow shows, with two pages.
        ViewGroup banner = lock.findViewById(R.id.bssv_ad);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // The slideshow's first child holds one page per loaded banner, so two loaded banners give
        // 2.
        assertEquals(2, ((ViewGroup) banner.getChildAt(0)).getChildCount());

        // The first icon opens its page with the lock screen as source; the second has no page.
        lock.findViewById(R.id.ivActivity1).performClick();
        Intent page = shadowOf(lock).getNextStartedActivity();
        assertEquals(WifiSpeedUpActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("gold_rush_lock_screen", page.getStringExtra("from"));
        lock.findViewById(R.id.ivActivity2).performClick();
        // The second icon's jumpUrl names no route, so no page is started.
        assertEquals(null, shadowOf(lock).getNextStartedActivity());

        // The tap target is the coin count inside the counter view, not the counter itself.
        lock.findViewById(R.id.viewCounter).findViewById(R.id.tvCoinCount).performClick();
        assertBubbleHandOff(lock);
        shadowOf(Looper.getMainLooper()).idleFor(600, TimeUnit.MILLISECONDS);
        lock.findViewById(R.id.tv_home).performClick();
        // The home button finishes the lock page rather than starting another.
        assertTrue(lock.isFinishing());
    }

    @Test
    @Config(shadows = RewardAdShadow.class)
    public void oneLoadedBannerShowsWhenTheOtherFindsNoAd() {
        // These static flags live on the shadow. The counter starts at 0 so that the increment in
        // loadAd lands on 2 for this page's second banner request.
        RewardAdShadow.secondBannerNoFill = true;
        RewardAdShadow.banners = 0;
        try {
            FragmentContainerActivity lock = open("qkan://app/gold_rush_fragment_lock_screen", FragmentContainerActivity.class);
            ViewGroup banner = lock.findViewById(R.id.bssv_ad);
            assertEquals(View.VISIBLE, banner.getVisibility());
            // Only the banner that loaded becomes a slide, so there is one page.
            assertEquals(1, ((ViewGroup) banner.getChildAt(0)).getChildCount());
        } finally {
            // Reset in finally so later tests that use the shadow get every banner. The counter is
            // reset again at the start of the next such test.
            RewardAdShadow.secondBannerNoFill = false;
        }
    }

    @Test
    public void screenOffInTheBackgroundOpensTheLockScreenOverTheKeyguard() {
        // Launching and then stopping main puts the app in the background, where screen-off is
        // what opens the lock page.
        launch().pause().stop();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        FragmentContainerActivity lock = started(FragmentContainerActivity.class).get();

        int ownTask = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK;
        // Masking keeps just the two bits. If only NEW_TASK were set, the result would equal
        // NEW_TASK alone and fail this check.
        assertEquals(ownTask, lock.getIntent().getFlags() & ownTask);
        assertTrue((lock.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED) != 0);
        assertTrue(text(lock, R.id.tv_time).matches("\\d\\d:\\d\\d"));
        assertTrue(text(lock, R.id.tvTraffic).matches("[\\d.]+[KMGT]?B"));
        assertEquals(View.VISIBLE, lock.findViewById(R.id.bssv_ad).getVisibility());
        lock.findViewById(R.id.tv_home).performClick();
        assertTrue(lock.isFinishing());
    }

    /** The device's Wi-Fi connected to this network; returns the Wi-Fi network info. */
    private NetworkInfo connect(String ssid, int rssi, int linkSpeed) {
        // The pages read the network name, signal and speed from this WifiInfo through the
        // WifiManager shadow.
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(info).setRssi(rssi);
        shadowOf(info).setLinkSpeed(linkSpeed);
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        // A connected Wi-Fi NetworkInfo, with subtype 0 and marked available.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                true, NetworkInfo.State.CONNECTED);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        return wifi;
    }

    /** Joins a network as Android reports it: the connection, then the network-state broadcast. */
    private void join(String ssid, int rssi, int linkSpeed) {
        NetworkInfo wifi = connect(ssid, rssi, linkSpeed);
        // The broadcast carries the same NetworkInfo that was just set, as the system would. The
        // frames then let the receiver run and any page it starts.
        app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, wifi));
        frames();
    }

    @Test
    public void joiningWifiInTheBackgroundOpensThePopUpWithEachNetwork() {
        ActivityController<MainActivity> main = launch();
        join("Office", -65, 72);
        // With main in the foreground, joining a network starts nothing.
        assertNull(shadowOf(app).getNextStartedActivity());

        main.pause().stop();
        // With main stopped, the same kind of join opens the pop-up.
        join("Home-5G", -65, 72);
        ActivityController<WifiPopActivity> first = started(WifiPopActivity.class);
        assertEquals("Home-5G", text(first.get(), R.id.tv_wifi_name));
        assertEquals("较强", text(first.get(), R.id.tv_wifi_signal));
        // The asserted speeds match link speed divided by 8: 72 / 8 gives 9.0MB/s here, and 5 / 8
        // = 0.625 gives 625.0KB/s for the second network.
        assertEquals("9.0MB/s", text(first.get(), R.id.tv_wifi_speed));
        // Closed by the user; the next network opens it again with its own values.
        first.get().findViewById(R.id.iv_close).performClick();
        // Destroyed so the next join has to start a new pop-up page and cannot refill this one.
        first.pause().stop().destroy();
        join("Cafe", -85, 5);
        WifiPopActivity second = started(WifiPopActivity.class).get();
        assertEquals("Cafe", text(second, R.id.tv_wifi_name));
        // An RSSI of -85 shows a different signal label from -65.
        assertEquals("较弱", text(second, R.id.tv_wifi_signal));
        assertEquals("625.0KB/s", text(second, R.id.tv_wifi_speed));
    }

    @Test
    public void popUpShowsTheNetworkAndHandsTheBubbleTapToTheHomeTab() {
        // Sets the connection without the broadcast, because this test opens the pop-up by route.
        connect("Home-5G", -65, 72);
        WifiPopActivity pop = open("qkan://app/activity_wifi_pop", WifiPopActivity.class);

        assertEquals("Home-5G", text(pop, R.id.tv_wifi_name));
        assertEquals("较强", text(pop, R.id.tv_wifi_signal));
        assertEquals("9.0MB/s", text(pop, R.id.tv_wifi_speed));
        assertEquals("WiFi保护中", text(pop, R.id.tvNetType));
        // At least one ad view was added to the pop-up's ad container.
        assertTrue(((ViewGroup) pop.findViewById(R.id.vg_ads)).getChildCount() > 0);

        pop.findViewById(R.id.grbcv_wifi_bubble).performClick();
        Intent main = assertBubbleHandOff(pop);
        // Handing the tap to main also finishes the pop-up.
        assertTrue(pop.isFinishing());
        // Main selects the home tab and clicks its bubble: signed out, that asks for the login.
        MainActivity home = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Read from the application, because the login page is started by the app and not by the
        // test.
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertFalse(home.isFinishing());
    }
}
