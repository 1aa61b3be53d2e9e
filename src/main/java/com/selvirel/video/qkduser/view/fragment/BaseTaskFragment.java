/*
 * Base for task pages. After the view is made, it searches the view tree for a CoinTaskAdapter and
 * routes the check-in row's day taps and switch changes to hooks that subclasses can override. A
 * task-row tap is first checked for login, then sent by task id and status to check-in, task start
 * or coin collection. External links and apps finish their task once they open. Subclasses supply
 * the presenter and the abstract result callbacks.
 */
package com.selvirel.video.qkduser.view.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.norvarel.framework.router.RouterUtil;
import com.selvirel.sdk.user.model.Checkin;
import com.selvirel.sdk.user.model.CoinAddModel;
import com.selvirel.sdk.user.model.CoinTask;
import com.selvirel.sdk.user.model.CoinTasksModel;
import com.selvirel.sdk.user.model.DayCoin;
import com.selvirel.sdk.user.model.ExtraCoinResponse;
import com.selvirel.share.util.ToastUtil;
import com.selvirel.video.qkdbase.ad.coin.CoinDialogManager;
import com.selvirel.video.qkdbase.base.BaseFragment;
import com.selvirel.video.qkdbase.manager.CoinTaskManager;
import com.selvirel.video.qkdbase.presenter.impl.CoinTaskPresenter;
import com.selvirel.video.qkdbase.widget.CoinTaskView;
import com.selvirel.video.qkduser.view.adapter.CoinTaskAdapter;

/**
 * A page of coin tasks: the task taps (start, collect the coins, check in), external and app
 * tasks, and the view side of {@link CoinTaskPresenter}. The check-in calendar of its task list
 * reports its day taps and reminder switch to the hooks here.
 */
public abstract class BaseTaskFragment extends BaseFragment {

