/*
 * Tests the home bubble counter against the test backend. Each test raises the server's daily
 * total with claim, writes or leaves the saved progress in Mmkv, and then rebuilds the singleton
 * through newCounter so that the app's own setup path reads that state. Time moves only through
 * idle, with Choreographer frames paused, so each tick count follows from the milliseconds idled.
 * Results are read from three places: the count through createInfoModel, the timer through
 * isTimerRunning, and claims through the server's step envelop total. Saved progress and
 * permission flags are always written before newCounter is called.
 */
package com.selvirel.swtj.widgets.bubblecounter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.SparseArray;
import android.widget.TextView;

import com.google.gson.Gson;
import com.norvarel.framework.core.utils.ClickUtil;
import com.norvarel.framework.core.utils.MmkvUtil;
import com.selvirel.video.qkdbase.flavor.BaseAppFlavor;
import com.selvirel.sdk.BackendTestBase;
import com.selvirel.sdk.account.AccountUtil;
import com.selvirel.sdk.goldrush.model.GoldRushStepEnvelopModel;
import com.selvirel.sdk.goldrush.service.GoldRushService;
import com.selvirel.swtj.R;
import com.selvirel.swtj.presenter.LoginEventPresenter;
import com.selvirel.swtj.widgets.bubblecounter.core.BaseBubbleCounter;
import com.selvirel.swtj.widgets.bubblecounter.core.GoldRushBubbleCountCreator;
import com.selvirel.swtj.widgets.bubblecounter.core.IBubbleCounter;
import com.selvirel.util.LocaleTimeTask;
import com.selvirel.video.qkdbase.activity.MainActivity;
import com.selvirel.video.qkduser.view.activity.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home bubble counter: filling, caps, speed mode, saving, cooling, the claim paths, login. */
public class BubbleCounterTest extends BackendTestBase {

    /**
     * Tests that rebuild the counter assign the new instance here; coins() and the await calls
     * read this field, so leaving the old one would make them read a detached instance.
     */
    private IBubbleCounter counter;

    @Before
    public void freshCounter() throws Exception {
        // This runs before any signIn, so every test starts with a counter built while logged out.
        counter = newCounter();
        // frames run only as the clock is moved: the header's endless effects would keep idle() busy
        ShadowChoreographer.setPaused(true);
    }

    /** The counter is a process-wide singleton: tests start from a new one built as the app builds it. */
    public static IBubbleCounter newCounter() {
        // Only a previous instance has a presenter and a timer to tear down; on the first run
        // getBubbleCounter returns null and this step is skipped.
        IBubbleCounter old = GoldRushBubbleCountCreator.getBubbleCounter();
        if (old != null) {
            // Detaching the old presenter keeps login events from reaching a counter that no test
            // reads any more.
            ReflectionHelpers.<LoginEventPresenter<?>>getField(old, "presenter").detach();
            Handler timer = ReflectionHelpers.getField(old, "timer");
            if (timer != null) {
                // A null token removes every pending tick, so the old counter cannot keep changing
                // the shared saved progress after it is replaced.
                timer.removeCallbacksAndMessages(null);
            }
        }
        // Both static fields are cleared so that getBubbleCounter returns the instance built
        // below, not the cached one.
        ReflectionHelpers.setStaticField(GoldRushBubbleCountCreator.class, "instance", null);
        ReflectionHelpers.setStaticField(GoldRushBubbleCountCreator.class, "bubbleCounter", null);
        // The click throttle keeps the time of each view's last click; clearing it stops a tap in
        // this test from being swallowed as a repeat of a tap from an earlier test.
        ReflectionHelpers.<SparseArray<?>>getStaticField(ClickUtil.class, "lastClickTimes").clear();
        // Building through the app flavor gives the counter the same wiring and startup reads as
        // the running app.
        BaseAppFlavor.get().initBubbleCounter(RuntimeEnvironment.getApplication());
        return GoldRushBubbleCountCreator.getBubbleCounter();
    }

    /** Today's bubble total on the server, raised by a claim. */
    public static void claim(int coins) throws Exception {
        // execute() is synchronous, so the server total has already risen when the next line runs.
        GoldRushService.requestBubbleCountReward(coins, 0, false).execute();
    }

