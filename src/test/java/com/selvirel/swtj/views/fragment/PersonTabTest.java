/*
 * Tests the 我的 (person) tab of MainActivity against the backend replacement that BackendTestBase
 * provides. It covers the task list, the daily check-in, the treasure box, card rounds, the header
 * and badges, the menu strip and the calendar reminder. There are two ways in. open() starts
 * MainActivity straight on the "person" tab and gives it window focus. launch() starts the
 * launcher as a user would and then taps the tab. Both fill controller, activity and page, which
 * close() tears down after each test. await from the base class polls until a condition holds, so
 * each step waits for its server round trip. The 4000dp screen height lets the list lay out rows
 * far down the page, which matters because row() and the calendar lookups only see laid-out
 * children.
 */
package com.selvirel.swtj.views.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.selvirel.bizcommon.reg.views.fragment.RegFragment;
import com.selvirel.sdk.BackendTestBase;
import com.norvarel.framework.router.Router;
import com.selvirel.sdk.QkdApi;
import com.selvirel.sdk.config.AccountSPKey;
import com.selvirel.sdk.config.AdMenusConfig;
import com.selvirel.sdk.goldrush.service.GoldRushService;
import com.selvirel.sdk.user.model.UserModel;
import com.selvirel.util.SpUtil;
import com.selvirel.video.qkdbase.widget.bottomtab.BottomTabItem;
import com.selvirel.video.qkdbase.widget.bottomtab.BottomTabManager;
import com.selvirel.swtj.R;
import com.selvirel.swtj.views.activity.WifiProtectedActivity;
import com.selvirel.video.qkdbase.activity.FragmentContainerActivity;
import com.selvirel.video.qkdbase.activity.MainActivity;
import com.selvirel.video.qkdbase.manager.CoinTaskManager;
import com.selvirel.video.qkdbase.widget.CoinTaskView;
import com.selvirel.video.qkduser.view.activity.LargeRewardWithdrawActivity;
import com.selvirel.video.qkduser.widget.CardTaskView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The 我的 tab (route fragment/person_swtj_fragment) against the backend replacement. */
@Config(qualifiers = "w400dp-h4000dp")
public class PersonTabTest extends BackendTestBase {

    /**
     * Set by open() or launch(). It stays null in a test that opens nothing, which close() checks
     * for.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    /**
     * The tab's fragment, found by its tag "person". Tests read its header, treasureBoxView and
     * taskGroupContainer directly.
     */
    private PersonSwtjFragment page;

    /** The page leaves the event bus, so it hears no later test. */
    @After
    public void close() {
        if (controller != null) {
            // The full teardown, destroy included, is what takes the page off the event bus.
            controller.pause().stop().destroy();
        }
    }

    private void open() {
        // The "type" extra picks the starting tab.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("type", "person");
        // A phone's screen has the window focus, which the daily check-in prompt waits for.
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup().windowFocusChanged(true);
        activity = controller.get();
        // The fragment was added under the tag "person". The cast fails if that tag holds another
        // class.
        page = (PersonSwtjFragment) activity.getSupportFragmentManager().findFragmentByTag("person");
        // A load that came back before the focus skipped the prompt: the next one brings it.
        QkdApi.getTaskApi().requestCoinTasks(false);
    }

    /** The launcher as a user starts it (its screen has the window focus), then a tap on its 我的 tab. */
    public static ActivityController<MainActivity> launchPersonTab() {
        // The home tab's endless effects run frames only as the clock moves.
        ShadowChoreographer.setPaused(true);
        // Built without extras, so the launcher opens on its default tab.
        ActivityController<MainActivity> launcher = Robolectric.buildActivity(MainActivity.class).setup();
        // The window is attached with the first frame.
        idle(FRAME.toMillis());
        launcher.windowFocusChanged(true);
        // The tap must come after the focus, as it would on a device.
        tab("person");
        return launcher;
    }

    /**
     * Stores the same three references that open() does, so the helpers work the same after either
     * entry.
     */
    private void launch() {
        controller = launchPersonTab();
        activity = controller.get();
        page = (PersonSwtjFragment) activity.getSupportFragmentManager().findFragmentByTag("person");
    }

    public static void tab(String category) {
        // The tab is switched by clicking its item view, which runs the same listener a user's tap
        // does.
        BottomTabManager.getInstance().getBottomTabItem(category).getItemView().performClick();
    }

