/*
 * Runs the app's start against the local backend with chosen server configs and checks what
 * reaches the app: the speed-test URL, the bottom tabs, the coin-task switch and the base domain.
 * serverConfig writes a temp file, points the backend.config property at it and restarts the
 * backend. startAgain takes down the last MainActivity, restarts the application and launches a
 * fresh one. Frames are paused, so home-page animations only run when idle moves the clock. A
 * config fetched on one start shapes the tabs and domains only on the next, as the paired starts
 * show.
 */
package com.selvirel.sdk.config;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.jt.wfllzs.tools.TestWifiApplication;
import com.selvirel.bizcommon.reg.views.fragment.RegFragment;
import com.selvirel.sdk.BackendTestBase;
import com.selvirel.sdk.QkdHttpService;
import com.selvirel.sdk.UrlConstants;
import com.selvirel.swtj.R;
import com.selvirel.swtj.views.fragment.GoldRushNetFragment;
import com.selvirel.video.qkdbase.activity.MainActivity;
import com.selvirel.video.qkdbase.manager.CoinTaskManager;
import com.selvirel.video.qkdbase.widget.bottomtab.BottomTabItem;
import com.selvirel.video.qkdbase.widget.bottomtab.BottomTabManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The base config (config/base) from the backend replacement, from the app's start. */
public class BaseConfigTest extends BackendTestBase {

    /**
     * The MainActivity of the last start, kept so the next start can take it down first.
     */
    private ActivityController<MainActivity> launcher;

    @Before
    public void pauseFrames() {
        // With frames paused, layout and animation only advance when idle steps the clock.
        ShadowChoreographer.setPaused(true);
    }

    @After
    public void clearSettings() {
        // Clears both properties so the next test's backend starts from its default settings.
        System.clearProperty("backend.config");
        System.clearProperty("backend.coin.task");
    }

    /** The backend replacement starts again with this config file. */
    private static void serverConfig(String json) throws Exception {
        File file = File.createTempFile("config", ".json");
        // deleteOnExit removes the file only when the JVM ends, so it is still there when the
        // backend reads it at start.
        file.deleteOnExit();
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
        System.setProperty("backend.config", file.getPath());
        startBackend();
    }

    /** The app's process ends, and the user starts it again from the launcher. */
    private MainActivity startAgain() {
        if (launcher != null) {
            // Pauses, stops and destroys the old activity in lifecycle order before the
            // application restarts.
            launcher.pause().stop().destroy();
        }
        ((TestWifiApplication) RuntimeEnvironment.getApplication()).restart();
        launcher = Robolectric.buildActivity(MainActivity.class).setup();
        // A second of clock time in frame steps lets start-up replies, such as the config fetch,
        // arrive and be handled.
        idle(1000);
        return launcher.get();
    }

    /** The user scrolls the home list to the Wi-Fi card and taps 网络测速. */
    private static String speedTestUrl(MainActivity home) {
        ((RecyclerView) home.findViewById(R.id.layout_person_content)).scrollToPosition(1);
        // The scroll only takes effect on layout, so idling lets the Wi-Fi card's button exist
        // before it is clicked.
        idle(100);
        home.findViewById(R.id.tvNetworkSpeed).performClick();
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The URL is read from the started intent's webview_url extra; the page itself is never
        // opened.
        return page.getStringExtra("webview_url");
    }

    @Test
    public void theServerConfigReachesTheAppAndItsTabsTheNextStart() throws Exception {
        serverConfig("{\"wifi_speed_test_url\":\"http://speed.example/a\",\"bottom_tab_config\":{\"isOpen\":true,\"items\":["
                + "{\"category\":\"goldrush_home\",\"route\":\"qkan://app/fragment/gold_rush_fragment_home\"},"
                + "{\"category\":\"red_env_group\",\"route\":\"qkan://app/fragment/red_env_group\"},"
                + "{\"category\":\"person\",\"route\":\"qkan://app/fragment/person_swtj_fragment\"}]}}");
        MainActivity home = startAgain();
        assertEquals("http://speed.example/a", speedTestUrl(home));
        // The start that first fetched this config has built no red_env_group tab, because the
        // tabs were built before the reply came.
        assertEquals(null, BottomTabManager.getInstance().getBottomTabItem("red_env_group"));

        // This config has no bottom_tab_config, yet the URL still changes on this start.
        serverConfig("{\"wifi_speed_test_url\":\"http://speed.example/b\"}");
        home = startAgain();
        assertEquals("http://speed.example/b", speedTestUrl(home));
        // The tabs were built from the last start's config, before this start's came.
        BottomTabManager.getInstance().getBottomTabItem("red_env_group").getItemView().performClick();
        idle(100);
        // The tapped tab's fragment is found under its category as the fragment tag.
        assertTrue(home.getSupportFragmentManager().findFragmentByTag("red_env_group") instanceof RegFragment);
    }

    @Test
    public void withCoinTasksOffTheNextStartOpensOnTheNetTab() throws Exception {
        // The backend is started again after the property is set, so it picks up the coin-task
        // setting.
        System.setProperty("backend.coin.task", "false");
        startBackend();
        startAgain();
        // The first start fetches the setting, the await waits until the app holds it, and the
        // second start builds its tabs from it.
        await(() -> !CoinTaskManager.getInstance().isCoinTaskEnabled());
        MainActivity net = startAgain();
        List<String> labels = new ArrayList<>();
        for (BottomTabItem item : BottomTabManager.getInstance().getBottomTabItems()) {
            labels.add(item.getLabel().getText().toString());
        }
        // Only two tabs are left, and the goldrush_net fragment is the one shown.
        assertEquals(Arrays.asList("免费上网", "我的"), labels);
        assertTrue(net.getSupportFragmentManager().findFragmentByTag("goldrush_net") instanceof GoldRushNetFragment);
    }

    @Test
    public void aFailedOrUnreadableReplyKeepsTheCachedConfig() throws Exception {
        serverConfig("{\"wifi_speed_test_url\":\"http://speed.example/a\"}");
        startAgain();
        // A JSON array instead of an object is unreadable as a config, so the URL cached on the
        // previous start is still used.
        serverConfig("[\"not a config\"]");
        assertEquals("http://speed.example/a", speedTestUrl(startAgain()));
        // With the backend stopped the fetch fails outright, and the cached URL still serves.
        backend.Backend.stop();
        assertEquals("http://speed.example/a", speedTestUrl(startAgain()));
    }

    @Test
    public void aRefusedFirstDomainMovesTheBaseAddressToTheNext() throws Exception {
        String working = UrlConstants.baseUrl;
        String refused;
        // Binds a free port and closes it at once, so connections to that address are refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            refused = "http://localhost:" + closed.getLocalPort();
        }
        // backup_count 1 lets one failure switch domains, and the refused address comes first in
        // the list.
        serverConfig("{\"backup_count\":1,\"domain_config\":[\"" + refused + "\",\"" + working + "\"]}");
        startAgain();
        // This start reads the cached domains: the first one refuses, the next one serves.
        startAgain();
        await(() -> UrlConstants.baseUrl.equals(working));
        // A synchronous heartbeat through the switched base URL must succeed.
        assertTrue(QkdHttpService.account().heart(QkdHttpService.params()).execute().body().isSuccess());
    }
}
