/*
 * Shows a LinearLayout whose children tv_task_hint and pb_task are looked up once inflation
 * finishes. setData and stopAutoScroll therefore work only on a view inflated from XML with those
 * children.
 */
package com.selvirel.video.qkduser.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selvirel.sdk.user.model.TaskProgressModel;
import com.selvirel.video.qkduser.R;

/**
 * The unlock-task card of a large-reward step: a hint that scrolls (marquee) while the task is
 * shown, the progress bar and tv_complete_progress (written by WithdrawTaskManager); a tap runs
 * the task.
 */
public class WithdrawGoodsItemView extends LinearLayout {

    private TextView hint;
    private ProgressBar progress;

    public WithdrawGoodsItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        hint = findViewById(R.id.tv_task_hint);
        progress = findViewById(R.id.pb_task);
    }

    public void setListener(Runnable listener) {
        // Each call replaces the click listener; the Runnable runs on every tap.
        setOnClickListener(v -> listener.run());
    }

    public void setData(TaskProgressModel model) {
        progress.setMax(model.getTotal());
        progress.setProgress(model.getCount());
        // For total 10 and count 7, left is 3 and 3 goes into the hint. At 0 or below, the
        // completed text is shown instead.
        int left = model.getTotal() - model.getCount();
        hint.setText(left > 0 ? "再看" + left + "个视频即可解锁提现，视频看完即计入进度" : "任务已完成，可立即提现");
        // Selecting the TextView is what lets a marquee scroll; stopAutoScroll clears it again.
        hint.setSelected(true);
    }

    public void stopAutoScroll() {
        hint.setSelected(false);
    }
}
