/*
 * Exercises the home header against the test backend: the activity and step red envelopes, the
 * balance and its withdraw link, the hourly coin bubble, the permission and claim button, and the
 * counter guide. Every test starts from `newCounter()` with the Choreographer paused, so frames
 * only advance when a test moves the clock. The screen is built through the `home()`, `claim()`
 * and `newCounter()` helpers from `BubbleCounterTest`. Navigation is checked by comparing the next
 * started intent with the class that `target()` resolves for a route.
 */
package com.selvirel.swtj.widgets;

import android.app.Dialog;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.ViewModelProvider;
import android.content.Intent;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvarel.framework.core.utils.MmkvUtil;
import com.norvarel.framework.router.Router;
import com.selvirel.sdk.BackendTestBase;
import com.selvirel.sdk.account.AccountUtil;
import com.selvirel.sdk.config.AbTestManager;
import com.selvirel.swtj.R;
import com.selvirel.swtj.appwidget.SwtjAppWidgetModelManager;
import com.selvirel.swtj.model.GoldRushActivityEnvVM;
import com.selvirel.swtj.model.GoldRushGuideVM;
import com.selvirel.swtj.views.fragment.WifiListTest;
import com.selvirel.video.qkdbase.activity.MainActivity;
import com.selvirel.video.qkdbase.config.H5PathUtil;
import com.selvirel.video.qkduser.view.activity.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import static com.selvirel.swtj.widgets.bubblecounter.BubbleCounterTest.claim;
import static com.selvirel.swtj.widgets.bubblecounter.BubbleCounterTest.home;
import static com.selvirel.swtj.widgets.bubblecounter.BubbleCounterTest.newCounter;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home header: step and activity red envelopes, balance, header button, guide, hourly bubbles. */
public class HomeHeaderTest extends BackendTestBase {

    @Before
    public void freshCounter() throws Exception {
        // Resets the counter state before every test so balances and claims don't carry over
        // between tests.
        newCounter();
        // frames run only as the clock is moved: the header's endless effects would keep idle() busy
        ShadowChoreographer.setPaused(true);
    }

