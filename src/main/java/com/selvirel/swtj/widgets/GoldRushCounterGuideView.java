/*
 * Covers its area with a dimming layer that has a circular hole around a target view, a pulsing
 * hand image near it and, once downloaded, a guide bubble image below it. startGuide reads the
 * target's window position and size into highlightRect, starts an endless scale animation whose
 * updates rebuild handMatrix and redraw, and starts the bubble download whose callback fills
 * guideBitmap and bubbleRect. onDraw paints nothing until a hand bitmap and a non-empty
 * highlightRect exist. A tap in the right place removes the view, and detaching stops the
 * animation and frees the hand bitmap.
 */
package com.selvirel.swtj.widgets;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.Nullable;

import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.selvirel.swtj.R;
import com.selvirel.util.LoadImageUtil;
import com.selvirel.util.ScreenUtil;

/**
 * 功能：高亮目标 View 的引导蒙层
 */
public class GoldRushCounterGuideView extends View implements ValueAnimator.AnimatorUpdateListener {

    private static final String guideImageUrl = "http://static.cdn.example/image/2021/02/24/60363bc98e21e.png";

    private Paint paint;
    /**
     * 手的图片
     */
    private Bitmap handBitmap;
    /**
     * 手的变换矩阵
     */
    private Matrix handMatrix;
    /**
     * 手的缩放动画
     */
    private ValueAnimator zoomAnimator;
    /**
     * 需要高亮的View区域
     */
    private Rect highlightRect;
    /**
     * 使Paint 画图后 擦除自己交叉的部分的特性
     */
    private PorterDuffXfermode clearXfermode;
    //引导气泡
    private Bitmap guideBitmap;
    /**
     * bubbleRect is the area the bubble image is stretched into, and it stays null until a
     * download succeeds.
     */
    private RectF bubbleRect;

    public GoldRushCounterGuideView(Context context) {
        this(context, null);
    }