    /** Taps the item of the 我的 tab's menu strip with that name; returns the page it starts. */
    public static Intent tapMenu(MainActivity launcher, String name) throws Exception {
        // A one-slot array, because the lambda can only capture effectively final locals.
        View[] item = new View[1];
        await(() -> {
            // The strip may not exist yet. A null list skips the loop and the condition is tried
            // again.
            RecyclerView menus = launcher.findViewById(R.id.ad_menus);
            for (int i = 0; menus != null && i < menus.getChildCount(); i++) {
                // If several children carry the name, the last one wins.
                item[0] = hasText(menus.getChildAt(i), name) ? menus.getChildAt(i) : item[0];
            }
            return item[0] != null;
        });
        item[0].performClick();
        // The intent is taken from the application, because the menu item may start its page from
        // a non-activity context. It is null if nothing started.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Signs in on the login page that the last tap opened, with its one button; the page closes. */
    private CoinTaskView row(String taskId) {
        // Only laid-out children are searched, so a row far down the list or not yet loaded yields
        // null. Callers therefore wrap it in await.
        RecyclerView list = page.getView().findViewById(R.id.layout_person_content);
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            // A child counts only if it is a CoinTaskView, its task is set and its id matches
            // exactly.
            if (child instanceof CoinTaskView && ((CoinTaskView) child).getTask() != null
                    && taskId.equals(((CoinTaskView) child).getTask().getTaskId())) {
                return (CoinTaskView) child;
            }
        }
        return null;
    }

    private static String text(View root, int id) {
        // Throws a ClassCastException if the id names a view that is not a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // The latest dialog counts only while it is showing, so a dismissed prompt reads as null.
        return d != null && d.isShowing() ? d : null;
    }

    /**
     * Sign in, let task 12004 complete, watch its row turn collectable, collect it, and check the
     * server refuses a second collection.
     */
    @Test
    public void taskListLoadsAndARowTapCollectsTheCoins() throws Exception {
        signIn();
        open();
        await(() -> row("12004") != null);
        assertEquals("去完成", row("12004").getTask().getButton());
        // The protect page completes its task through CoinTaskManager; the list reloads.
        CoinTaskManager.getInstance().completeTask("12004");
        // In the row's task, status 2 is the state after completion and 3 after collection, as
        // these waits show.
        await(() -> row("12004").getTask().getStatus() == 2);
        await(() -> CoinTaskManager.getInstance().getCoin() == 100);
        row("12004").performClick();
        // The coin count goes from 100 to 400, so this collection adds 300.
        await(() -> CoinTaskManager.getInstance().getCoin() == 400 && row("12004").getTask().getStatus() == 3);
        assertEquals("已完成", row("12004").getTask().getButton());
        // The header shows the same 400 as CoinTaskManager.
        assertEquals("400", text(page.header, R.id.my_coin));
        // A second collection is refused by the server.
        assertFalse(QkdApi.service().receive(QkdApi.params("taskId", "12004")).execute().body().isSuccess());
    }

