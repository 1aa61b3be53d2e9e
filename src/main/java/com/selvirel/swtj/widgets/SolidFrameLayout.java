/*
 * A FrameLayout that never consumes touch events in its own onTouchEvent.
 */
package com.selvirel.swtj.widgets;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

public class SolidFrameLayout extends FrameLayout {

    public SolidFrameLayout(@NonNull Context context) {
        super(context);
    }

    public SolidFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SolidFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public SolidFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * 不消费触摸事件，交由父布局处理
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false means this view does not take the gesture, so after ACTION_DOWN the rest
        // of that gesture goes to the parent, while children can still consume it first.
        return false;
    }
}