    /**
     * A depth-first, pre-order walk that can match the root itself; it returns the first match, or
     * null when the tree holds none.
     */
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T got = find(((ViewGroup) root).getChildAt(i), type);
                if (got != null) {
                    return got;
                }
            }
        }
        return null;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static Intent started() {
        // Each call consumes the next recorded intent and returns null once none are left, so
        // calls must follow the order in which activities were started.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static String target(String route) {
        // Returns null for an unregistered route, which keeps the comparisons null-safe.
        Class<?> c = Router.resolve(route);
        return c == null ? null : c.getName();
    }

    @Test
    public void activityEnvelopeCountsDownAndOpensItsPageAfterLogin() throws Exception {
        MainActivity home = home();
        GoldRushHomeActivityEnvelopLayout env = find(home.getWindow().getDecorView(), GoldRushHomeActivityEnvelopLayout.class);
        // Waits until the next session time is one of 08:00, 12:00, 18:00 or 21:00.
        await(() -> text(env, R.id.tvNextTime).matches("(08|12|18|21):00"));
        assertEquals(3, SwtjAppWidgetModelManager.getInstance().getTipCount());
        // Takes a snapshot of the seconds and milliseconds text; after the clock moves 1500 ms,
        // the countdown must read differently.
        String cd = text(env, R.id.tvTimeCDS) + text(env, R.id.tvTimeCDMil);
        idle(1500);
        assertNotEquals(cd, text(env, R.id.tvTimeCDS) + text(env, R.id.tvTimeCDMil));
        // Taken off the screen, the envelope no longer follows the activity data.
        LiveData<?> data = new ViewModelProvider(home, new ViewModelProvider.NewInstanceFactory())
                .get(GoldRushActivityEnvVM.class).getActivityEnv();
        ViewGroup row = (ViewGroup) env.getParent();
        // The index is kept so the envelope goes back into the same slot, leaving the row as it
        // was for the click checks that follow.
        int at = row.indexOfChild(env);
        row.removeView(env);
        assertFalse(data.hasObservers());
        row.addView(env, at);
        env.performClick();
        // While signed out, a click leads to the login page, not the activity page.
        assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
        signIn();
        env.performClick();
        Intent page = started();
        // A null intent is compared as null, so a click that opens nothing fails the assertion
        // rather than throwing.
        assertEquals(target("qkan://app/activity_draw_red_env"), page == null ? null : page.getComponent().getClassName());
    }

    private static String balance(MainActivity home) {
        return text(home.getWindow().getDecorView(), R.id.tvBalance);
    }

    @Test
    public void balanceIsTheAccountsOnTheServerAndOpensWithdraw() throws Exception {
        // Coins claimed before signing in show up as the balance, 2100, once the home page loads.
        claim(2100);
        signIn();
        ActivityController<MainActivity> launcher = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity home = launcher.get();
        idle(1000); // layout, then the header's delayed start
        await(() -> "2100".equals(balance(home)));
        // 2100 coins are shown as 0.21 yuan, at 10000 coins per yuan.
        assertEquals("约0.21元", text(home.getWindow().getDecorView(), R.id.tvConvert));
        // Coins added elsewhere show on return to the app and on a pull.
        claim(100);
        // Pausing, stopping and resuming mimics leaving and coming back, which reloads the
        // balance: 2100 + 100 = 2200, and a pull then gives 2250.
        launcher.pause().stop().start().resume();
        await(() -> "2200".equals(balance(home)));
        claim(50);
        WifiListTest.pull(home);
        await(() -> "2250".equals(balance(home)));

        AccountUtil.getInstance().logout();
        idle(100);
        assertEquals("0", balance(home));
        // Another account (another phone's) signs in: its own balance.
        Settings.Secure.putString(home.getContentResolver(), Settings.Secure.ANDROID_ID, "second-phone");
        claim(500);
        // Signed out, the click goes to the login page, and `signInOnLoginPage` finishes the
        // sign-in there.
        home.findViewById(R.id.tvConvert).performClick();
        signInOnLoginPage();
        await(() -> "500".equals(balance(home)));
        home.findViewById(R.id.tvConvert).performClick();
        Intent withdraw = started();
        assertEquals(target("qkan://app/withdraw_laotie"), withdraw.getComponent().getClassName());
        // Signed in, the same click opens the native withdraw route with "from" set to "3".
        assertEquals("3", withdraw.getStringExtra("from"));
        // with the native withdraw switched off the H5 withdraw page opens
        AbTestManager.getInstance().updateConfig("{\"laotie_withdraw_enabled\":false}");
        home.findViewById(R.id.tvConvert).performClick();
        assertEquals(H5PathUtil.getInstance(home).getQappWithdraw(), started().getStringExtra("webview_url"));
    }

    @Test
    public void hourlyBubbleAsksForLoginThenCollectsOnce() throws Exception {
        MainActivity home = home();
        TextView bubble = home.findViewById(R.id.coinBubble1);
        assertEquals("10\n金币", bubble.getText().toString());
        // A click while signed out only asks for login, so the bubble stays visible and signing in
        // adds nothing (balance 0).
        bubble.performClick();
        idle(100);
        assertEquals(View.VISIBLE, bubble.getVisibility());
        signInOnLoginPage();
        assertEquals("0", balance(home));
        // Once signed in, the click collects the 10 coins and hides the bubble.
        bubble.performClick();
        await(() -> bubble.getVisibility() == View.GONE);
        await(() -> "10".equals(balance(home)));
    }

    @Test
    public void headerButtonGrantsPermissionOrClaimsAndTheGuideShowsOnce() throws Exception {
        MainActivity home = home();
        assertTrue(text(home.getWindow().getDecorView(), R.id.coinBubble1).contains("金币"));
        assertEquals(View.VISIBLE, home.findViewById(R.id.tvGrantPermission).getVisibility());
        home.findViewById(R.id.tvGrantPermission).performClick();
        Intent grant = started();
        assertEquals(target("qkan://app/gold_rush_activity_enable_permissions"), grant.getComponent().getClassName());

        // the page's guide VM (earlier tests' pages keep theirs registered on EventBus)
        GoldRushGuideVM guideVM = new ViewModelProvider(home, new ViewModelProvider.NewInstanceFactory()).get(GoldRushGuideVM.class);
        // The guide is asked for twice, yet exactly one guide view must end up in the decor view,
        // with the shown flag stored.
        guideVM.postGuideIfNeeded();
        idle(100);
        guideVM.postGuideIfNeeded();
        idle(100);
        ViewGroup decor = (ViewGroup) home.getWindow().getDecorView();
        int guides = 0;
        for (int i = 0; i < decor.getChildCount(); i++) {
            guides += decor.getChildAt(i) instanceof GoldRushCounterGuideView ? 1 : 0;
        }
        assertEquals(1, guides);
        assertTrue(MmkvUtil.getInstance().getBoolean("key_bubble_counter_guide", false));

        // With the overlay, autostart and back-pop permissions all marked granted, a fresh home
        // page shows the reward counter after 4000 ms instead of the grant button.
        ShadowSettings.setCanDrawOverlays(true);
        MmkvUtil.getInstance().putBoolean("swtj", "key_has_autostart_permission", true);
        MmkvUtil.getInstance().putBoolean("swtj", "key_has_backpop_permission", true);
        claim(100);
        signIn();
        MainActivity granted = home();
        idle(4000);
        assertEquals(View.VISIBLE, granted.findViewById(R.id.tvRewardFloatCounter).getVisibility());
        granted.findViewById(R.id.tvRewardFloatCounter).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aReachedMilestoneIsClaimedAfterAVideo() throws Exception {
        // 2100 coins pass the first milestone of 2000, so its envelope can be claimed.
        claim(2100);
        signIn();
        MainActivity home = home();
        GoldRushHomeStepEnvelopLayout step = find(home.getWindow().getDecorView(), GoldRushHomeStepEnvelopLayout.class);
        await(() -> "2100".equals(text(step, R.id.tvCoinCount)));
        RecyclerView strip = step.findViewById(R.id.recyclerView);
        assertEquals("2000", text(strip.getChildAt(0), R.id.tvProgress));
        strip.getChildAt(0).findViewById(R.id.ivEnvelop).performClick();
        // The reward is only handed out after the rewarded ad is closed; the wait then lasts until
        // a new dialog replaces the ad's.
        closeRewardAd();
        Dialog ad = ShadowDialog.getLatestDialog();
        await(() -> ShadowDialog.getLatestDialog() != ad);
        assertTrue(text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), com.selvirel.video.qkdbase.R.id.coin_amount).contains("100"));
        // The reward of 100 raises the balance from 2100 to 2200.
        await(() -> "2200".equals(balance(home)));
        strip.getChildAt(1).findViewById(R.id.ivEnvelop).performClick(); // not reached: nothing
        // Still two dialogs shown, the ad's and the reward's, so the unreached envelope opened
        // nothing.
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        ShadowDialog.getLatestDialog().dismiss();
        idle(1000);
        strip.getChildAt(0).findViewById(R.id.ivEnvelop).performClick();
        // A second claim of the same milestone only shows a toast and opens no dialog.
        await(() -> "奖励已领取".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, ShadowDialog.getShownDialogs().size());
    }
}