    @Test
    public void checkInOnceADayThenTheDoubledRewardAndTheWithdrawIntro() throws Exception {
        signIn();
        open();
        // The daily prompt is the check-in: the server credits day 1.
        await(() -> dialog() != null && CoinTaskManager.getInstance().getCoin() == 100);
        // Today's check-in is recorded in the loaded model, so the direct checkIn call below is
        // refused.
        assertTrue(CoinTaskManager.getInstance().getCoinTasksModel().getCheckin().isTodayCheck());
        assertFalse(QkdApi.service().checkIn(QkdApi.params("id", "12101")).execute().body().isSuccess());
        // Checked but not doubled: the check-in row is relabelled.
        await(() -> "普通签到奖励翻倍".equals(row("12101").getTask().getTitle()));
        // The button reads as the doubling action while the reward stays undoubled.
        assertEquals("去翻倍", row("12101").getTask().getButton());
        // The prompt's reward video doubles it (one doubling of two); a tap on the row offers the next.
        Dialog first = dialog();
        // The coin button on the first prompt starts its reward video. closeRewardAd finishes it
        // with the reward.
        first.findViewById(com.selvirel.video.qkdbase.R.id.coin_button).performClick();
        closeRewardAd();
        await(() -> CoinTaskManager.getInstance().getCoin() == 200);
        // After the video, the count is 200 (100 plus 100 from the doubling) and day 1's progress
        // is 1.
        await(() -> row("12101") != null && CoinTaskManager.getInstance().getCoinTasksModel().getCheckin().getDayList().get(0).getProgress() == 1);
        // The row tap opens a second prompt, which the wait tells apart from the first by
        // identity.
        row("12101").performClick();
        await(() -> dialog() != null && dialog() != first);
        // Closing it opens the withdraw intro with from 2.
        dialog().findViewById(com.selvirel.video.qkdbase.R.id.coin_close).performClick();
        // Read from the activity, not the application, because the withdraw intro is started by
        // the activity. Its "from" is "2"; the header balance in another test uses "1".
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("2", next.getStringExtra("from"));
        // No second prompt the same day.
        Dialog shown = ShadowDialog.getLatestDialog();
        // The remembered dialog and a forced reload let the test see whether the reload raises a
        // second prompt.
        QkdApi.getTaskApi().requestCoinTasks(false);
        await(() -> CoinTaskManager.getInstance().getCoinTasksModel().getMyCoin().getCoins() == 200);
        advance(100);
        // The latest dialog is still the one from before the reload, so no new prompt appeared.
        assertEquals(shown, ShadowDialog.getLatestDialog());
        // A later day of the calendar cannot be taken yet.
        RecyclerView list = page.getView().findViewById(R.id.layout_person_content);
        ((ViewGroup) list.getChildAt(1).findViewById(com.selvirel.video.qkduser.R.id.check_in_days)).getChildAt(3).performClick();
        // Day index 3 is the fourth day, which cannot be taken yet and answers with a toast.
        assertEquals("第4天才能领取哦", ShadowToast.getTextOfLatestToast());
    }

    /**
     * A signed-out launch: the first tap on the box asks for login. Three tasks of different kinds
     * then fill the box to 3/3, and it opens.
     */
    @Test
    public void threeBoxTasksDoneOpenTheBoxWithTheServersCoins() throws Exception {
        launch();
        // The first of the page's treasure boxes. Its progress text counts completed tasks out of
        // 3.
        View box = page.treasureBoxView[0];
        await(() -> "0/3".equals(text(box, com.selvirel.video.qkduser.R.id.progressBar_tip)));
        box.findViewById(com.selvirel.video.qkduser.R.id.treasure_box_image).performClick();
        // Signs in on the login page that the box tap opened.
        signInOnLoginPage();
        // The daily prompt's check-in credits 100.
        await(() -> CoinTaskManager.getInstance().getCoin() == 100);
        box.findViewById(com.selvirel.video.qkduser.R.id.treasure_box_image).performClick();
        // With 0 of 3 done, a second tap only toasts, and the server also refuses a direct open.
        assertEquals("完成3个任务才能开启宝箱哦~", ShadowToast.getTextOfLatestToast());
        assertFalse(QkdApi.service().boxOpen(QkdApi.params()).execute().body().isSuccess());
        // A page task: the page its link opens (with the task id) completes it.
        box.findViewById(com.selvirel.video.qkduser.R.id.treasure_box_task_1).performClick();
        Intent task = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The task's link targets WifiProtectedActivity. Building it from that intent completes
        // the task.
        assertEquals(WifiProtectedActivity.class.getName(), task.getComponent().getClassName());
        Robolectric.buildActivity(WifiProtectedActivity.class, task).setup();
        await(() -> "1/3".equals(text(box, com.selvirel.video.qkduser.R.id.progressBar_tip)));
        // A reward video.
        box.findViewById(com.selvirel.video.qkduser.R.id.treasure_box_task_2).performClick();
        closeRewardAd();
        // The reward video on task 2 brings the count to 2/3.
        await(() -> "2/3".equals(text(box, com.selvirel.video.qkduser.R.id.progressBar_tip)));
        // The ad slot's reward video is the third: the box opens with the server's coins.
        box.findViewById(com.selvirel.video.qkduser.R.id.treasure_box_task_3).performClick();
        closeRewardAd();
        // The third task opens the box. The count goes from 100 to 600, which matches the 500
        // named in the dialog.
        await(() -> dialog() != null && CoinTaskManager.getInstance().getCoin() == 600);
        assertTrue(hasText(dialog().getWindow().getDecorView(), "恭喜获得500金币"));
    }

