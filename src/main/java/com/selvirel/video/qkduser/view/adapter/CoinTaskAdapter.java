/*
 * Drives a RecyclerView with five fixed rows at positions 0 to 4 (header, check-in, treasure box,
 * card group, ad), followed by one row per task. The page owns the header and box views. It gets
 * the card and ad containers back through shared one-element arrays, which are filled here when
 * those rows are made. OnItemNewListener tells the page when to fill each block. setData must come
 * before any row beyond the header can appear, because without a model only the header is counted.
 */
package com.selvirel.video.qkduser.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.selvirel.sdk.config.AccountSPKey;
import com.selvirel.sdk.user.model.Checkin;
import com.selvirel.sdk.user.model.CoinTask;
import com.selvirel.sdk.user.model.CoinTasksModel;
import com.selvirel.sdk.user.model.DayCoin;
import com.selvirel.util.ScreenUtil;
import com.selvirel.util.SpUtil;
import com.selvirel.video.qkdbase.widget.CoinTaskView;
import com.selvirel.video.qkdbase.widget.TreasureBoxCountdownTextView;
import com.selvirel.video.qkduser.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The person tab's list: the header, the check-in calendar (days and reminder switch), the treasure
 * box, the flip-card group, a native ad slot, then one CoinTaskView per task. The blocks are the
 * views the fragment holds in its one-element arrays; each reports its bind to OnItemNewListener,
 * the card group once when it is made: a rebind keeps its round (and a shuffle) until the round is
 * reported.
 */
