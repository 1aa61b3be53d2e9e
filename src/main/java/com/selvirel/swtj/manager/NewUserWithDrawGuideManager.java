/*
 * Shows a new-user withdraw guide dialog at most twice a day, driven by a background Timer. start
 * runs a check at once that reads today's shown flags, resetting them when the stored show time is
 * not today. It then schedules the first dialog after 30 s or, if that one already showed today,
 * the second after 90 s. The first task chains the second 60 s after itself. Both dialog tasks
 * skip unless the app cold-started today, this is not the first start and the withdraw task is not
 * done. stop cancels the timer and dismisses a showing dialog.
 */
package com.selvirel.swtj.manager;

import android.app.Activity;

import com.norvarel.framework.core.utils.ActivityUtil;
import com.selvirel.sdk.user.model.CoinTask;
import com.selvirel.sdk.user.model.CoinTasksModel;
import com.selvirel.sdk.util.ColdStartCacheManager;
import com.selvirel.sdk.video.model.ReportInfo;
import com.selvirel.swtj.views.dialog.NewUserWithDrawGuideDialog;
import com.selvirel.util.DLog;
import com.selvirel.util.DateAndTimeUtils;
import com.selvirel.util.LocaleTimeTask;
import com.selvirel.util.SpUtil;
import com.selvirel.video.qkdbase.common.lifecycle.AppLifeBroker;
import com.selvirel.video.qkdbase.manager.CoinTaskManager;
import com.selvirel.video.qkdbase.widget.dialog.base.DialogManager;

import java.lang.ref.SoftReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import statistic.report.ReportUtil;

public class NewUserWithDrawGuideManager {

    private static final String TAG = NewUserWithDrawGuideManager.class.getSimpleName();

    // 定时任务初始延迟时长
    private static final int INITIAL_DELAY_MS = 0;

    // 第1个定时任务延迟时长
    private static final int FIRST_TASK_DELAY_MS = 30 * 1000;

    // 第2个定时任务延迟时长
    private static int checkIntervalMs = 60 * 1000;

    /**
     * One Timer thread runs the check and both dialog tasks; start replaces it and stop cancels
     * it.
     */
    private Timer timer;

    private TimerTask checkTask;

    private TimerTask firstTask;

    private TimerTask secondTask;

    /**
     * Activity of the latest showDialog call, read by stop to decide whether the dialog can still
     * be dismissed.
     */
    private SoftReference<Activity> activityRef;

    private NewUserWithDrawGuideDialog dialog;

    public static NewUserWithDrawGuideManager getInstance() {
        return Holder.INSTANCE;
    }

    public void start() {
        if (timer != null) {
            // a second start replaces the first timer instead of running two
            timer.cancel();
        }
        timer = new Timer();
        checkTask = new TimerTask() {
            @Override
            public void run() {
                boolean isShowFirst;
                boolean isShowSecond;
                // A new day also wipes both flags in storage, so yesterday's dialogs do not count
                // today.
                if (isTaskTimeToday()) {
                    isShowFirst = SpUtil.getBoolean("key_nu_wd_task_one_show", false);
                    isShowSecond = SpUtil.getBoolean("key_nu_wd_task_two_show", false);
                } else {
                    SpUtil.putBoolean("key_nu_wd_task_one_show", false);
                    SpUtil.putBoolean("key_nu_wd_task_two_show", false);
                    isShowFirst = isShowSecond = false;
                }

                if (isShowFirst && isShowSecond) {
                    DLog.d(TAG, "is done");
                    return;
                }

                // checkIntervalMs is set before scheduling because scheduleSecondTask reads it.
                // Starting fresh gives the first dialog at 30 s and the second at 30 + 60 = 90 s;
                // with the first already shown, the second comes 90 s after start.
                if (isShowFirst) {
                    checkIntervalMs = 90 * 1000;
                    scheduleSecondTask();
                } else {
                    checkIntervalMs = 60 * 1000;
                    scheduleFirstTask();
                }
            }
        };
        timer.schedule(checkTask, INITIAL_DELAY_MS);
    }

    private boolean isTaskTimeToday() {
        long time = SpUtil.getLong("key_nu_wd_task_time", 0L);
        return DateAndTimeUtils.isToday(time);
    }