    private static boolean hasText(View view, String text) {
        // Matches exact text only and does not check visibility, so hidden views count too.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void advance(long ms) {
        // Runs main-looper work that falls due within the given time. Unlike await, it does not
        // stop early.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * A round with a 2-unit cool-down: the shuffle, a tab switch that must keep the shuffled
     * state, one pick, then a new round after the cool-down.
     */
    @Test
    public void aShuffledRoundSurvivesATabSwitchThenOnePickAndANewRound() throws Exception {
        // The property is read when startBackend runs and is cleared in finally, so later tests do
        // not start their backend with it.
        System.setProperty("backend.task.cooldown", "2");
        try {
            startBackend();
        } finally {
            System.clearProperty("backend.task.cooldown");
        }
        launch();
        // The group exists only after the list loads, and card_1's task only after the cards
        // arrive.
        await(() -> page.taskGroupContainer[0] != null && ((CardTaskView) page.taskGroupContainer[0].findViewById(R.id.card_1)).getTask() != null);
        ViewGroup group = page.taskGroupContainer[0];
        CardTaskView card2 = group.findViewById(R.id.card_2);
        View shuffle = group.findViewById(R.id.shuffle);
        shuffle.performClick();
        // The first shuffle tap from a signed-out user leads to login.
        signInOnLoginPage();
        await(() -> CoinTaskManager.getInstance().getCoin() == 100);
        assertEquals(View.VISIBLE, shuffle.getVisibility());
        // 5 picks are left in this round's count. It drops to 4 once the round is reported.
        assertEquals("5", text(group, R.id.flop_left_count));
        // No pick before the shuffle; the shuffle turns the cards over and shows 翻牌.
        card2.performClick();
        assertFalse(card2.isCardOpened());
        shuffle.performClick();
        // Up to 30 steps of 100 ms, so 3 s of clock, for the shuffle to finish and hide its
        // button.
        for (int k = 0; k < 30 && shuffle.getVisibility() == View.VISIBLE; k++) {
            advance(100);
        }
        assertEquals(View.VISIBLE, group.findViewById(R.id.flop).getVisibility());
        // 网络 and back to 我的: the tab reloads its list and cards, and the round keeps its shuffle.
        tab("goldrush_home");
        tab("person");
        // The real sleeps give work on other threads wall-clock time while the looper advances the
        // clock.
        for (int k = 0; k < 10; k++) {
            Thread.sleep(50);
            advance(100);
        }
        assertEquals(View.GONE, shuffle.getVisibility());
        assertEquals(View.VISIBLE, group.findViewById(R.id.flop).getVisibility());
        // The card is still turned over after the reload.
        assertEquals("?", card2.getText().toString());
        int prize = card2.getTask().getCoinShow();
        card2.performClick();
        // The toast names the card's coinShow, and the balance rises by the same amount from 100.
        await(() -> ("恭喜获得" + prize + "金币").equals(ShadowToast.getTextOfLatestToast()) && CoinTaskManager.getInstance().getCoin() == 100 + prize);
        // A second pick for round 1 is refused by the server.
        assertFalse(QkdApi.service().cardPick(QkdApi.params("round", 1, "taskId", "2001")).execute().body().isSuccess());
        // After the cool-down the countdown's end (or the next load) reports the round and a new one starts.
        for (int k = 0; k < 150 && shuffle.getVisibility() != View.VISIBLE; k++) {
            // Up to 150 steps of 200 ms (30 s of clock, about 7.5 s real) wait for the new round's
            // shuffle button.
            advance(200);
            Thread.sleep(50);
        }
        assertEquals("4", text(group, R.id.flop_left_count));
        assertEquals(View.VISIBLE, shuffle.getVisibility());
        // The new round starts with the card closed again.
        assertFalse(card2.isCardOpened());
    }

    @Test
    public void headerShowsTheMemberAndCoinsAndTheTabShowsBadgeAndRedDot() throws Exception {
        // signIn returns the member whose id and name the header must show.
        UserModel user = signIn();
        // A coin entry the member has not seen yet: the heartbeat reports it as a message.
        assertEquals(300, GoldRushService.requestBubbleCountReward(300, 0, false).execute().body().getData().getCoinAdd());
        // The bubble reward is recorded on the server before the page opens, so the first load
        // already carries it.
        open();
        PersonSwtjHeader header = page.header;
        await(() -> ("ID " + user.getMemberId()).equals(text(header, R.id.tv_member_id)));
        await(() -> "400".equals(text(header, R.id.my_coin)));
        assertEquals("网友" + user.getMemberId(), text(header, R.id.person_name_tv));
        // The member info saved under "key_member_info" holds the member id.
        assertTrue(SpUtil.getString("key_member_info", "").contains(user.getMemberId()));
        await(() -> text(header, R.id.today_coin).contains("400"));
        RecyclerView menus = header.findViewById(R.id.ad_menus);
        // The adapter and AdMenusConfig both hold 5 entries, so the strip shows every configured
        // menu.
        assertEquals(5, menus.getAdapter().getItemCount());
        assertEquals(5, AdMenusConfig.getInstance().getMenus().size());
        // Taps: the balance opens the withdraw page, the gear the settings.
        advance(600);
        header.findViewById(R.id.my_coin_layout).performClick();
        // The balance opens the withdraw page with "from" set to "1".
        assertEquals("1", shadowOf(activity).getNextStartedActivity().getStringExtra("from"));
        advance(10);
        header.findViewById(R.id.setting).performClick();
        // The gear opens whichever class the router resolves for the setting route.
        assertEquals(Router.resolve("qkan://app/setting").getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        BottomTabItem tab = BottomTabManager.getInstance().getBottomTabItem("person");
        // The tab's pop view is visible, and the red dot follows once its data arrives.
        assertEquals(View.VISIBLE, tab.getPopView().getVisibility());
        await(() -> tab.getItemView().findViewById(com.selvirel.video.qkdbase.R.id.v_bottom_tab_red_dot).getVisibility() == View.VISIBLE);
    }

    @Test
    public void menuStripOpensTheLargeRewardWithdrawAndTheRedEnvelopeGroups() throws Exception {
        // From a plain launch: wait for the task list, show the tab again, then tap two menu items
        // by name.
        launch();
        // The strip fills when the tab shows again: its first showing came before the task list.
        await(() -> CoinTaskManager.getInstance().getCoinTasksModel() != null);
        tab("goldrush_home");
        tab("person");
        // The 大额红包 item starts LargeRewardWithdrawActivity.
        assertEquals(LargeRewardWithdrawActivity.class.getName(), tapMenu(activity, "大额红包").getComponent().getClassName());
        Intent groups = tapMenu(activity, "红包群");
        // The 红包群 item opens a fragment container whose intent names RegFragment as the fragment
        // class.
        assertEquals(RegFragment.class.getName(), groups.getStringExtra(Router.EXTRA_FRAGMENT_CLASS));
        // Building the container from that intent shows RegFragment. Its list fills with 2 rows
        // from the backend.
        RecyclerView list = Robolectric.buildActivity(FragmentContainerActivity.class, groups).setup().get()
                .findViewById(com.selvirel.video.common.R.id.rvReg);
        await(() -> list.getChildCount() == 2);
    }

    @Test
    public void calendarReminderSwitchWithoutPermissionTurnsBackOff() throws Exception {
        signIn();
        open();
        // Waits for both the task list and the daily prompt, so the prompt can be dismissed before
        // the switch is tapped.
        await(() -> CoinTaskManager.getInstance().getCoinTasksModel() != null && ShadowDialog.getLatestDialog() != null);
        dialog().dismiss();
        RecyclerView list = page.getView().findViewById(R.id.layout_person_content);
        // Child 1 of the list is the check-in card, which holds the reminder switch.
        CompoundButton reminder = list.getChildAt(1).findViewById(com.selvirel.video.qkduser.R.id.calendar_reminder_switch);
        reminder.performClick();
        assertEquals("请去【手机-设置】开启日历权限", ShadowToast.getTextOfLatestToast());
        // The saved value is false even though the default read here is true, so the code wrote it
        // back off.
        assertFalse(SpUtil.getBoolean(AccountSPKey.calendarRemindKey(), true));
        // Task 5008 keeps status 1 because the reminder was never turned on.
        assertEquals(1, row("5008").getTask().getStatus());
    }
}
