/*
 * Checks the withdraw page against the test backend: it seeds the server balance, opens the page
 * through the same router route the app uses, and reads the coin count, the SKU list, the guide
 * overlay and the success dialog. `open` replays the router's intent into a Robolectric activity
 * and idles until layout is done, so `withdraw` can click the laid-out SKU rows. `CoinTaskManager`
 * holds the balance that the page and the assertions share. Its task model is shared too, so the
 * last test puts it back to an empty model when it finishes.
 */
package com.selvirel.swtj.views.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.norvarel.framework.router.Router;
import com.selvirel.sdk.BackendTestBase;
import com.selvirel.sdk.goldrush.model.GoldRushCounterGuideEvent;
import com.selvirel.sdk.goldrush.service.GoldRushService;
import com.selvirel.sdk.user.model.CoinTasksModel;
import com.selvirel.util.SpUtil;
import com.selvirel.video.qkdbase.activity.MainActivity;
import com.selvirel.video.qkdbase.manager.CoinTaskManager;
import com.selvirel.video.qkduser.R;
import com.selvirel.video.qkduser.view.activity.WithdrawActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WithdrawTest extends BackendTestBase {

    /** Opens withdraw_laotie as the app does and returns the page's host once laid out. */
    private static WithdrawActivity open(String from) {
        // The route is started on the application and the recorded intent is then handed to
        // Robolectric, so the page gets the "from" extra exactly as the router sends it.
        Router.build("qkan://app/withdraw_laotie").with("from", from).go(RuntimeEnvironment.getApplication());
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        WithdrawActivity activity = Robolectric.buildActivity(WithdrawActivity.class, intent).setup().visible().get();
        idle(100); // frames, paused or not
        return activity;
    }

    private static String text(WithdrawActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Selects the SKU at the position and taps 立即提现. */
    private static void withdraw(WithdrawActivity activity, int position) {
        ((RecyclerView) activity.findViewById(R.id.rv_withdraw_sku)).getChildAt(position).performClick();
        // Clicking a row first selects that SKU, and the withdraw button then acts on the
        // selection; the position counts the RecyclerView's current children, so it only works
        // once the list is laid out.
        activity.findViewById(R.id.tv_withdraw).performClick();
    }

    /** The success dialog if it is the latest one (the progress dialog is one too). */
    private static Dialog successDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns null both when no dialog was shown and when the latest one lacks `coin_title`
        // (the progress dialog), so callers can poll until it turns non-null.
        return dialog != null && dialog.findViewById(com.selvirel.video.qkdbase.R.id.coin_title) != null ? dialog : null;
    }

    /** Coins on the server for this phone's account. */
    private static void coins(int coins) throws Exception {
        // `execute()` runs the request synchronously, and each call adds to the balance: 2999
        // followed by 3001 leaves 6000 on the server.
        GoldRushService.requestBubbleCountReward(coins, 0, false).execute();
    }

    @Test
    public void withdrawPageShowsSkusGuideAndWithdrawsFromTheCoins() throws Exception {
        signIn();
        coins(3000);
        // The app's start brings the balance with the task list (the home page's endless effects
        // run only as the clock moves).
        ShadowChoreographer.setPaused(true);
        // Starting the home activity is what loads the balance into `CoinTaskManager`, so the page
        // opened next starts with 3000.
        Robolectric.buildActivity(MainActivity.class).setup();
        await(() -> CoinTaskManager.getInstance().getCoin() == 3000);
        // Clearing the stored key makes the guide overlay appear as on a first visit.
        SpUtil.remove("key_withdraw_high_light_KA");
        WithdrawActivity activity = open("3");
        assertEquals("3000", text(activity, R.id.tv_coin_count));
        // 3000 coins are shown as 0.30 yuan, which is 10000 coins per yuan.
        assertEquals("约0.30元", text(activity, R.id.tv_amount));
        RecyclerView skus = activity.findViewById(R.id.rv_withdraw_sku);
        assertEquals(3, skus.getChildCount());
        assertEquals("150元", ((TextView) skus.getChildAt(2)).getText().toString());

        // The guide overlay covers the page once; the seen guide is remembered.
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The page's own content plus the guide overlay added over it.
        assertEquals(2, content.getChildCount());
        assertTrue(SpUtil.getString("key_withdraw_high_light_KA", "").contains("500"));
        content.getChildAt(1).performClick();
        assertEquals(1, content.getChildCount());
        // A second opening finds the key stored and adds no overlay.
        assertEquals(1, ((ViewGroup) open("3").findViewById(android.R.id.content)).getChildCount());

        // The first SKU costs the whole 3000, so the balance falls to 0 and the dialog reports 0.3
        // yuan.
        withdraw(activity, 0);
        await(() -> CoinTaskManager.getInstance().getCoin() == 0);
        Dialog dialog = successDialog();
        assertEquals("申请提现成功", ((TextView) dialog.findViewById(com.selvirel.video.qkdbase.R.id.coin_title)).getText().toString());
        assertEquals("已申请提现0.3元到微信账号", ((TextView) dialog.findViewById(com.selvirel.video.qkdbase.R.id.coin_content)).getText().toString());
        assertEquals("0", text(activity, R.id.tv_coin_count));
        TextView button = dialog.findViewById(com.selvirel.video.qkdbase.R.id.coin_button);
        assertEquals("继续做任务赚钱", button.getText().toString());
        button.performClick();
        // The dialog's button finishes the withdraw page.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withdrawalsBeyondTheCoinsOrTheNewUserLimitAreRefused() throws Exception {
        signIn();
        // 2999 is one coin short of the first SKU's 3000, so the toast appears and no success
        // dialog does.
        coins(2999);
        WithdrawActivity activity = open("3");
        withdraw(activity, 0);
        await(() -> "金币不足".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(successDialog());

        coins(3001);
        withdraw(activity, 0);
        await(() -> successDialog() != null);
        successDialog().dismiss();
        // The same SKU is refused the second time by the one-time new-user rule, and the second
        // SKU costs more than the 3000 still left.
        withdraw(activity, 0);
        await(() -> "新人专享红包仅限领取一次".equals(ShadowToast.getTextOfLatestToast()));
        withdraw(activity, 1);
        await(() -> "金币不足".equals(ShadowToast.getTextOfLatestToast()));
        // Only the one successful withdrawal took coins: 6000 - 3000.
        assertEquals(3000, CoinTaskManager.getInstance().getCoin());
    }

    public static class Guide {
        final List<Object> got = new ArrayList<>();

        @Subscribe
        public void on(GoldRushCounterGuideEvent e) {
            got.add(e);
        }
    }

    @Test
    public void backFromTheWithdrawIntroPostsTheCounterGuide() {
        // Installs a task model with the withdraw AB flag set to false before any page opens; the
        // finally block replaces it so later tests don't inherit it.
        CoinTaskManager.getInstance().setCoinTasks(new Gson().fromJson(
                "{\"withdrawTask\":{\"abWithdrawModel\":{\"withdrawIntroTest\":false}}}", CoinTasksModel.class));
        Guide guide = new Guide();
        EventBus.getDefault().register(guide);
        try {
            // Pressing back on a page opened with "3" posts nothing, while a page opened with "2"
            // posts exactly one guide event and finishes.
            open("3").onBackPressed();
            assertTrue(guide.got.isEmpty());
            WithdrawActivity activity = open("2");
            activity.onBackPressed();
            assertEquals(1, guide.got.size());
            assertTrue(activity.isFinishing());
        } finally {
            // Unregistering in finally keeps a failed assertion from leaving this subscriber on
            // the shared bus for other tests.
            EventBus.getDefault().unregister(guide);
            CoinTaskManager.getInstance().setCoinTasks(new CoinTasksModel());
        }
    }
}
