package com.selvirel.video.qkdbase.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvirel.sdk.user.model.CoinTask;
import com.selvirel.util.ScreenUtil;

/**
 * One coin task row: its title and its button text. The caller sets the click listener.
 */
public class CoinTaskView extends LinearLayout {

    private final TextView titleView;
    private final TextView buttonView;
    private CoinTask task;

    public CoinTaskView(Context context) {
        this(context, null);
    }

    public CoinTaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        titleView = new TextView(context);
        titleView.setTextSize(14);
        titleView.setTextColor(0xFF333333);
        titleView.setSingleLine(true);
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        buttonView = new TextView(context);
        buttonView.setTextSize(12);
        buttonView.setTextColor(Color.WHITE);
        buttonView.setGravity(Gravity.CENTER);
        int h = ScreenUtil.dp2px(12);
        buttonView.setPadding(h, ScreenUtil.dp2px(4), h, ScreenUtil.dp2px(4));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xFFFF5C2C);
        bg.setCornerRadius(ScreenUtil.dp2px(14));
        buttonView.setBackground(bg);
        addView(buttonView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setTask(CoinTask task) {
        this.task = task;
        titleView.setText(task == null ? "" : task.getTitle());
        buttonView.setText(task == null ? "" : task.getButton());
    }

    public CoinTask getTask() {
        return task;
    }
}