public class CoinTaskAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Callbacks that tell the page which block is ready for its content.
     */
    public interface OnItemNewListener {
        void onTasksBind();

        void onTreasureBoxBind();

        void onNativeAdBind();

        void onCardTasksBind();

        void onExtraBind();
    }

    public interface CheckInListener {
        void onDayClick(Checkin checkin, int dayPos);

        void onCalendarSwitchChanged(CompoundButton button, boolean isChecked);
    }

    /**
     * Each view type equals its fixed position, and every position from TASK on shares type TASK.
     */
    private static final int HEADER = 0, CHECK_IN = 1, BOX = 2, CARDS = 3, AD = 4, TASK = 5;

    private final View header;
    /**
     * One-element arrays shared with the page. The page fills treasureBoxView, and this adapter
     * writes the ad and card containers into index 0 so the page can reach them.
     */
    private final View[] treasureBoxView;
    private final ViewGroup[] nativeAdContainer;
    private final ViewGroup[] taskGroupContainer;
    private final OnItemNewListener listener;
    private View.OnClickListener taskClickListener;
    private CheckInListener checkInListener;
    private CoinTasksModel model;
    private List<CoinTask> tasks = new ArrayList<>();

    public CoinTaskAdapter(View header, ViewGroup[] cardViewGroups, View[] treasureBoxView, ViewGroup[] nativeAdContainer,
                           ViewGroup[] extraGroupContainer, ViewGroup[] taskGroupContainer, OnItemNewListener listener) {
        this.header = header;
        this.treasureBoxView = treasureBoxView;
        this.nativeAdContainer = nativeAdContainer;
        this.taskGroupContainer = taskGroupContainer;
        this.listener = listener;
    }

    public void setOnTaskClickListener(View.OnClickListener listener) {
        taskClickListener = listener;
    }

    public void setCheckInListener(CheckInListener listener) {
        checkInListener = listener;
    }

    public void setData(CoinTasksModel model) {
        this.model = model;
        // A null task list becomes an empty one, so the count is then TASK, the five fixed rows.
        tasks = model.getTasks() == null ? new ArrayList<>() : model.getTasks();
    }

    public CoinTask getTask(int position) {
        // Maps an adapter position to its task: position 7 gives tasks.get(2), while fixed rows
        // and positions past the list give null.
        return position >= TASK && position - TASK < tasks.size() ? tasks.get(position - TASK) : null;
    }

    public void updateTask(String taskId) {
        for (int i = 0; i < tasks.size(); i++) {
            if (tasks.get(i).getTaskId().equals(taskId)) {
                notifyItemChanged(TASK + i);
            }
        }
    }

    /** Stops the box and card countdowns while the page is away; the page rebinds them when shown. */
    public void pauseViews() {
        // Each block is skipped if its row has not been made yet.
        if (treasureBoxView[0] != null) {
            ((TreasureBoxCountdownTextView) treasureBoxView[0].findViewById(R.id.treasure_box_countdown)).stopCountDown();
        }
        if (taskGroupContainer[0] != null) {
            ((TreasureBoxCountdownTextView) taskGroupContainer[0].findViewById(com.selvirel.swtj.R.id.card_countdown)).stopCountDown();
        }
    }

    @Override
    public int getItemCount() {
        // Before setData only the header row shows; with 3 tasks the count is 8.
        return model == null ? 1 : TASK + tasks.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Positions 0 to 4 are their own types, and any later position, such as 9, gives type 5.
        return Math.min(position, TASK);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        View view;
        switch (viewType) {
            case HEADER:
                // The header is one shared view, so it is taken out of any earlier parent before
                // being handed to a new holder.
                view = detach(header);
                break;
            case CHECK_IN:
                view = LayoutInflater.from(context).inflate(R.layout.item_check_in, parent, false);
                break;
            case BOX:
                // The box view is handled the same way; the page must have set treasureBoxView[0]
                // before this row is made.
                view = detach(treasureBoxView[0]);
                break;
            case CARDS:
                // Published to the page before onCardTasksBind. Since no bind case handles CARDS,
                // the page hears about this row only when a holder is made.
                taskGroupContainer[0] = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.item_card_task_group, parent, false);
                view = taskGroupContainer[0];
                listener.onCardTasksBind();
                break;
            case AD:
                // Each new holder replaces the container the page reaches through the array.
                nativeAdContainer[0] = new FrameLayout(context);
                view = nativeAdContainer[0];
                break;
            default:
                CoinTaskView taskView = new CoinTaskView(context);
                int pad = ScreenUtil.dp2px(16);
                taskView.setPadding(pad, pad / 2, pad, pad / 2);
                // The click goes to whatever listener is set at tap time, so
                // setOnTaskClickListener may be called after rows exist.
                taskView.setOnClickListener(v -> {
                    if (taskClickListener != null) {
                        taskClickListener.onClick(v);
                    }
                });
                view = taskView;
        }
        // Views that already have margin-capable params keep them; all others, including fresh
        // views with no params, get full-width, wrap-content RecyclerView params.
        if (!(view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return new RecyclerView.ViewHolder(view) {
        };
    }

    private static View detach(View view) {
        // Android allows a view only one parent, and adding a view that still has a parent throws.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // HEADER and CARDS have no case, so a rebind leaves them as they are.
        switch (getItemViewType(position)) {
            case CHECK_IN:
                bindCheckIn(holder.itemView);
                break;
            case BOX:
                listener.onTreasureBoxBind();
                break;
            case AD:
                listener.onNativeAdBind();
                break;
            case TASK:
                ((CoinTaskView) holder.itemView).setTask(getTask(position));
                // onTasksBind fires only when the first task row binds, not once per task.
                if (position == TASK) {
                    listener.onTasksBind();
                }
                break;
        }
    }

    /** Seven days: checked ones green, today orange, later ones grey; a tap goes to the page's check-in. */
    private void bindCheckIn(View view) {
        Checkin checkin = model.getCheckin();
        LinearLayout days = view.findViewById(R.id.check_in_days);
        // Cleared before the null check so a rebind with no check-in data leaves no stale days
        // behind; the title then keeps its last text.
        days.removeAllViews();
        if (checkin == null || checkin.getDayList() == null) {
            return;
        }
        ((TextView) view.findViewById(R.id.check_in_title)).setText("已连续签到" + checkin.getConsecutiveDays() + "天");
        for (int i = 0; i < checkin.getDayList().size(); i++) {
            DayCoin day = checkin.getDayList().get(i);
            TextView dayView = new TextView(view.getContext());
            dayView.setGravity(Gravity.CENTER);
            dayView.setTextSize(11);
            dayView.setPadding(0, ScreenUtil.dp2px(6), 0, ScreenUtil.dp2px(6));
            // A checked day shows the checked label and any other day its coin reward; for
            // example, day 3 worth 20 coins reads +20 above the day-3 label.
            dayView.setText((day.hasChecked() ? "已签" : "+" + day.getCoin()) + "\n第" + day.getDay() + "天");
            // Text is dark grey for status 0 and white otherwise. The background is green for a
            // checked day, orange for the day at getTodayPosition and grey otherwise, with checked
            // taking priority.
            dayView.setTextColor(day.getStatus() == 0 ? 0xFF666666 : Color.WHITE);
            dayView.setBackgroundColor(day.hasChecked() ? 0xFF3CB371 : i == checkin.getTodayPosition() ? 0xFFFF8C00 : 0xFFE0E0E0);
            // Zero width with weight 1 splits the row evenly among the days.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            lp.leftMargin = lp.rightMargin = ScreenUtil.dp2px(2);
            int pos = i;
            dayView.setOnClickListener(v -> {
                if (checkInListener != null) {
                    checkInListener.onDayClick(checkin, pos);
                }
            });
            days.addView(dayView, lp);
        }
        Switch reminder = view.findViewById(R.id.calendar_reminder_switch);
        // The listener is removed before the saved state is restored, so setChecked does not
        // report a change the user never made; it is then put back.
        reminder.setOnCheckedChangeListener(null);
        reminder.setChecked(SpUtil.getBoolean(AccountSPKey.calendarRemindKey(), false));
        reminder.setOnCheckedChangeListener((button, isChecked) -> {
            if (checkInListener != null) {
                checkInListener.onCalendarSwitchChanged(button, isChecked);
            }
        });
    }
}
