/*
 * The gravity and offsets are static, so they apply to every later toast from this class until
 * setGravity is called again.
 */
package com.selvirel.share.util;

import android.widget.Toast;

import com.selvirel.util.ContextUtil;

/**
 * 自定义位置的 Toast：setGravity 对之后的 Toast 生效；show 为长时，showShort 为短时
 */
public class ToastUtils {
    /**
     * -1 means no custom gravity, so toasts keep the system position. Passing -1 to setGravity
     * restores this.
     */
    private static int gravity = -1;
    private static int xOffset;
    private static int yOffset;

    public static void setGravity(int gravity, int xOffset, int yOffset) {
        ToastUtils.gravity = gravity;
        ToastUtils.xOffset = xOffset;
        ToastUtils.yOffset = yOffset;
    }

    public static void show(CharSequence text) {
        show(text, Toast.LENGTH_LONG);
    }

    public static void showShort(CharSequence text) {
        show(text, Toast.LENGTH_SHORT);
    }

    private static void show(CharSequence text, int duration) {
        Toast toast = Toast.makeText(ContextUtil.getContext(), text, duration);
        if (gravity != -1) {
            // Offsets take effect only when a gravity is set.
            toast.setGravity(gravity, xOffset, yOffset);
        }
        toast.show();
    }
}
