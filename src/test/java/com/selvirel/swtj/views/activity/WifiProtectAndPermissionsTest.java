/*
 * Tests the Wi-Fi protection scan and the permission-fixer page against the backend. It uses the
 * base class's sign-in, idle, await and closeRewardAd, and WifiToolsTest's page helpers. setUp
 * pauses frames at a 16 ms frame delay, signs in and loads the server's coin tasks into
 * CoinTaskManager, so the scan can complete task 12004 as it would in the app. The scan tests
 * install packages and add usage statistics through shadows, then wait on the scan. The scan runs
 * off the main thread, so they alternate short real sleeps with clock moves. The permission test
 * plays out a return from the settings pages by pausing and resuming the page, then answers the
 * dialogs that appear.
 */
package com.selvirel.swtj.views.activity;

import android.app.Application;
import android.app.Dialog;
import android.app.usage.UsageStatsManager;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.provider.Settings;
import android.view.KeyEvent;
import android.widget.TextView;

import com.norvarel.framework.core.utils.MmkvUtil;
import com.selvirel.swtj.R;
import com.selvirel.swtj.views.dialog.PermissionStayDialog;
import com.selvirel.swtj.views.fragment.WifiCheckDoneFragment;
import com.selvirel.sdk.BackendTestBase;
import com.selvirel.sdk.QkdApi;
import com.selvirel.sdk.user.model.CoinTasksModel;
import com.selvirel.video.qkdbase.manager.CoinTaskManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowUsageStatsManager;

import java.time.Duration;

import static com.selvirel.swtj.views.activity.WifiToolsTest.current;
import static com.selvirel.swtj.views.activity.WifiToolsTest.open;
import static com.selvirel.swtj.views.activity.WifiToolsTest.start;
import static com.selvirel.swtj.views.activity.WifiToolsTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The protection scan and the permission fixer, opened through their routes. */
public class WifiProtectAndPermissionsTest extends BackendTestBase {

    @Before
    public void setUp() throws Exception {
        // Frames run only as the test clock moves.
        ShadowChoreographer.setPaused(true);
        // At 16 ms per frame, each idle(100) runs about six frames.
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        // The counter is static, so it is cleared here for the test that checks no reward ad was
        // shown.
        RewardAdShadow.shown = 0;
        // Signed in, with the task list from the server, as the app has it.
        signIn();
        CoinTaskManager.getInstance().setCoinTasks(tasks());
    }

    private static CoinTasksModel tasks() throws Exception {
        // A blocking call to the backend; a missing body throws here and fails the test.
        return QkdApi.service().list(QkdApi.params()).execute().body().getData();
    }

    private static void install(String name, boolean system) {
        PackageInfo p = new PackageInfo();
        p.packageName = name;
        p.applicationInfo = new ApplicationInfo();
        p.applicationInfo.packageName = name;
        // Marks the package as a system app, which the scan leaves out of its count.
        p.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(p);
    }

    private static void running(String name) {
        usedAt(name, System.currentTimeMillis());
    }

    /** The app's entry in today's usage bucket, last used at the given time. */
    private static void usedAt(String name, long lastUsed) {
        Application app = RuntimeEnvironment.getApplication();
        // The bucket spans 0 to Long.MAX_VALUE, so any query of the daily interval includes it,
        // and only the last-used time decides whether the app counts as running.
        shadowOf(app.getSystemService(UsageStatsManager.class)).addUsageStats(UsageStatsManager.INTERVAL_DAILY,
                ShadowUsageStatsManager.UsageStatsBuilder.newBuilder().setPackageName(name)
                        .setFirstTimeStamp(0).setLastTimeStamp(Long.MAX_VALUE).setLastTimeUsed(lastUsed).build());
    }

    /** Runs the scan (off the main thread) until the optimise step shows; returns its count line. */
    private static String scan(WifiProtectedActivity activity) throws InterruptedException {
        // Up to 300 rounds of a 5 ms real sleep and a 100 ms clock move: about 1.5 s of real time
        // and 30 s of test time.
        for (int k = 0; k < 300 && activity.findViewById(R.id.tvOptResult) == null; k++) {
            Thread.sleep(5);
            idle(100);
        }
        return ((TextView) activity.findViewById(R.id.tvOptResult)).getText().toString();
    }

