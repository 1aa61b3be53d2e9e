/*
 * A ScrollView that passes each scroll position change, after the base class has handled it, to
 * one optional listener.
 */
package com.selvirel.swtj.widgets;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ScrollView;

import androidx.annotation.RequiresApi;

public class QScrollView extends ScrollView {

    /**
     * There is one listener: setting a new one replaces the old one, and setting null turns
     * forwarding off.
     */
    private OnScrollChangedListener scrollListener;

    public QScrollView(Context context) {
        super(context);
    }

    public QScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public QScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    public void setOnScrollChangedListener(OnScrollChangedListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    /**
     * The arguments are the new and old horizontal and vertical scroll offsets, as ScrollView
     * passes them.
     */
    public interface OnScrollChangedListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }
}
