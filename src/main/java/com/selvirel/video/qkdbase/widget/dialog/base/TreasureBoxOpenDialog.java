/*
 * Builds its whole view in code: a white rounded card with the coin line, an optional extra-coins
 * line and a full-width orange button. The button dismisses the dialog first and then runs the
 * cancel listener. The dialog accepts every page and builds no constraint.
 */
package com.selvirel.video.qkdbase.widget.dialog.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvirel.util.ScreenUtil;
import com.selvirel.video.qkdbase.R;
import com.selvirel.video.qkdbase.util.CodeInflaterUtils;

/**
 * The opened treasure box: "恭喜获得N金币", the extra coins if any, and a button that closes it.
 */
public class TreasureBoxOpenDialog extends BaseDialog {

    private View.OnClickListener cancelListener;

    public TreasureBoxOpenDialog(Activity activity, int coinAdd, int coinAddExtra) {
        super(activity, R.style.DialogTransparent);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        int pad = ScreenUtil.dp2px(24);
        content.setPadding(pad, pad, pad, pad);
        content.setBackground(round(Color.WHITE, 12));
        // The card is at least 270 dp wide, and wider if its content needs it.
        content.setMinimumWidth(ScreenUtil.dp2px(270));
        content.addView(CodeInflaterUtils.text(activity, "恭喜获得" + coinAdd + "金币", 20, 0xFFFF5C2C));
        // Zero or negative extra coins leave out the second line, e.g. 100 and 0 show only the
        // first line.
        if (coinAddExtra > 0) {
            TextView extra = CodeInflaterUtils.text(activity, "额外奖励" + coinAddExtra + "金币", 14, 0xFF666666);
            extra.setPadding(0, ScreenUtil.dp2px(8), 0, 0);
            content.addView(extra);
        }
        TextView button = CodeInflaterUtils.text(activity, "开心收下", 16, Color.WHITE);
        button.setBackground(round(0xFFFF5C2C, 22));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtil.dp2px(44));
        lp.topMargin = ScreenUtil.dp2px(20);
        content.addView(button, lp);
        // The cancel listener runs only from this button, after dismiss.
        button.setOnClickListener(v -> {
            dismiss();
            if (cancelListener != null) {
                cancelListener.onClick(v);
            }
        });
        setContentView(content);
        // A tap outside does nothing; back still cancels the dialog without running the cancel
        // listener.
        setCanceledOnTouchOutside(false);
    }

    public void setCancelListener(View.OnClickListener listener) {
        cancelListener = listener;
    }

    /**
     * Radius is given in dp and converted, e.g. 12 for the card and 22 for the 44 dp button, which
     * is half its height and so rounds its ends fully.
     */
    private static GradientDrawable round(int color, int radiusDp) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(ScreenUtil.dp2px(radiusDp));
        return drawable;
    }

    @Override
    public DialogConstraintImp buildReal(Context context) {
        // Returns no constraint, so showReal just shows through DialogManager.
        return null;
    }

    @Override
    public int getPriority() {
        return 0;
    }

    @Override
    public boolean checkCanShow(QKPageConfig.TargetView target) {
        // Accepts any page, so only whether the Activity is alive decides.
        return true;
    }
}
