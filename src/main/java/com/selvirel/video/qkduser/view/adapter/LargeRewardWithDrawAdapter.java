/*
 * Holds the step list, the selected index and one countdown deadline. setData replaces the list
 * and restarts the countdown from any step with status 4. A main-thread Runnable then reposts
 * itself each second until the deadline passes. Binding picks a status label by index, frames the
 * selected step and reports taps with the holder's current position.
 */
package com.selvirel.video.qkduser.view.adapter;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvirel.sdk.user.model.BigPackageResponse;
import com.selvirel.video.qkduser.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The large-reward steps in a row: amount and status, the selected one framed. A step counting
 * down (status 4) ticks its time to the listener each second and asks for a reload at zero.
 */
public class LargeRewardWithDrawAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface Listener {
        void onClick(BigPackageResponse.Items item, int position);

        void onReload();

        void onCountdownTick(String time);
    }

    private final List<BigPackageResponse.Items> data = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Listener listener;
    /**
     * -1 means no step is framed.
     */
    private int selected = -1;
    /**
     * Deadline in elapsedRealtime milliseconds, so wall-clock changes do not affect it.
     */
    private long countdownEnd;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Whole seconds left, rounded down; for example, 3725 seconds formats as 01:02:05.
            long left = (countdownEnd - SystemClock.elapsedRealtime()) / 1000;
            if (left <= 0) {
                // At zero the tick does not repost, so the reload is requested once.
                listener.onReload();
                return;
            }
            listener.onCountdownTick(String.format(Locale.US, "%02d:%02d:%02d", left / 3600, left / 60 % 60, left % 60));
            handler.postDelayed(this, 1000);
        }
    };

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setData(List<BigPackageResponse.Items> items) {
        data.clear();
        if (items != null) {
            data.addAll(items);
        }
        // Drops any pending tick from earlier data before a new countdown starts.
        handler.removeCallbacks(tick);
        for (BigPackageResponse.Items item : data) {
            if (item.getStepStatus() == 4) {
                // The deadline is now plus the step's seconds, so each tick measures against load
                // time instead of counting calls.
                countdownEnd = SystemClock.elapsedRealtime() + item.getSeconds() * 1000;
                handler.post(tick);
            }
        }
        notifyDataSetChanged();
    }

    public void setSelected(int position) {
        selected = position;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_large_reward_step, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        BigPackageResponse.Items item = data.get(position);
        View view = holder.itemView;
        ((TextView) view.findViewById(R.id.tv_step_name)).setText(item.getName());
        String[] labels = view.getResources().getStringArray(com.selvirel.sdk.R.array.large_reward_status);
        ((TextView) view.findViewById(R.id.tv_step_status)).setText(item.getStepStatus() < labels.length
                ? labels[item.getStepStatus()] : view.getResources().getString(R.string.large_reward_countdown));
        view.setSelected(position == selected);
        // getAdapterPosition is read at tap time, so the position stays correct after items move.
        view.setOnClickListener(v -> listener.onClick(item, holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        // Stops the ticks once the list is detached, so no further callbacks reach the listener.
        handler.removeCallbacks(tick);
    }
}