    @Test
    public void protectionScanShowsTheRunningAppsOptimisesCompletesTask12004AndEndsOnTheDonePage() throws Exception {
        install("com.demo.mail", false);
        install("com.demo.maps", false);
        install("com.demo.system", true);
        running("com.demo.maps");
        running("com.demo.system");
        // Used an hour ago: in today's bucket, but not running.
        usedAt("com.demo.mail", System.currentTimeMillis() - 3600 * 1000);
        ShadowSettings.setCanDrawOverlays(true);
        WifiProtectedActivity a = open("qkan://app/wifi_protected", WifiProtectedActivity.class);
        // Back is ignored while the scan runs.
        a.onBackPressed();
        assertFalse(a.isFinishing());
        TextView percent = a.findViewById(R.id.tvProgress);
        assertEquals("0", percent.getText().toString());
        // One running user app: its icon shows, and the scan reaches 100 %.
        for (int k = 0; k < 300 && !"100".equals(percent.getText().toString()); k++) {
            Thread.sleep(5);
            idle(100);
        }
        assertEquals("100", percent.getText().toString());
        // Of the three installed apps, maps is the only one that is both running and a user app,
        // so the count is 1.
        assertEquals("共扫描1个应用", scan(a));
        // Moving the clock 3.1 s finishes the optimise step, after which progress and total both
        // read 1.
        idle(3100);
        assertEquals("1", ((TextView) a.findViewById(R.id.tvProgress)).getText().toString());
        assertEquals("1", ((TextView) a.findViewById(R.id.tvTotal)).getText().toString());
        // Polls the server until task 12004 has status 2.
        await(() -> {
            try {
                return tasks().getTasks().stream().anyMatch(t -> "12004".equals(t.getTaskId()) && t.getStatus() == 2);
            } catch (Exception e) {
                return false;
            }
        });
        // The reward ad plays after 2 s; its close opens the done page with its ad.
        idle(2100);
        closeRewardAd();
        assertTrue(current(a) instanceof WifiCheckDoneFragment);
        // The done page's text includes an ad label.
        assertTrue(texts(a.findViewById(com.selvirel.video.qkdbase.R.id.fragment_container)).contains("广告"));
        a.findViewById(R.id.ivBack).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    @Config(shadows = RewardAdShadow.class)
    public void scanTakesTheFirstSixInstalledAppsWithoutRunningOnesOrAPlaceholderAndSkipsAMissingAd() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        // No user app installed: the one placeholder entry is scanned.
        WifiProtectedActivity a = open("qkan://app/wifi_protected", WifiProtectedActivity.class);
        // With no user apps installed, the one placeholder entry is what gets counted.
        assertEquals("共扫描1个应用", scan(a));
        for (int i = 0; i < 8; i++) {
            install("com.demo.app" + i, false);
        }
        // Nothing reported running: the first six installed apps.
        a = open("qkan://app/wifi_protected", WifiProtectedActivity.class);
        // Eight apps are installed and none is running, so only the first six are taken.
        assertEquals("共扫描6个应用", scan(a));
        // With no reward ad to be had the hint is hidden and the done page follows straight away.
        idle(3100);
        assertEquals(android.view.View.GONE, a.findViewById(R.id.tvEnterTips).getVisibility());
        idle(2100);
        assertTrue(current(a) instanceof WifiCheckDoneFragment);
        // Zero means showRewardAd was never called.
        assertEquals(0, RewardAdShadow.shown);
    }

