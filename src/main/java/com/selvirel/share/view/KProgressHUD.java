/*
 * Builds a loading dialog in code: a vertical box holding a spinner and a label, inside a
 * title-less Dialog with a transparent window and no dim. The constructor applies the wheel style
 * and makes the dialog non-cancellable. Setters return this, so calls can be chained before show.
 */
package com.selvirel.share.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selvirel.util.ScreenUtil;

/**
 * 加载中对话框：create(Context) 创建，set...(...) 设置，show() 显示，dismiss() 关闭
 */
public class KProgressHUD {

    public enum Style {
        PROGRESS_WHEEL, PROGRESS_QKD, PROGRESS_FLOWERS
    }

    private final Context context;
    private final Dialog dialog;
    private final TextView label;
    private final LinearLayout box;

    private KProgressHUD(Context context) {
        this.context = context;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        // dp2px gives 16dp padding and a 90dp minimum square at any screen density.
        int pad = ScreenUtil.dp2px(16);
        box.setPadding(pad, pad, pad, pad);
        box.setMinimumWidth(ScreenUtil.dp2px(90));
        box.setMinimumHeight(ScreenUtil.dp2px(90));
        box.addView(new ProgressBar(context));
        label = new TextView(context);
        label.setTextColor(Color.WHITE);
        // The label starts hidden, so a HUD without setLabel shows only the spinner.
        label.setVisibility(TextView.GONE);
        box.addView(label);
        dialog.setContentView(box);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Dim 0 leaves the screen behind at full brightness; setDimAmount can change this
            // later.
            window.setDimAmount(0f);
        }
        dialog.setCancelable(false);
        setStyle(Style.PROGRESS_WHEEL);
    }

    public static KProgressHUD create(Context context) {
        return new KProgressHUD(context);
    }

    /**
     * PROGRESS_WHEEL 为深色圆角底，其余样式无底色
     */
    public KProgressHUD setStyle(Style style) {
        if (style == Style.PROGRESS_WHEEL) {
            GradientDrawable bg = new GradientDrawable();
            // 0xCC000000 is ARGB black with alpha 204 of 255, about 80% opaque.
            bg.setColor(0xCC000000);
            bg.setCornerRadius(ScreenUtil.dp2px(10));
            box.setBackground(bg);
        } else {
            // PROGRESS_QKD and PROGRESS_FLOWERS both take this branch and keep the same spinner,
            // so they look alike.
            box.setBackground(null);
        }
        return this;
    }

    public KProgressHUD setCancellable(boolean cancellable) {
        dialog.setCancelable(cancellable);
        // Back-press cancel and outside-touch cancel both follow this one flag.
        dialog.setCanceledOnTouchOutside(cancellable);
        return this;
    }

    public KProgressHUD setLabel(String text) {
        label.setText(text);
        // Null or empty text hides the label, so it takes no space.
        label.setVisibility(TextUtils.isEmpty(text) ? TextView.GONE : TextView.VISIBLE);
        return this;
    }

    public KProgressHUD setDimAmount(float dimAmount) {
        Window window = dialog.getWindow();
        if (window != null) {
            window.setDimAmount(dimAmount);
        }
        return this;
    }

    public KProgressHUD show() {
        // A finishing activity gets no dialog; the call just returns.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return this;
        }
        // Repeated show calls do nothing while the dialog is up.
        if (!dialog.isShowing()) {
            dialog.show();
        }
        return this;
    }

    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
