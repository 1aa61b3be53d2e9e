package android.support.design.widget;

import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * 形似 Toast 的 Snackbar：圆角深色底、文字居中。时长约定与 Snackbar 相反：0 = 短，-1 = 长
 */
public class MySnackbar {
    private final Snackbar snackbar;

    private MySnackbar(Snackbar snackbar) {
        this.snackbar = snackbar;
    }

    public static MySnackbar make(View parent, CharSequence text, int duration) {
        Snackbar snackbar = Snackbar.make(parent, text, duration == -1 ? Snackbar.LENGTH_LONG : Snackbar.LENGTH_SHORT);
        View view = snackbar.getView();
        float density = view.getResources().getDisplayMetrics().density;
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xCC000000);
        bg.setCornerRadius(8 * density);
        view.setBackground(bg);
        TextView tv = view.findViewById(android.support.design.R.id.snackbar_text);
        if (tv != null) {
            tv.setGravity(Gravity.CENTER);
            tv.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        }
        return new MySnackbar(snackbar);
    }

    public void show() {
        snackbar.show();
    }
}
