/*
 * Builds one row in code, with no layout file: a title that takes the spare width, a coin count
 * and a rounded button. The button's background drawable is kept in a field so setTask can
 * recolour it. setTask fills the three texts from a CoinTask and stores the task for getTask.
 */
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
 * One coin task row: its title, its coins and its button, the button greyed once the task is
 * collected (status 3). The caller sets the click listener.
 */
public class CoinTaskView extends LinearLayout {

    private final TextView titleView;
    private final TextView coinView;
    private final TextView buttonView;
    private final GradientDrawable buttonBg = new GradientDrawable();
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
        // Width 0 with weight 1 lets the title take whatever the coin text and button leave, so a
        // long title is cut on its single line instead of pushing them out.
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        coinView = new TextView(context);
        coinView.setTextSize(12);
        coinView.setTextColor(0xFFFF8C00);
        coinView.setPadding(0, 0, ScreenUtil.dp2px(8), 0);
        addView(coinView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        buttonView = new TextView(context);
        buttonView.setTextSize(12);
        buttonView.setTextColor(Color.WHITE);
        buttonView.setGravity(Gravity.CENTER);
        int horizontalPadding = ScreenUtil.dp2px(12);
        buttonView.setPadding(horizontalPadding, ScreenUtil.dp2px(4), horizontalPadding, ScreenUtil.dp2px(4));
        buttonBg.setCornerRadius(ScreenUtil.dp2px(14));
        // This same GradientDrawable instance stays the background, so setColor in setTask
        // repaints the button without setting a new background.
        buttonView.setBackground(buttonBg);
        addView(buttonView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setTask(CoinTask task) {
        this.task = task;
        titleView.setText(task == null ? "" : task.getTitle());
        buttonView.setText(task == null ? "" : task.getButton());
        // A zero coin count hides the coin text by emptying it; otherwise the prefix and count are
        // joined, e.g. prefix "+" and 50 give "+50".
        coinView.setText(task == null || task.getCoinShow() == 0 ? "" : task.getCoinShowPrefix() + task.getCoinShow());
        // Any status other than 3, and a null task, keeps the orange colour.
        buttonBg.setColor(task != null && task.getStatus() == 3 ? 0xFFBBBBBB : 0xFFFF5C2C);
    }

    public CoinTask getTask() {
        return task;
    }
}
