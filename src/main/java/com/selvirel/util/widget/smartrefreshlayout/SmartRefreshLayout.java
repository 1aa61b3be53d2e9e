/*
 * A pull-to-refresh container: a downward drag becomes an offset applied to both the header
 * spinner and the content, and releasing past headerHeight enters the refreshing state.
 * onInterceptTouchEvent takes the gesture only after the finger passes touch slop while the
 * content can't scroll further up. onTouchEvent then tracks the drag with damping. moveTo is the
 * only writer of offset, and finishRefresh animates back to zero and unlocks touches.
 */
package com.selvirel.util.widget.smartrefreshlayout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.selvirel.util.ScreenUtil;
import com.selvirel.util.widget.smartrefreshlayout.api.RefreshLayout;
import com.selvirel.util.widget.smartrefreshlayout.listener.OnRefreshListener;

/**
 * 下拉刷新：包裹一个可滚动的子 View，子 View 在顶部时下拉超过头部高度松手即刷新
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {
    private final ProgressBar header;
    private final int headerHeight = ScreenUtil.dp2px(60);
    private final int touchSlop;
    private OnRefreshListener listener;
    /**
     * While true, both touch handlers return false, so no gesture can disturb the spinner until
     * finishRefresh runs.
     */
    private boolean refreshing;
    private boolean dragging;
    /**
     * Reference y for the drag; the intercept path resets it when dragging begins, so the offset
     * counts only the motion beyond the slop.
     */
    private float downY;
    private float offset;
    private ValueAnimator animator;
    /**
     * Kept in a field so removeCallbacks can match the exact instance that finishRefresh(int)
     * posted.
     */
    private final Runnable finishRunnable = this::finishRefresh;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = new ProgressBar(context);
        header.setIndeterminate(true);
        int size = ScreenUtil.dp2px(28);
        addView(header, new LayoutParams(size, size));
        moveTo(0);
    }

    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * The content is the first child that isn't the built-in header; with no other child the
     * result is null, which every caller checks.
     */
    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != header) {
                return getChildAt(i);
            }
        }
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both children are measured, but this layout takes its size from the content alone; the
        // header only overlays it.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        View content = content();
        int w = content == null ? 0 : content.getMeasuredWidth();
        int h = content == null ? 0 : content.getMeasuredHeight();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View content = content();
        if (content != null) {
            content.layout(0, 0, r - l, b - t);
        }
        // The header is centred horizontally and sits above the top edge, centred in a band
        // headerHeight tall: with 60 dp and a 28 dp spinner its top is -44 dp, so a 60 dp
        // translation puts its centre at 30 dp.
        int left = (r - l - header.getMeasuredWidth()) / 2;
        int top = -(headerHeight + header.getMeasuredHeight()) / 2;
        header.layout(left, top, left + header.getMeasuredWidth(), top + header.getMeasuredHeight());
    }

    private void moveTo(float y) {
        offset = y;
        header.setTranslationY(y);
        // INVISIBLE rather than GONE keeps the header measured, because measureChildren skips GONE
        // children.
        header.setVisibility(y > 0 ? VISIBLE : INVISIBLE);
        View content = content();
        if (content != null) {
            content.setTranslationY(y);
        }
    }

    /**
     * Cancelling first stops a running animation from overwriting the new target; the new
     * animation starts from the current offset, so nothing jumps.
     */
    private void animateTo(float y) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(offset, y).setDuration(250);
        animator.addUpdateListener(a -> moveTo((float) a.getAnimatedValue()));
        animator.start();
    }

    private boolean canChildScrollUp() {
        View content = content();
        return content != null && content.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (refreshing || !isEnabled()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // A downward move past slop with the content already at its top starts a pull;
                // resetting downY here makes the first tracked move start from zero offset.
                if (ev.getY() - downY > touchSlop && !canChildScrollUp()) {
                    downY = ev.getY();
                    dragging = true;
                }
                break;
            default:
                dragging = false;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (refreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                // Claiming ACTION_DOWN keeps the rest of the gesture coming here when no child
                // took it.
                return true;
            case MotionEvent.ACTION_MOVE:
                // For the clamp below, an 80 px finger move gives a 40 px offset; at density 2.75
                // the cap is 330 px, and an upward move clamps to 0.
                dragging = true;
                // 阻尼：手指移动距离的一半，最多两倍头部高度
                moveTo(Math.max(0, Math.min((ev.getY() - downY) / 2, headerHeight * 2)));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // At density 2.75 headerHeight is 165 px, so a 300 px pull (offset 150) springs
                // back, while 340 px (offset 170) refreshes.
                if (offset >= headerHeight) {
                    startRefresh();
                } else {
                    animateTo(0);
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    /**
     * The flag is set before the listener runs, so a finishRefresh called synchronously inside
     * onRefresh still takes effect.
     */
    private void startRefresh() {
        refreshing = true;
        animateTo(headerHeight);
        if (listener != null) {
            listener.onRefresh(this);
        }
    }

    /**
     * 自动刷新：显示头部并回调监听
     */
    public void autoRefresh() {
        // Ignored while a refresh is running, so the listener is never called twice for one
        // refresh.
        if (!refreshing) {
            startRefresh();
        }
    }

    @Override
    public void finishRefresh() {
        // Cancels any pending delayed finish so it can't fire again after this immediate one.
        removeCallbacks(finishRunnable);
        refreshing = false;
        animateTo(0);
    }

    @Override
    public void finishRefresh(int delayMs) {
        removeCallbacks(finishRunnable);
        // Replaces any earlier pending finish, so only the latest delay counts.
        postDelayed(finishRunnable, delayMs);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops the pending finish and stops the animator so neither touches the view after
        // detach.
        removeCallbacks(finishRunnable);
        if (animator != null) {
            animator.cancel();
        }
    }
}