    /**
     * Must be set by the subclass before any tap reaches the coin, start or open methods, because
     * they use it without a null check.
     */
    protected CoinTaskPresenter presenter;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter must already be on its RecyclerView when this runs; otherwise no check-in
        // listener is set.
        CoinTaskAdapter adapter = findAdapter(view);
        if (adapter != null) {
            adapter.setCheckInListener(new CoinTaskAdapter.CheckInListener() {
                @Override
                public void onDayClick(Checkin checkin, int dayPos) {
                    // Calendar taps always pass fromAd as false.
                    onCheckInDayClick(checkin, checkin.getDayList().get(dayPos), dayPos, false);
                }

                @Override
                public void onCalendarSwitchChanged(CompoundButton button, boolean isChecked) {
                    BaseTaskFragment.this.onCalendarSwitchChanged("60", button, isChecked, "1");
                }
            });
        }
    }

    /**
     * Depth-first search that returns the first CoinTaskAdapter it finds, or null.
     */
    private static CoinTaskAdapter findAdapter(View view) {
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof CoinTaskAdapter) {
            return (CoinTaskAdapter) ((RecyclerView) view).getAdapter();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                CoinTaskAdapter adapter = findAdapter(((ViewGroup) view).getChildAt(i));
                if (adapter != null) {
                    return adapter;
                }
            }
        }
        return null;
    }

    /**
     * The default ignores taskId, so a subclass can override this to vary the check per task.
     */
    protected boolean checkTaskLogin(String from, String taskId) {
        return checkLogin(from);
    }

    /** A task row tap: the check-in opens today's check-in, a task to do starts, a done one gives its coins. */
    public void showCoinDialogFromTaskView(CoinTaskView view) {
        CoinTask task = view.getTask();
        // A missing task or a failed login check stops here.
        if (task == null || !checkTaskLogin("58", task.getTaskId())) {
            return;
        }
        CoinTasksModel model = CoinTaskManager.getInstance().getCoinTasksModel();
        // Task 12101 opens the check-in at today's position; if no check-in is loaded, it falls
        // through to the status checks below.
        if ("12101".equals(task.getTaskId()) && model != null && model.getCheckin() != null) {
            Checkin checkin = model.getCheckin();
            onCheckInDayClick(checkin, checkin.getDayList().get(checkin.getTodayPosition()), checkin.getTodayPosition(), false);
        } else if (task.getStatus() == 1) {
            // For status 1, the task's link opens when it has one, and then the task starts.
            if (!TextUtils.isEmpty(task.getJumpUrl())) {
                RouterUtil.openSpecifiedPage(getActivity(), Uri.parse(task.getJumpUrl()));
            }
            startTask(task);
        } else if (task.getStatus() == 2) {
            // Reached for status 2; any other status falls through with no action.
            showTaskCoinDialog(task, CoinDialogManager.From.TASK_DEFAULT);
        }
    }

    /** Collects the task's coins and shows them. */
    public void showTaskCoinDialog(CoinTask task, CoinDialogManager.From from) {
        // Skipped when the page has no live activity, since the dialog needs one.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // The request is sent and the dialog is shown at once with the task's display amount,
        // without waiting for the server's answer.
        presenter.receiveTaskCoin(task.getTaskId());
        new CoinDialogManager.Builder()
                .setActivity(getActivity())
                .setType(CoinDialogManager.Type.COIN)
                .setFrom(from)
                .setTaskId(task.getTaskId())
                .setCoin(task.getCoinShow())
                .build()
                .show();
    }

    /** A task whose page has been opened: the calendar task asks for the reminder, a page task is done by the visit. */
    public void startTask(CoinTask task) {
        // Task 5008 goes to the calendar hook and 5005 is finished at once; other ids do nothing
        // here.
        if ("5008".equals(task.getTaskId())) {
            onCalendarTask(task.getTaskId());
        } else if ("5005".equals(task.getTaskId())) {
            presenter.finishTask(task.getTaskId());
        }
    }

    /** Opens the link outside the app; that completes the task. */
    public void openExternalTask(String taskId, String packageTag) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(packageTag)));
            // Reached only if startActivity did not throw, so a link that cannot open never
            // finishes the task.
            presenter.finishTask(taskId);
        } catch (Exception e) {
            ToastUtil.show("无法打开该链接");
        }
    }

    /** Starts the app with that package; that completes the task. */
    public void openExternalAppTask(String taskId, String packageTag) {
        // A detached fragment has no context and is treated the same as an app that is not
        // installed.
        Intent intent = getContext() == null ? null : getContext().getPackageManager().getLaunchIntentForPackage(packageTag);
        if (intent == null) {
            ToastUtil.show("请先安装该应用");
            return;
        }
        startActivity(intent);
        presenter.finishTask(taskId);
    }

    /**
     * Hooks with empty defaults; onCheckInDayClick returns false unless a subclass overrides it.
     */
    protected void onCalendarTask(String taskId) {
    }

    protected void onCalendarSwitchChanged(String from, CompoundButton view, boolean isChecked, String action) {
    }

    protected boolean onCheckInDayClick(Checkin checkin, DayCoin currentDay, int dayPos, boolean fromAd) {
        return false;
    }

    /**
     * Result callbacks for the presenter's loads and requests, each success paired with a matching
     * failure.
     */
    public abstract void onCoinTasksLoaded(CoinTasksModel model);

    public abstract void onCoinTasksFailed(String msg);

    public abstract void onExtraCoinLoaded(ExtraCoinResponse.ExtraCoinModel model);

    public abstract void onCoinAdded(CoinAddModel model);

    public abstract void onCoinAddFailed(String msg);

    public abstract void onTaskFinished(CoinAddModel model, String taskId);

    public abstract void onTaskFinishFailed(String taskId, String reason);

    public abstract void onTaskCoinReceived(CoinAddModel model, String taskId);

    public abstract void onTaskCoinFailed(String taskId, String reason);

    public abstract void onTasksChanged();
}
