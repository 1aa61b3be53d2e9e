/*
 * An overlay that darkens its whole area with a shade color and cuts a transparent rounded
 * rectangle out of that shade. It also swallows every touch, so the views beneath it cannot be
 * tapped. Callers position the hole with setRect and may set the corner radius and the shade
 * color.
 */
package com.selvirel.swtj.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

public class GuideView extends FrameLayout {

    private PorterDuffXfermode clearXfermode;
    private Paint paint;
    private RectF rect;
    /**
     * The default shade is black with alpha 0xB3, which is 179 of 255, about 70% opaque.
     */
    private int shadeColor = 0xB3000000;

    public GuideView(@NonNull Context context) {
        this(context, null);
    }

    public GuideView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GuideView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public GuideView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        // The hole starts as a 100 by 100 pixel square at the top-left corner until setRect is
        // called.
        rect = new RectF(0, 0, 100, 100);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        paint.setStyle(Paint.Style.FILL);
        clearXfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
        // A software layer gives the view its own bitmap, so the CLEAR mode in onDraw erases only
        // the shade drawn into that bitmap.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // FrameLayout skips onDraw by default, and this line turns it back on.
        setWillNotDraw(false);
    }

    public void setRect(float left, float top, float right, float bottom) {
        rect.set(left, top, right, bottom);
        // The redraw request makes the new hole appear right away.
        invalidate();
    }

    private float radiusX;
    private float radiusY;

    /**
     * The radius takes effect on the next draw, for example the one that setRect triggers.
     */
    public void setRadius(float radius) {
        radiusX = radius;
        radiusY = radius;
    }

    public void setShadeColor(int shadeColor) {
        this.shadeColor = shadeColor;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // An empty rect, for example one where left equals right, draws no shade at all and leaves
        // the overlay transparent.
        if (!rect.isEmpty()) {
            canvas.drawColor(shadeColor);
            paint.setXfermode(clearXfermode);
            canvas.drawRoundRect(rect, radiusX, radiusY, paint);
            // The mode is reset so the paint is not left in CLEAR for later draws.
            paint.setXfermode(null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch is consumed, including touches inside the hole.
        return true;
    }
}
