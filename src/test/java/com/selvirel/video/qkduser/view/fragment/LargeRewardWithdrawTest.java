/*
 * Drives LargeRewardWithdrawActivity against the test backend. open starts the page by route or
 * from a given intent, then waits for the title before any fragment field is read. unlock plays
 * three reward ads through the commit button until it reads 提现, and bindThroughTheRoute follows
 * the bind screen started for a result and feeds RESULT_OK back. The signed-in test withdraws
 * after both binds, then checks the next step's countdown and its calendar reminder insert and
 * delete. The logged-out test reaches the page from the person tab and expects a login to start.
 */
package com.selvirel.video.qkduser.view.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.CalendarContract;
import android.view.View;
import android.widget.TextView;

import com.norvarel.framework.router.Router;
import com.selvirel.sdk.BackendTestBase;
import com.selvirel.swtj.views.fragment.PersonTabTest;
import com.selvirel.util.SpUtil;
import com.selvirel.video.qkdbase.activity.MainActivity;
import com.selvirel.video.qkdbase.manager.CoinTaskManager;
import com.selvirel.video.qkduser.R;
import com.selvirel.video.qkduser.view.activity.BindAccountActivity;
import com.selvirel.video.qkduser.view.activity.LargeRewardWithdrawActivity;
import com.selvirel.video.qkduser.view.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LargeRewardWithdrawTest extends BackendTestBase {

    /**
     * Set by open(Intent) and read by every helper, so no helper may run before open.
     */
    private LargeRewardWithdrawActivity activity;
    private LargeRewardWithdrawFragment fragment;

    private LargeRewardWithdrawActivity open() throws Exception {
        Router.build("qkan://app/large_reward_withdraw").go(RuntimeEnvironment.getApplication());
        // Robolectric only records the activity that the route starts, so the recorded intent is
        // taken and built by hand.
        return open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    private LargeRewardWithdrawActivity open(Intent intent) throws Exception {
        // visible() attaches the window, so clicks and visibility checks act on a shown view tree.
        activity = Robolectric.buildActivity(LargeRewardWithdrawActivity.class, intent).setup().visible().get();
        fragment = (LargeRewardWithdrawFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // The title is awaited first, so later asserts read fields after the page has loaded.
        await(() -> "新人大额红包".equals(((TextView) activity.findViewById(R.id.tv_title)).getText().toString()));
        return activity;
    }

    private String commit() {
        return fragment.tvCommit.getText().toString();
    }

    private void tapCommit() {
        // Queued main-looper work is run first, so the tap acts on the button's latest state.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        fragment.tvCommit.performClick();
    }

    /** The step's unlock task: three reward videos, then 提现. */
    private void unlock() throws Exception {
        assertEquals("完成任务解锁", commit());
        // Each pass taps, closes the ad and waits for the progress text to read k/3, so the next
        // tap starts after the previous reward is counted.
        for (int k = 1; k <= 3; k++) {
            tapCommit();
            closeRewardAd();
            String done = "已完成" + k + "/3";
            await(() -> done.equals(((TextView) activity.findViewById(R.id.tv_complete_progress)).getText().toString()));
        }
        await(() -> "提现".equals(commit()));
    }

    /** Taps 提现 and binds through the screen it opens; returns the bind type it asked for. */
    private int bindThroughTheRoute() throws Exception {
        tapCommit();
        // The bind screen is started for a result; its intent is kept so the result can be
        // returned to it below.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(BindAccountActivity.class.getName(), started.intent.getComponent().getClassName());
        BindAccountActivity bind = Robolectric.buildActivity(BindAccountActivity.class, started.intent).setup().get();
        bind.findViewById(R.id.bind_button).performClick();
        await(bind::isFinishing);
        // The type comes from the intent the page sent, which is 2 for the phone bind; any other
        // value is checked against the Wx bind flag.
        int type = started.intent.getIntExtra("extra_bind_account_type", 0);
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, null);
        // The await lasts until the presenter's bind model exists and the flag for this type reads
        // 1.
        await(() -> fragment.withdrawPresenter.getBindModel() != null
                && (type == 2 ? fragment.withdrawPresenter.getBindModel().getIsBindTel() : fragment.withdrawPresenter.getBindModel().getIsBindWx()) == 1);
        return type;
    }

    @Test
    public void stepUnlocksByTaskThenWithdrawsAfterPhoneAndWechatBinds() throws Exception {
        signIn();
        open();
        assertEquals("100", fragment.tvCoinCount.getText().toString());
        assertEquals("还剩7天", fragment.tvAmount.getText().toString());
        unlock();

        // Phone first, then WeChat.
        assertEquals(2, bindThroughTheRoute());
        assertEquals(1, bindThroughTheRoute());
        // Once both binds are done, the third tap withdraws; confirming the dialog drops the
        // balance from 100 to 99.5 and disables the button.
        tapCommit();
        await(() -> ShadowDialog.getLatestDialog().findViewById(com.selvirel.video.qkdbase.R.id.coin_content) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("已申请提现0.5元到微信账号", ((TextView) dialog.findViewById(com.selvirel.video.qkdbase.R.id.coin_content)).getText().toString());
        dialog.findViewById(com.selvirel.video.qkdbase.R.id.coin_button).performClick();
        await(() -> "已提现".equals(commit()) && "99.5".equals(fragment.tvCoinCount.getText().toString()));
        assertFalse(fragment.tvCommit.isEnabled());

        // The next step opens tomorrow; its reminder switch adds and removes a calendar event.
        fragment.rvTask.getChildAt(1).performClick();
        assertEquals(View.VISIBLE, fragment.layoutTaskProgress.getVisibility());
        assertEquals("提醒我明天提现1.5元", fragment.tvWithdrawRemind.getText().toString());
        // One second of looper time lets the countdown render in the HH:MM:SS form.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertTrue(commit().matches("\\d\\d:\\d\\d:\\d\\d 后可提现"));
        // With calendar permissions granted and a one-row cursor holding calendar id 1, the
        // reminder finds a calendar to write to.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        ShadowContentResolver resolver = shadowOf(activity.getContentResolver());
        RoboCursor calendars = new RoboCursor();
        calendars.setColumnNames(Collections.singletonList(CalendarContract.Calendars._ID));
        calendars.setResults(new Object[][]{{1L}});
        resolver.setCursor(CalendarContract.Calendars.CONTENT_URI, calendars);
        // The first tap turns key_reminder on and inserts an event with the step's title into the
        // events table.
        fragment.calendarReminder.performClick();
        assertTrue(SpUtil.getBoolean("key_reminder", false));
        boolean added = false;
        for (ShadowContentResolver.InsertStatement insert : resolver.getInsertStatements()) {
            added |= insert.getUri().equals(CalendarContract.Events.CONTENT_URI)
                    && "【WiFi】您有1.5元可提现，立即领取".equals(insert.getContentValues().getAsString(CalendarContract.Events.TITLE));
        }
        assertTrue(added);
        // The second tap turns key_reminder off and deletes with a pattern that starts with %,
        // which matches the title's ending.
        fragment.calendarReminder.performClick();
        assertFalse(SpUtil.getBoolean("key_reminder", true));
        ShadowContentResolver.DeleteStatement delete = resolver.getDeleteStatements().get(0);
        assertEquals("%您有1.5元可提现，立即领取", delete.getSelectionArgs()[0]);
    }

    @Test
    public void loggedOutThePageFromTheMenuStripShowsItsStepsAndWithdrawAsksToSignIn() throws Exception {
        MainActivity launcher = PersonTabTest.launchPersonTab().get();
        // The strip fills when the tab shows again: its first showing came before the task list.
        await(() -> CoinTaskManager.getInstance().getCoinTasksModel() != null);
        PersonTabTest.tab("goldrush_home");
        PersonTabTest.tab("person");
        // tapMenu returns the intent the strip started, which open then builds.
        open(PersonTabTest.tapMenu(launcher, "大额红包"));
        // Logged out, the page still lists its five steps and shows the 100 balance.
        assertEquals(5, fragment.rvTask.getAdapter().getItemCount());
        assertEquals("100", fragment.tvCoinCount.getText().toString());
        unlock();
        // After unlocking, 提现 starts LoginActivity with a "from" of "83" instead of the bind
        // screen.
        tapCommit();
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("83", login.getStringExtra("from"));
    }
}