    public static MainActivity home() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Ten idles of 100 ms give one second of main-looper time for layout and the delayed
        // start.
        for (int i = 0; i < 10; i++) {
            idle(100); // layout, then the header's delayed start
        }
        return activity;
    }

    private int coins() {
        // This is the bubble's current count, not the server total.
        return counter.createInfoModel().getRewardCoins();
    }

    private static String text(FragmentActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    private static String dialogText(int id) {
        return ((TextView) dialog().findViewById(id)).getText().toString();
    }

    @Test
    public void ticksAddTheDefaultOrSpeedAmountUpToTheDayCapAndPauseOffline() throws Exception {
        // The server total starts at 9980, leaving 20 coins of room under the 10000 day cap
        // asserted below.
        claim(9980);
        signIn();
        home();
        await(counter::isTimerRunning);
        int start = coins();
        // At the default rate of 1 coin per 2 s, 4000 ms adds exactly 2 coins.
        idle(4000);
        assertEquals(start + 2, coins()); // default: 1 coin each 2 s
        // The offline case is modelled by a broadcast with no active network; from then on the
        // count holds and the timer is off.
        online(false);
        int offline = coins();
        idle(4000);
        assertEquals(offline, coins());
        assertFalse(counter.isTimerRunning());
        // Coming back online restarts the timer at once, with no extra idle.
        online(true);
        assertTrue(counter.isTimerRunning());

        // with the permissions granted the counter runs at speed: 2 coins each second
        ShadowSettings.setCanDrawOverlays(true);
        // The flags are written before the rebuild because the new counter picks its speed when it
        // is built.
        MmkvUtil.getInstance().putBoolean("swtj", "key_has_autostart_permission", true);
        MmkvUtil.getInstance().putBoolean("swtj", "key_has_backpop_permission", true);
        counter = newCounter();
        await(counter::isTimerRunning);
        start = coins();
        idle(3000);
        // At the speed rate of 2 coins per second, 3000 ms adds 6 coins.
        assertEquals(start + 6, coins());
        // Another 60 s would add 120 coins, but the count stops at 20, where 9980 + 20 reaches the
        // day cap.
        idle(60000);
        assertEquals(20, coins()); // the day cap: 9980 + 20 = 10000
        assertFalse(counter.isTimerRunning());
    }

    /** The phone's connection goes on Wi-Fi or away, and the system says so. */
    private static void online(boolean on) {
        // A null active network info marks the device as offline; the broadcast is what the
        // counter reacts to.
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(on
                ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)
                : null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Idling one frame delivers the broadcast before the caller checks the timer.
        idle(FRAME.toMillis());
    }

    @Test
    public void bubbleStopsAtItsCap() throws Exception {
        claim(100);
        signIn();
        // The server total of 100 is far below the day cap, so the only limit in this test is the
        // bubble's own limit of 1000.
        MmkvUtil.getInstance().putString(GoldRushBubbleCounter.KEY_SAVE_PROGRESS, "{\"mCurCoins\":995,\"mTotalGotCoins\":100}");
        counter = newCounter();
        await(counter::isTimerRunning);
        // From 995, 20 s at 1 coin per 2 s would reach 1005, but the count stops at 1000 and the
        // timer ends.
        idle(20000);
        assertEquals(1000, coins());
        assertFalse(counter.isTimerRunning());
    }

    @Test
    public void progressIsSavedAndRestored() throws Exception {
        claim(100);
        signIn();
        // The saved total of 5 deliberately differs from the server's 100, so the later save shows
        // which value wins.
        MmkvUtil.getInstance().putString(GoldRushBubbleCounter.KEY_SAVE_PROGRESS, "{\"mCurCoins\":37,\"mTotalGotCoins\":5}");
        counter = newCounter();
        // The count is read before any tick, so 37 can only come from the restored JSON.
        assertEquals(37, coins());
        await(counter::isTimerRunning);
        idle(4000);
        // After 4 s the count is 37 + 2 = 39; pausing causes a save whose total is the server's
        // 100, not the stale 5.
        counter.pauseBubble();
        // The prefix match leaves any fields after mTotalGotCoins free, and await lets the write
        // happen at any later point.
        await(() -> MmkvUtil.getInstance().getString(GoldRushBubbleCounter.KEY_SAVE_PROGRESS, "").startsWith("{\"mCurCoins\":39,\"mTotalGotCoins\":100"));
        // a saved count above the bubble cap is dropped
        MmkvUtil.getInstance().putString(GoldRushBubbleCounter.KEY_SAVE_PROGRESS, "{\"mCurCoins\":1001,\"mTotalGotCoins\":100}");
        counter = newCounter();
        // A restored count of 1001 is over the 1000 limit, so the counter starts again from 0.
        assertEquals(0, coins());
    }

    @Test
    public void coolingRunsToTheResetTimeAndTheServerTotalResets() throws Exception {
        // calcCoolingMillis is not public, so it is reached by reflection.
        Method calc = BaseBubbleCounter.class.getDeclaredMethod("calcCoolingMillis", String.class);
        calc.setAccessible(true);
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(LocaleTimeTask.getInstance().getCurrentTime());
        Calendar midnight = (Calendar) now.clone();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        // Today's midnight is never later than now, so left is zero or negative; adding a day
        // gives the time until the next 00:00. For example, at 22:00 left is -22 h, and one day
        // more gives 2 h.
        long left = midnight.getTimeInMillis() - now.getTimeInMillis();
        left = left < 0 ? left + BaseBubbleCounter.ONE_DAY_MILLIS : left;
        // The one-second tolerance covers the clock moving between the two readings.
        assertTrue(Math.abs(left - (Long) calc.invoke(counter, "00:00")) < 1000);

        // Only 10 coins fit under the day cap, fewer than 30 s of ticks add, so the timer stops
        // before the idle ends.
        claim(9990);
        signIn();
        await(counter::isTimerRunning);
        idle(30000);
        assertFalse(counter.isTimerRunning());
        GoldRushBubbleCounter c = (GoldRushBubbleCounter) counter;
        // The cooling reply is fed in directly; a coinTotal still at 9990 means the day has not
        // reset.
        c.onCoolingBreakLoaded(new Gson().fromJson("{\"coinMax\":10000,\"coinTotal\":9990}", GoldRushStepEnvelopModel.class));
        assertFalse(counter.isTimerRunning()); // the server still counts today
        // A coinTotal of 0 means a new day, so the bubble empties to 0 and counting resumes.
        c.onCoolingBreakLoaded(new Gson().fromJson("{\"coinMax\":10000,\"coinTotal\":0}", GoldRushStepEnvelopModel.class));
        assertEquals(0, coins());
        assertTrue(counter.isTimerRunning());
    }

    @Test
    public void aSmallBubbleOpensTheCoinDialogThenDoublesThroughAnAd() throws Exception {
        claim(100);
        signIn();
        // A saved count of 30 makes this a small bubble, which opens the coin dialog instead of a
        // video.
        MmkvUtil.getInstance().putString(GoldRushBubbleCounter.KEY_SAVE_PROGRESS, "{\"mCurCoins\":30,\"mTotalGotCoins\":100}");
        counter = newCounter();
        MainActivity home = home();
        home.findViewById(R.id.tvCoinCount).performClick();
        // The count is read after the tap, while the dialog shows it, so got is the amount
        // claimed.
        idle(10);
        int got = coins();
        assertEquals("翻倍领取", dialogText(com.selvirel.video.qkdbase.R.id.coin_button));
        // Closing the dialog claims the plain amount, which moves the server total from 100 to 100
        // + got.
        dialog().findViewById(com.selvirel.video.qkdbase.R.id.coin_close).performClick();
        await(() -> "领取成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(100 + got, GoldRushService.getStepEnvelop().execute().body().getData().getCoinTotal());

        // 20 more seconds fill the bubble again, and more is the second amount claimed.
        idle(20000);
        int more = coins();
        home.findViewById(R.id.tvCoinCount).performClick();
        Dialog first = dialog();
        // The dialog's button leads to a reward ad, which closeRewardAd closes.
        first.findViewById(com.selvirel.video.qkdbase.R.id.coin_button).performClick();
        closeRewardAd();
        // The ad's dialog is remembered so that the await waits for a different one, the result,
        // which reports twice the count.
        Dialog ad = dialog();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        await(() -> dialog() != ad && dialogText(com.selvirel.video.qkdbase.R.id.coin_content).contains("本次获得" + 2 * more + "金币"));
        assertEquals(100 + got + 2 * more, GoldRushService.getStepEnvelop().execute().body().getData().getCoinTotal());
    }

    @Test
    public void aBigBubbleGoesStraightToTheRewardVideo() throws Exception {
        claim(100);
        signIn();
        // A saved count of 600 makes this a big bubble, which skips the coin dialog.
        MmkvUtil.getInstance().putString(GoldRushBubbleCounter.KEY_SAVE_PROGRESS, "{\"mCurCoins\":600,\"mTotalGotCoins\":100}");
        counter = newCounter();
        MainActivity home = home();
        home.findViewById(R.id.tvCoinCount).performClick();
        int got = coins();
        // In the first test online(true) restarts the timer; here it stays off while the video
        // plays.
        online(true); // a network change does not restart the count while the video is on
        assertFalse(counter.isTimerRunning());
        closeRewardAd(); // no coin dialog first: the reward video plays at once
        Dialog ad = dialog();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        await(() -> dialog() != ad);
        assertTrue(dialogText(com.selvirel.video.qkdbase.R.id.coin_content).contains("本次获得" + got + "金币"));
        assertEquals(100 + got, GoldRushService.getStepEnvelop().execute().body().getData().getCoinTotal());
        // After the reward, counting resumes and the server total becomes 100 + got.
        assertTrue(counter.isTimerRunning());
        await(() -> text(home, R.id.tvBalance).equals(String.valueOf(100 + got))); // the balance follows
    }

    @Test
    public void loggedOutTheBubbleIsFullAndATapOpensLoginThenProgressComesBack() throws Exception {
        // With no sign-in, the bubble shows as full at 1000 and no timer runs.
        MainActivity home = home();
        assertEquals("1000", text(home, R.id.tvCoinCount));
        assertFalse(counter.isTimerRunning());
        // A logged-out tap starts LoginActivity instead of a claim.
        home.findViewById(R.id.tvCoinCount).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        // Once signed in, the logged-out display gives way to the counter's own progress, which
        // starts counting.
        signIn();
        claim(100);
        await(counter::isTimerRunning);
        idle(10000);
        int mine = coins();
        // Logging out brings back the full 1000 display and stops the timer.
        AccountUtil.getInstance().logout();
        assertEquals(1000, coins());
        assertFalse(counter.isTimerRunning());
        signIn(); // the same device signs the same account in again
        // The progress from before the logout, mine, comes back when the account signs in again.
        assertEquals(mine, coins());
        await(counter::isTimerRunning);
    }
}