    public GoldRushCounterGuideView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoldRushCounterGuideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        handBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.ic_guide_hand);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        paint.setStyle(Paint.Style.FILL);
        handMatrix = new Matrix();
        clearXfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
        //使用软件图层绘制
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    /**
     * Returns with nothing changed when targetView is null, sits at x or y of zero or less in the
     * window, or still has no height after measuring. In those cases highlightRect, any running
     * animation and the bubble keep their previous state.
     */
    public void startGuide(View targetView) {
        if (null == targetView) {
            return;
        }
        int[] location = new int[2];
        targetView.getLocationInWindow(location);
        int x = location[0];
        int y = location[1];
        if (x <= 0 || y <= 0) {
            return;
        }
        int targetHeight = targetView.getMeasuredHeight();
        int targetWidth = targetView.getMeasuredWidth();
        if (targetWidth <= 0 || targetHeight <= 0) {
            // An unmeasured target is measured with UNSPECIFIED specs so it takes its preferred
            // size. Only the height is checked again, and a zero width leaves highlightRect empty,
            // so onDraw draws nothing.
            targetView.measure(View.MeasureSpec.makeMeasureSpec(ScreenUtil.getScreenWidth(), View.MeasureSpec.UNSPECIFIED)
                    , View.MeasureSpec.makeMeasureSpec(ScreenUtil.getScreenHeight(), View.MeasureSpec.UNSPECIFIED));
            targetHeight = targetView.getMeasuredHeight();
            targetWidth = targetView.getMeasuredWidth();
            if (targetHeight <= 0) {
                return;
            }
        }
        loadGuideBitmap();
        // highlightRect holds the target's bounds in window coordinates. For example, a 200x80
        // target at (40, 300) gives (40, 300, 240, 380).
        highlightRect = new Rect(x, y, x + targetWidth, y + targetHeight);
        // Sets the hand's first position before any animation frame. Each frame then resets it
        // using a different offset from the same corner.
        handMatrix.setTranslate(highlightRect.left + ScreenUtil.dp2px(100f), highlightRect.top + ScreenUtil.dp2px(93f));
        // Cancelling the previous animator stops it from still rewriting handMatrix when
        // startGuide runs again.
        if (zoomAnimator != null) {
            zoomAnimator.cancel();
        }
        // The scale runs from 1 to 0.9 in 600 ms and back, repeating without end, so one full
        // pulse takes 1200 ms until detaching cancels it.
        zoomAnimator = ValueAnimator.ofFloat(1, 0.9f);
        zoomAnimator.addUpdateListener(this);
        zoomAnimator.setDuration(600);
        zoomAnimator.setRepeatMode(ValueAnimator.REVERSE);
        zoomAnimator.setRepeatCount(ValueAnimator.INFINITE);
        zoomAnimator.start();
        invalidate();
    }

    private void loadGuideBitmap() {
        LoadImageUtil.downloadImage(ImageRequestBuilder
            .newBuilderWithSource(Uri.parse(guideImageUrl))
            .setProgressiveRenderingEnabled(false)
            .build(), new LoadImageUtil.ImageDownloadStatusListener() {
            @Override
            public void onDownloadFailed() {
            }

            @Override
            public void onDownloadSuccess(@Nullable Bitmap bitmap) {
                // Nothing is shown if the download yields no bitmap or the view has already been
                // removed from its parent.
                if (bitmap == null) {
                    return;
                }
                if (getParent() == null) {
                    return;
                }
                guideBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight());
                invalidate();
                // The bubble is 324 by 70 dp, centered horizontally on the highlight and 8 dp
                // below it. At density 3 with the highlight centered at x 540, it spans x 54 to
                // 1026.
                int guideWidth = ScreenUtil.dp2px(324f);
                int guideHeight = ScreenUtil.dp2px(70f);
                int left = highlightRect.centerX() - guideWidth / 2;
                int top = highlightRect.bottom + ScreenUtil.dp2px(8f);
                bubbleRect = new RectF(left, top, left + guideWidth, top + guideHeight);
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isGuideInvalid()) {
            return;
        }
        // The whole view is first covered with translucent black.
        canvas.drawColor(0xb3000000);
        // With CLEAR, the circle erases the dimming instead of painting over it, leaving a hole.
        // The radius is the larger half side plus 5 dp, so a 200x80 target gets 100 px plus 5 dp.
        paint.setXfermode(clearXfermode);
        canvas.drawCircle(highlightRect.centerX(), highlightRect.centerY(),
            Math.max(highlightRect.width() / 2, highlightRect.height() / 2) + ScreenUtil.dp2px(5f), paint);
        // Removing the xfermode again lets the bitmaps below draw normally.
        paint.setXfermode(null);

        paint.setTextSize(ScreenUtil.dp2px(20f));
        paint.setColor(0xffffffff);
        paint.setTextAlign(Paint.Align.CENTER);
        // The bubble is drawn only after its download has filled both the bitmap and its
        // rectangle.
        if (guideBitmap != null && bubbleRect != null) {
            canvas.drawBitmap(guideBitmap, null, bubbleRect, null);
        }
        // The hand is drawn last, so it sits above the dimming and the bubble.
        canvas.drawBitmap(handBitmap, handMatrix, null);
    }

    private boolean isGuideInvalid() {
        // True until startGuide sets a non-empty highlight, and true again after detaching
        // recycles the hand bitmap.
        return handBitmap == null || handBitmap.isRecycled() || highlightRect == null || highlightRect.width() <= 0 || highlightRect.height() <= 0;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        Object val = animation.getAnimatedValue();
        if (val instanceof Float) {
            float scale = (float) val;
            // Each frame rebuilds the matrix from a fresh translation and then scales it.
            // postScale scales about the origin, so the offset shrinks along with the size: at
            // scale 0.9, a 440 px translation becomes 396 px.
            handMatrix.setTranslate(highlightRect.left + ScreenUtil.dp2px(120f), highlightRect.top + ScreenUtil.dp2px(110f));
            //重置平移后再缩放
            handMatrix.postScale(scale, scale);
            invalidate();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // After detaching, the hand bitmap is gone and init does not run again, so a reattached
        // view draws nothing.
        if (zoomAnimator != null) {
            zoomAnimator.cancel();
            zoomAnimator = null;
        }
        if (handBitmap != null && !handBitmap.isRecycled()) {
            handBitmap.recycle();
            handBitmap = null;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float eventX = event.getRawX();
        float eventY = event.getRawY();
        // Only ACTION_UP does anything, but every touch is consumed by the return value, so views
        // under the overlay receive no touches while it is attached.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
                ViewParent viewParent = getParent();
                if (!(viewParent instanceof ViewGroup)) {
                    break;
                }
                //没有高亮区域或点击在高亮区域内时移除引导
                if (highlightRect == null || highlightRect.contains((int) eventX, (int) eventY)) {
                    try {
                        ((ViewGroup) viewParent).removeView(this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
        return true;
    }
}