    private void scheduleFirstTask() {
        if (timer == null) {
            return;
        }
        firstTask = new TimerTask() {
            @Override
            public void run() {
                boolean isColdStartToday = isColdStartToday();
                boolean isFirstStart = isFirstStart();
                boolean isWithdrawDone = isWithdrawTaskDone();
                // A failed condition ends the chain here, so the second task is not scheduled
                // either.
                if (!isColdStartToday || isFirstStart || isWithdrawDone) {
                    return;
                }

                showDialog("0");
                // The flag and time are written right after showDialog returns, before the UI
                // thread has built the dialog. They are also written when showDialog found no live
                // activity.
                SpUtil.putBoolean("key_nu_wd_task_one_show", true);
                SpUtil.putLong("key_nu_wd_task_time", LocaleTimeTask.getInstance().getCurrentTime());
                scheduleSecondTask();
            }
        };
        timer.schedule(firstTask, FIRST_TASK_DELAY_MS);
    }

    private void scheduleSecondTask() {
        if (timer == null) {
            return;
        }
        secondTask = new TimerTask() {
            @Override
            public void run() {
                boolean isColdStartToday = isColdStartToday();
                boolean isFirstStart = isFirstStart();
                boolean isWithdrawDone = isWithdrawTaskDone();
                if (!isColdStartToday || isFirstStart || isWithdrawDone) {
                    return;
                }

                showDialog("1");
                SpUtil.putBoolean("key_nu_wd_task_two_show", true);
                SpUtil.putLong("key_nu_wd_task_time", LocaleTimeTask.getInstance().getCurrentTime());
            }
        };
        timer.schedule(secondTask, checkIntervalMs);
    }

    private void showDialog(String type) {
        activityRef = new SoftReference<>(AppLifeBroker.getInstance().getTopActivity());
        Activity activity = activityRef.get();
        if (!ActivityUtil.checkActivityExist(activity)) {
            return;
        }

        // TimerTask runs off the main thread, so the dialog is built on the UI thread. The
        // activity is checked again there because it may have finished in the meantime.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!ActivityUtil.checkActivityExist(activity)) {
                    return;
                }

                // Any earlier dialog is dismissed and dropped, so only the newest one is held.
                if (dialog != null) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    dialog = null;
                }

                dialog = new NewUserWithDrawGuideDialog(activity, type);
                DialogManager.showDialog(activity, dialog);
                ReportUtil.reportWithdrawGuide(ReportInfo.newInstance().setAction("0").setType(type));
            }
        });
    }

    /**
     * Parses the cached cold-start time with the full date-time pattern, then formats it and the
     * current time as yyyyMMdd and compares the two eight-digit numbers, so only the calendar day
     * matters. A null or unparsable value is caught and gives false.
     */
    public boolean isColdStartToday() {
        boolean res = false;
        try {
            String coldStartTime = ColdStartCacheManager.getInstance().getColdStartTime();
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat format2 = new SimpleDateFormat("yyyyMMdd");
            long currentTime = System.currentTimeMillis();
            long currentPostStartTime = Long.parseLong(format2.format(new Date(currentTime)));
            long coldStartTimeLong = Long.parseLong(format2.format(format.parse(coldStartTime)));
            if (currentPostStartTime == coldStartTimeLong) {
                res = true;
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return res;
    }

    private boolean isWithdrawTaskDone() {
        CoinTasksModel tasksModel = CoinTaskManager.getInstance().getCoinTasksModel();
        CoinTask withdrawTask = tasksModel == null ? null : tasksModel.getWithdrawTask();
        // A missing model or a missing withdraw task counts as not done.
        return withdrawTask != null && withdrawTask.isDone();
    }

    private boolean isFirstStart() {
        // With no stored value this counts as a first start, which blocks both dialogs.
        return SpUtil.getBoolean("key_is_first_start", true);
    }

    public void stop() {
        if (timer != null) {
            timer.cancel();
        }
        // The dialog is dismissed only while the activity it was shown on still exists.
        Activity activity = activityRef == null ? null : activityRef.get();
        if (ActivityUtil.checkActivityExist(activity) && dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    private static final class Holder {
        private static final NewUserWithDrawGuideManager INSTANCE = new NewUserWithDrawGuideManager();
    }
}
