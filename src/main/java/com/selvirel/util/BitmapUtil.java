/*
 * Renders a laid-out View into a new ARGB_8888 bitmap at 4 bytes per pixel, so a 1080 by 1920 view
 * needs about 8.3 MB.
 */
package com.selvirel.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

public class BitmapUtil {

    /**
     * 把已布局的 View 画成 Bitmap，未布局时返回 null
     */
    public static Bitmap getViewBitmap(View view) {
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
