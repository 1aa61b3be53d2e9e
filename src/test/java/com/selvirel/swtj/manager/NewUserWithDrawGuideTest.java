/*
 * Checks when the new-user withdraw guide shows its two dialogs, using the singleton
 * NewUserWithDrawGuideManager under Robolectric. Each test begins with the manager stopped and its
 * private firstTask and secondTask fields cleared by reflection. The test then waits for the start
 * check, which runs on the manager's timer thread, to fill them. It runs the tasks directly rather
 * than waiting out their delays. The manager, the SpUtil preferences and CoinTaskManager's tasks
 * outlive a test, so each test puts back what it changes.
 */
package com.selvirel.swtj.manager;

import android.app.Activity;
import android.app.Dialog;

import com.google.gson.Gson;
import com.selvirel.sdk.user.model.CoinTasksModel;
import com.selvirel.swtj.views.dialog.NewUserWithDrawGuideDialog;
import com.selvirel.util.SpUtil;
import com.selvirel.video.qkdbase.activity.MainActivity;
import com.selvirel.video.qkdbase.manager.CoinTaskManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.TimerTask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The guide's tasks wait 30 s and 60 s on a Timer; the tests take each task the manager
 * scheduled and run it at once.
 */
@RunWith(RobolectricTestRunner.class)
public class NewUserWithDrawGuideTest {

    /**
     * Shared by every test in the class, which is why laterStart and stop reset it before and
     * after each one.
     */
    private final NewUserWithDrawGuideManager manager = NewUserWithDrawGuideManager.getInstance();
    private ActivityController<MainActivity> main;

    @Before
    public void laterStart() throws Exception {
        // Stopping first and then nulling both fields means a non-null field seen later can only
        // come from a start made in the current test.
        manager.stop();
        task("firstTask", null);
        task("secondTask", null);
        // Off by default so the first-start rule, which the second test checks on its own, does
        // not hide the dialogs.
        SpUtil.putBoolean("key_is_first_start", false);
    }

    @After
    public void stop() {
        // Only the home-tab test builds main; the second test's plain activity is never kept.
        if (main != null) {
            main.pause().stop().destroy();
            // Clears the frame pause that the home-tab test sets before building main.
            org.robolectric.shadows.ShadowChoreographer.setPaused(false);
        }
        manager.stop();
    }

    /**
     * Reads a private field by name; if the field is renamed, getDeclaredField throws and the test
     * fails instead of passing silently.
     */
    private TimerTask task(String name) throws Exception {
        Field field = NewUserWithDrawGuideManager.class.getDeclaredField(name);
        field.setAccessible(true);
        return (TimerTask) field.get(manager);
    }

    private void task(String name, TimerTask value) throws Exception {
        Field field = NewUserWithDrawGuideManager.class.getDeclaredField(name);
        field.setAccessible(true);
        field.set(manager, value);
    }

    /** The task the start check (run on the timer at once) schedules, or null if none. */
    private TimerTask scheduled(String name) throws Exception {
        // The poll is bounded at 30 tries of 10 ms, about 300 ms of real time, after which null
        // means nothing was scheduled.
        for (int k = 0; k < 30 && task(name) == null; k++) {
            Thread.sleep(10);
        }
        return task(name);
    }

    @Test
    public void homeTabStartsTwoGuideDialogs() throws Exception {
        // The home page runs endless animations: frames come only when the clock is moved.
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        main = Robolectric.buildActivity(MainActivity.class);
        main.setup();
        // Running the task directly shows the first dialog now instead of after its timer delay.
        scheduled("firstTask").run();
        Dialog first = ShadowDialog.getLatestDialog();
        assertTrue(first instanceof NewUserWithDrawGuideDialog && first.isShowing());
        // Not polled, so secondTask must already be set by the time the first task has run; a null
        // here ends the test with an exception.
        task("secondTask").run();
        Dialog second = ShadowDialog.getLatestDialog();
        // The second dialog takes the first one's place: the first is no longer showing.
        assertFalse(first.isShowing());
        assertTrue(second instanceof NewUserWithDrawGuideDialog && second.isShowing());

        // Both shown today: a later start schedules nothing.
        task("firstTask", null);
        task("secondTask", null);
        manager.start();
        // Waits as long as scheduled() would poll, giving the timer's start check time to run
        // before the fields are checked for null.
        Thread.sleep(300);
        assertNull(task("firstTask"));
        assertNull(task("secondTask"));
    }

    @Test
    public void guideCountsPerDayAndSkipsTheFirstStartOtherDaysAndADoneTask() throws Exception {
        // A plain Activity is enough here, so this test needs no home page and no frame pause.
        Robolectric.buildActivity(Activity.class).setup();
        // Only the first shown today: the start schedules only the second.
        SpUtil.putBoolean("key_nu_wd_task_one_show", true);
        // The time is now, so the first dialog counts as shown today.
        SpUtil.putLong("key_nu_wd_task_time", System.currentTimeMillis());
        manager.start();
        assertNotNull(scheduled("secondTask"));
        assertNull(task("firstTask"));

        // Both shown yesterday: a new day starts over with the first.
        SpUtil.putBoolean("key_nu_wd_task_two_show", true);
        // 24 × 3600 × 1000 = 86,400,000 ms is one day back, so the same flags now belong to
        // another day.
        SpUtil.putLong("key_nu_wd_task_time", System.currentTimeMillis() - 24 * 3600 * 1000L);
        manager.start();
        TimerTask first = scheduled("firstTask");
        // The default is true, so this passes only if the new day really wrote false to the first
        // dialog's flag.
        assertFalse(SpUtil.getBoolean("key_nu_wd_task_one_show", true));

        SpUtil.putBoolean("key_is_first_start", true);
        first.run();
        assertFalse(ShadowDialog.getLatestDialog() instanceof NewUserWithDrawGuideDialog);
        SpUtil.putBoolean("key_is_first_start", false);
        // Saved here and written back at the end of the block, so later runs see the real
        // cold-start time again.
        String coldStart = SpUtil.getString("key_cold_start_time", "");
        SpUtil.putString("key_cold_start_time", "2020-01-01 08:00:00");
        first.run();
        assertFalse(ShadowDialog.getLatestDialog() instanceof NewUserWithDrawGuideDialog);
        SpUtil.putString("key_cold_start_time", coldStart);
        // A withdraw task marked done is the third case that blocks the dialog.
        CoinTaskManager.getInstance().setCoinTasks(new Gson().fromJson("{\"withdrawTask\":{\"done\":true}}", CoinTasksModel.class));
        try {
            first.run();
            assertFalse(ShadowDialog.getLatestDialog() instanceof NewUserWithDrawGuideDialog);
        } finally {
            // In finally, so an assertion failure still leaves an empty task model for later
            // tests.
            CoinTaskManager.getInstance().setCoinTasks(new CoinTasksModel());
        }
        // With first start off, the cold-start time restored and no done task, the same task now
        // shows the dialog. This shows that each of the three earlier runs was blocked by its own
        // condition.
        first.run();
        assertTrue(ShadowDialog.getLatestDialog() instanceof NewUserWithDrawGuideDialog);
    }
}