    @Test
    public void withoutTheOverlayPermissionTheGuideAsksForItBeforeScanning() {
        ShadowSettings.setCanDrawOverlays(false);
        WifiProtectedActivity a = open("qkan://app/wifi_protected", WifiProtectedActivity.class);
        // While the permission guide shows, the scan's progress view has not been created.
        assertNull(a.findViewById(R.id.tvProgress));
        assertEquals(android.view.View.VISIBLE, a.findViewById(R.id.ivBack).getVisibility());
        a.findViewById(R.id.tvPermissionStart).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult page = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, page.intent.getAction());
        // Back from the settings page without granting: the guide stays; granted: the scan starts.
        shadowOf(a).receiveResult(page.intent, android.app.Activity.RESULT_CANCELED, null);
        assertNull(a.findViewById(R.id.tvProgress));
        a.findViewById(R.id.tvPermissionStart).performClick();
        page = shadowOf(a).getNextStartedActivityForResult();
        ShadowSettings.setCanDrawOverlays(true);
        // The result code is still CANCELED, so the scan starting here shows that the page checks
        // the permission itself rather than the result code.
        shadowOf(a).receiveResult(page.intent, android.app.Activity.RESULT_CANCELED, null);
        assertEquals("0", ((TextView) a.findViewById(R.id.tvProgress)).getText().toString());
    }

    private static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Returns an empty string when no dialog is showing, so contains() fails as an assertion
        // instead of throwing.
        return d != null && d.isShowing() ? texts(d.getWindow().getDecorView()) : "";
    }

    private static void tap(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    @Test
    public void permissionFixerOpensSettingsAsksOnReturnStoresTheAnswersAndHoldsTheUserOnce() {
        ShadowSettings.setCanDrawOverlays(false);
        // Started with the extra from set to 1.
        ActivityController<EnablePermissionsActivity> c = start("qkan://app/gold_rush_activity_enable_permissions",
                EnablePermissionsActivity.class, "from", "1");
        EnablePermissionsActivity a = c.get();
        TextView floatRow = a.findViewById(R.id.tv_float_enable);
        TextView backPop = a.findViewById(R.id.tv_back_pop_enable);
        TextView autoStart = a.findViewById(R.id.tv_auto_start_enable);
        assertEquals("立即修复|立即修复|立即修复", floatRow.getText() + "|" + backPop.getText() + "|" + autoStart.getText());

        // Background pop-up: the settings page opens; on return the answer 已开启 is stored.
        backPop.performClick();
        assertTrue(shadowOf(a).getNextStartedActivityForResult() != null);
        // Pausing and resuming stands for coming back from the settings page, which is when the
        // question dialog appears.
        c.pause().resume();
        assertTrue(dialogText(), dialogText().contains("是否已开启[后台弹出界面]权限？"));
        tap(R.id.tv_positive);
        assertTrue(MmkvUtil.getInstance().getBoolean("swtj", "key_has_backpop_permission", false));
        assertEquals("已修复", backPop.getText().toString());

        // Auto-start: 未开启, then the tip's 取消 stores false and the row stays open.
        autoStart.performClick();
        c.pause().resume();
        assertTrue(dialogText().contains("是否已开启[自启动]权限？"));
        // The first negative answer opens a second, persuading tip; the negative on that tip is
        // what stores false.
        tap(R.id.tv_negative);
        assertTrue(dialogText(), dialogText().contains("开启自启动权限不会对您造成任何损失"));
        tap(R.id.tv_negative);
        // The default is true, so this passes only if false was actually written.
        assertFalse(MmkvUtil.getInstance().getBoolean("swtj", "key_has_autostart_permission", true));
        assertEquals("立即修复", autoStart.getText().toString());

        // Float window: the overlay settings page; granted there, the row is fixed without a question.
        floatRow.performClick();
        Intent overlay = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlay.getAction());
        ShadowSettings.setCanDrawOverlays(true);
        // Cleared so that a null latest dialog proves no question was asked on this return.
        ShadowDialog.reset();
        c.pause().resume();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("已修复", floatRow.getText().toString());

        // Back: the stay dialog once, then the page closes.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(ShadowDialog.getLatestDialog() instanceof PermissionStayDialog);
        assertTrue(dialogText().contains("残忍离开"));
        assertFalse(a.isFinishing());
        // Confirming dismisses the stay dialog without closing the page; the second back press
        // then finishes it.
        tap(R.id.tvConfirm);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(a.isFinishing());
    }
}
