/*
 * The checked state comes from CompoundButton; being clickable lets its click handling toggle it,
 * and the setChecked override triggers a redraw. onDraw paints the track and thumb from isChecked
 * alone, scaled to whatever size onMeasure settled on.
 */
package com.selvirel.video.qkdbase.widget.switchbutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import com.selvirel.util.ScreenUtil;

/**
 * An on/off switch drawn as a rounded track with a round thumb; a tap toggles it.
 */
public class SwitchButton extends CompoundButton {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setBackground(null);
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Defaults to 46x26 dp; resolveSize keeps an exact size from the parent and caps the
        // default at an at-most limit.
        setMeasuredDimension(resolveSize(ScreenUtil.dp2px(46), widthMeasureSpec), resolveSize(ScreenUtil.dp2px(26), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight(), w = getWidth(), r = h / 2;
        track.set(0, 0, w, h);
        paint.setColor(isChecked() ? 0xFF4CD964 : 0xFFDDDDDD);
        canvas.drawRoundRect(track, r, r, paint);
        paint.setColor(0xFFFFFFFF);
        // The thumb's centre sits r in from the matching end and its radius is 2 dp smaller: at 26
        // dp high it is 11 dp.
        canvas.drawCircle(isChecked() ? w - r : r, r, r - ScreenUtil.dp2px(2), paint);
    }
}
