/*
 * A child FrameLayout holds every page stacked with only the current one visible, and a
 * LinearLayout of dots sits over its bottom edge. setSlideAdapter rebuilds pages and dots from the
 * adapter; schedule posts the single next Runnable, and showNext slides the current page out to
 * the left and the target in from the right, then calls schedule again. Values set by
 * setInfiniteScroll and setTimePeriod are read the next time schedule runs.
 */
package com.selvirel.video.qkdbase.widget.slidview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.selvirel.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A slideshow of the adapter's pages with a line of dots. With autoplay on, it slides to the
 * next page every period; with infinite scroll it wraps from the last page to the first.
 */
public class BannerSlideShowView extends FrameLayout {

    private final FrameLayout pages;
    private final LinearLayout dots;
    /**
     * In the same order as the dots' children, so current indexes both.
     */
    private final List<View> pageViews = new ArrayList<>();
    private SlideViewAdapter adapter;
    private boolean autoPlay;
    private boolean infiniteScroll;
    private int periodSeconds = 3;
    private int current;
    /**
     * A single Runnable instance, so removeCallbacks(next) can always cancel a pending slide.
     */
    private final Runnable next = this::showNext;

    public BannerSlideShowView(Context context) {
        this(context, null);
    }

    public BannerSlideShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pages = new FrameLayout(context);
        addView(pages, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        dots = new LinearLayout(context);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.bottomMargin = ScreenUtil.dp2px(6);
        addView(dots, lp);
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        schedule();
    }

    public void setDotLinVisible(boolean visible) {
        dots.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setInfiniteScroll(boolean infiniteScroll) {
        this.infiniteScroll = infiniteScroll;
    }

    public void setTimePeriod(int seconds) {
        // Clamped to at least 1 second, which also keeps the wait longer than the 300 ms slide.
        periodSeconds = Math.max(seconds, 1);
    }

    /** An adapter with the same content as the current one is ignored. */
    public void setSlideAdapter(SlideViewAdapter newAdapter) {
        // isChange returning false means the same content, so the pages and the current position
        // are kept.
        if (adapter != null && newAdapter != null && !adapter.isChange(newAdapter)) {
            return;
        }
        adapter = newAdapter;
        pages.removeAllViews();
        pageViews.clear();
        dots.removeAllViews();
        current = 0;
        int count = adapter == null || adapter.getDatas() == null ? 0 : adapter.getDatas().size();
        for (int i = 0; i < count; i++) {
            View page = adapter.getViewHolder(i, pages).itemView;
            // A view can have only one parent, so a page still held by another container is
            // detached before addView.
            if (page.getParent() instanceof ViewGroup) {
                ((ViewGroup) page.getParent()).removeView(page);
            }
            // Only the first page starts visible; the rest stay GONE until showNext brings them
            // in.
            page.setVisibility(i == 0 ? VISIBLE : GONE);
            pages.addView(page, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            pageViews.add(page);
            View dot = new View(getContext());
            int size = ScreenUtil.dp2px(5);
            LinearLayout.LayoutParams dlp = new LinearLayout.LayoutParams(size, size);
            dlp.leftMargin = dlp.rightMargin = size / 2;
            dots.addView(dot, dlp);
        }
        updateDots();
        schedule();
    }

    private void updateDots() {
        for (int i = 0; i < dots.getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == current ? 0xFFFFFFFF : 0x80FFFFFF);
            dots.getChildAt(i).setBackground(dot);
        }
    }

    private void schedule() {
        removeCallbacks(next);
        // Posts only with autoplay on and at least two pages; without infinite scroll it stops
        // once the last page is showing. Clearing callbacks first keeps repeated calls from
        // stacking timers.
        if (autoPlay && pageViews.size() > 1 && (infiniteScroll || current < pageViews.size() - 1)) {
            postDelayed(next, periodSeconds * 1000L);
        }
    }

    private void showNext() {
        // Wraps to 0 after the last page: with 3 pages, index 2 goes to 0.
        int target = current + 1 >= pageViews.size() ? 0 : current + 1;
        View out = pageViews.get(current);
        View in = pageViews.get(target);
        int width = getWidth();
        // When the slide ends the old page is hidden and its offset reset, ready to slide in again
        // from the right later.
        out.animate().translationX(-width).setDuration(300).withEndAction(() -> {
            out.setVisibility(GONE);
            out.setTranslationX(0);
        }).start();
        // The incoming page starts one view width to the right and slides to 0 over the same 300
        // ms.
        in.setTranslationX(width);
        in.setVisibility(VISIBLE);
        in.animate().translationX(0).setDuration(300).start();
        current = target;
        updateDots();
        schedule();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts autoplay after reattaching, since detaching removed the pending slide.
        schedule();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(next);
    }

    /**
     * Supplies the pages: setSlideAdapter counts them from getDatas() and takes each page from
     * getViewHolder's itemView.
     */
    public static abstract class SlideViewAdapter {
        protected Context context;
        protected List<View> datas;

        public SlideViewAdapter(Context context, List<View> datas) {
            this.context = context;
            this.datas = datas;
        }

        public List<View> getDatas() {
            return datas;
        }

        /** position is always a real index, 0 to size - 1. */
        public abstract SlideViewHolder getViewHolder(int position, ViewGroup container);

        public abstract boolean isChange(SlideViewAdapter newAdapter);

        public abstract void setData(List data);
    }

    public static class SlideViewHolder {
        public final View itemView;

        public SlideViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }
}
