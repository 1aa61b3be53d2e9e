/*
 * Assembles the list empty/loading view without XML and returns a FrameLayout whose children
 * callers find by the R.id values set here and show or hide themselves. The static text helper
 * styles every TextView the same way. All sizes go through ScreenUtil.dp2px, so they scale with
 * screen density.
 */
package com.selvirel.video.qkdbase.util;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selvirel.util.ScreenUtil;
import com.selvirel.video.qkdbase.R;

/**
 * Builds views in code.
 */
public class CodeInflaterUtils {

    private static final int WRAP = ViewGroup.LayoutParams.WRAP_CONTENT;

    /**
     * The list empty/loading view: a loading row (ll_wait), and a centred column with the
     * picture (img_empty), a title (tv_empty_title), the hint (tv_empty) and the action
     * (tv_action); plus the loading_empty_view slot.
     */
    public static FrameLayout createEmptyView(Context context) {
        FrameLayout root = new FrameLayout(context);

        LinearLayout wait = new LinearLayout(context);
        wait.setId(R.id.ll_wait);
        wait.setGravity(Gravity.CENTER);
        wait.addView(new ProgressBar(context), ScreenUtil.dp2px(24), ScreenUtil.dp2px(24));
        TextView loading = text(context, "加载中...", 14, 0xFF999999);
        loading.setPadding(ScreenUtil.dp2px(8), 0, 0, 0);
        wait.addView(loading);
        // Starts hidden, so a new view shows only the empty column until the loading row is made
        // visible.
        wait.setVisibility(android.view.View.GONE);
        root.addView(wait, new FrameLayout.LayoutParams(WRAP, WRAP, Gravity.CENTER));

        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER_HORIZONTAL);
        SimpleDraweeView image = new SimpleDraweeView(context);
        image.setId(R.id.img_empty);
        column.addView(image, ScreenUtil.dp2px(150), ScreenUtil.dp2px(120));
        TextView title = text(context, "", 16, 0xFF333333);
        title.setId(R.id.tv_empty_title);
        // Hidden at first; setting a title text does not show it, so its visibility must also be
        // changed.
        title.setVisibility(android.view.View.GONE);
        column.addView(title);
        TextView empty = text(context, "", 14, 0xFF999999);
        empty.setId(R.id.tv_empty);
        empty.setPadding(0, ScreenUtil.dp2px(12), 0, 0);
        column.addView(empty);
        // Only the label and padding are set here; no click listener is attached, so one must be
        // added through tv_action.
        TextView action = text(context, "刷新", 14, 0xFFFF5C5C);
        action.setId(R.id.tv_action);
        action.setPadding(ScreenUtil.dp2px(24), ScreenUtil.dp2px(8), ScreenUtil.dp2px(24), ScreenUtil.dp2px(8));
        LinearLayout.LayoutParams actionLp = new LinearLayout.LayoutParams(WRAP, WRAP);
        actionLp.topMargin = ScreenUtil.dp2px(12);
        column.addView(action, actionLp);
        root.addView(column, new FrameLayout.LayoutParams(WRAP, WRAP, Gravity.CENTER));

        // Added last and filling the parent, so the slot is drawn above both the loading row and
        // the column.
        RelativeLayout slot = new RelativeLayout(context);
        slot.setId(R.id.loading_empty_view);
        root.addView(slot, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return root;
    }

    /** A centred TextView of the given text, size (sp) and colour. */
    public static TextView text(Context context, String text, int sp, int color) {
        TextView view = new TextView(context);
        view.setText(text);
        // setTextSize(float) reads the value as sp; colours are ARGB ints, e.g. 0xFF999999 is
        // opaque grey.
        view.setTextSize(sp);
        view.setTextColor(color);
        view.setGravity(Gravity.CENTER);
        return view;
    }
}
