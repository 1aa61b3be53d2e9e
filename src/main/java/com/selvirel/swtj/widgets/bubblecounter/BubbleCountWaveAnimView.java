/*
 * Draws a wave whose level follows a 0–1 progress value, clips it to a circle, and paints a
 * downloaded image over it. The image comes from a fixed URL and is stored in the app's external
 * movies folder, under a name made from the URL's MD5. On each draw, getBgBmp either returns the
 * decoded image or starts a download and returns null, and nothing is drawn until the image
 * exists. loadBitmap builds the bounds, the circle mask and the off-screen wave bitmap at the
 * view's current size. Each running frame redraws the wave into that bitmap, masks it, draws it,
 * and schedules the next frame 30 ms later; start, stop and setProgress drive this from outside.
 */
package com.selvirel.swtj.widgets.bubblecounter;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.os.Environment;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.norvarel.framework.core.utils.ScreenUtil;
import com.norvarel.qu.open.mdownload.real.IDownCallback;
import com.norvarel.qu.open.mdownload.real.QDown;
import com.norvarel.qu.open.single.utils.Md5Util;
import com.selvirel.sdk.util.HandleActionManager;
import com.selvirel.swtj.R;

import java.io.File;

public class BubbleCountWaveAnimView extends View {

    public static final String imageUrl = "http://static.example/image/2021/01/25/600e8695c121c.png";
    /**
     * First used to paint the circle into maskBitmap, then pointed at waveBitmap by loadBitmap, so
     * in drawWave every draw through it lands in waveBitmap.
     */
    private Canvas maskCanvas;
    private Paint paint;
    /**
     * DST_IN keeps destination pixels only where the source is opaque, so drawing maskBitmap with
     * it trims the wave to the circle.
     */
    private PorterDuffXfermode xfermode;
    private Bitmap bgBitmap;
    private Bitmap waveBitmap;
    private Bitmap maskBitmap;
    private LinearGradient gradient;
    /**
     * Both gradient colors are translucent white, and the bottom one is slightly more opaque.
     */
    private int startColor = 0x44FFFFFF;
    private int endColor = 0x55FFFFFF;
    private Rect bounds = new Rect();

    /**
     * waveWidth is one full wave period in pixels, and 0 means the view width is used. waveHeight
     * is the crest height above the waterline.
     */
    private float waveHeight = 0;
    private float waveWidth = 0;
    private float waveOffset = 0;
    private float waveSpeed = 0.1f;
    /**
     * The waterline sits at (1 - progress) of the wave bitmap's height, so 0 puts it at the bottom
     * and 1 at the top.
     */
    private float progress = 0;//0~1
    private Path wavePath;
    private boolean running = false;

    /**
     * The horizontal phase of the wave. It drops by a fixed step each frame and is wrapped in
     * drawWave so it stays within about one period.
     */
    private float waveShift = 0f;//偏移值
    private boolean downloading;//是否在下载图片中
    /**
     * Each failed download decrements this, and a new attempt is allowed while it is at least 0.
     * Starting from 2, this allows three attempts.
     */
    private int retryCount = 2;

    public BubbleCountWaveAnimView(@NonNull Context context) {
        this(context, null);
    }

    public BubbleCountWaveAnimView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BubbleCountWaveAnimView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
        init();
    }

    /**
     * getHeight() is still 0 while the constructor runs, so this gradient is replaced in
     * onSizeChanged.
     */
    private void init() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        paint.setStyle(Paint.Style.FILL);
        gradient = new LinearGradient(0, 0, 0, getHeight(),
                new int[]{startColor, endColor},
                new float[]{0.3f, 1.0f},
                Shader.TileMode.CLAMP);
        wavePath = new Path();
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    /**
     * Sets the defaults: the wave height is 4dp, the speed is 0.5 and the animation starts
     * automatically. The speed is clamped to 0.01–0.99, so a value of 1.5 becomes 0.99.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BubbleCountWaveAnimView);
        waveWidth = a.getDimension(R.styleable.BubbleCountWaveAnimView_bcw_wave_width, 0);
        waveHeight = a.getDimension(R.styleable.BubbleCountWaveAnimView_bcw_wave_height, ScreenUtil.dp2px(4f));
        waveOffset = a.getDimension(R.styleable.BubbleCountWaveAnimView_bcw_wave_offset, 0);
        waveSpeed = a.getFloat(R.styleable.BubbleCountWaveAnimView_bcw_wave_speed, 0.5f);
        waveSpeed = Math.max(.01f, Math.min(.99f, waveSpeed));
        progress = a.getFloat(R.styleable.BubbleCountWaveAnimView_bcw_progress, 0f);
        running = a.getBoolean(R.styleable.BubbleCountWaveAnimView_bcw_start_auto, true);
        a.recycle();
    }

    /**
     * When the parent imposes no exact size, each side falls back to 165dp, applied through
     * measureSize.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = measureSize(widthMeasureSpec, ScreenUtil.dip2px(165f));
        int height = measureSize(heightMeasureSpec, ScreenUtil.dip2px(165f));
        setMeasuredDimension(width, height);
    }

    /**
     * AT_MOST caps the size at the default, UNSPECIFIED takes the default and EXACTLY takes the
     * spec size as given. Example: AT_MOST 600 with default 495 gives 495.
     */
    private int measureSize(int measureSpec, int defaultSize) {
        int result;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        switch (specMode) {
            case MeasureSpec.AT_MOST:
                result = specSize > defaultSize ? defaultSize : specSize;
                break;
            case MeasureSpec.UNSPECIFIED:
                result = defaultSize;
                break;
            case MeasureSpec.EXACTLY:
            default:
                result = specSize;
                break;
        }
        return result;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The gradient made before layout had no height.
        gradient = new LinearGradient(0, 0, 0, h, new int[]{startColor, endColor}, new float[]{0.3f, 1.0f}, Shader.TileMode.CLAMP);
        // A period of 0 becomes one view width, so exactly one crest and one trough span the view.
        if (waveWidth <= 0) {
            waveWidth = w;
        }
        if (waveSpeed > waveWidth) {
            waveSpeed = waveSpeed % (waveWidth + 0.5f);
        }
        // Only the phase of the offset matters, so it is reduced to one period; for example, an
        // offset of 600 with a period of 495 becomes 105.
        if (waveOffset > waveWidth) {
            waveOffset = waveOffset % waveWidth;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A null result means the image is not ready yet, and then neither the wave nor the image
        // is drawn. The frame loop also stops until invalidate is called.
        Bitmap bgBitmap = getBgBmp();
        if (bgBitmap != null) {
            if (running) {
                // The wave is drawn first, so the image drawn afterwards sits on top of it.
                drawWave(canvas);
                advanceWave();
            }
            canvas.drawBitmap(this.bgBitmap, null, bounds, null);
        }
    }

    /**
     * The shift per frame is 0.75 × speed × period. With a speed of 0.5 and a period of 495 px,
     * that is 185.6 px to the left every 30 ms.
     */
    private void advanceWave() {
        if (running) {
            waveShift -= waveSpeed * 3f / 4f * waveWidth;
            postInvalidateDelayed(30);
        }
    }

    private void drawWave(Canvas canvas) {
        // Clears waveBitmap, because maskCanvas draws into it, so the previous frame's wave does
        // not remain.
        maskCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        wavePath.reset();
        float waveBmpHeight = waveBitmap.getHeight();
        // For example, a bitmap height of 495 with a progress of 0.4 puts the waterline at y =
        // 297.
        float waveAbsoluteY = (1 - progress) * waveBmpHeight;
        if (waveShift < -waveWidth) {
            // Java's % keeps the sign, so a shift of -600 with a period of 495 becomes -105. This
            // keeps startX near the left edge.
            waveShift = waveShift % waveWidth;
        }
        float startX = waveShift - waveOffset;
        wavePath.moveTo(startX, waveAbsoluteY);
        float x = startX;
        // Each pass adds one period: a crest (negative y is up) and then a trough, each half a
        // period wide. The loop runs one extra period past the right edge, so the shifted wave
        // still covers the whole bitmap.
        while (x < waveBitmap.getWidth() + waveWidth - waveShift) {
            //扩展一个周期用于循环位移
            wavePath.rQuadTo(waveWidth / 4f, -waveHeight, waveWidth / 2f, 0f);
            wavePath.rQuadTo(waveWidth / 4f, waveHeight, waveWidth / 2f, 0f);
            x += waveWidth;
        }
        // Drops the path to the bottom corners and closes it, so the whole area under the
        // waterline is filled.
        wavePath.lineTo(waveBitmap.getWidth(), waveBitmap.getHeight());
        wavePath.lineTo(0, waveBitmap.getHeight());
        wavePath.close();

        paint.setShader(gradient);
        maskCanvas.drawPath(wavePath, paint);
        // The shader is cleared so the mask pass below draws with the plain white paint that
        // loadBitmap set.
        paint.setShader(null);
        maskCanvas.save();
        paint.setXfermode(xfermode);
        maskCanvas.drawBitmap(maskBitmap, 0, 0, paint);
        paint.setXfermode(null);
        maskCanvas.restore();
        canvas.save();
        // Scales waveBitmap into bounds. Both have the size the view had when loadBitmap ran.
        canvas.drawBitmap(waveBitmap, null, bounds, null);
        canvas.restore();
    }

    /**
     * Reloads the image when it is missing or recycled. A download is started only when none is
     * running and retries remain. When the download succeeds, the callback decodes the file into
     * the bgBitmap field and invalidates, so the next onDraw finds the image.
     */
    private Bitmap getBgBmp() {
        if (bgBitmap == null || bgBitmap.isRecycled()) {
            File file = getImageFile(getContext());
            if (file != null && file.exists()) {
                bgBitmap = loadBitmap(file.getAbsolutePath());
            } else {
                if (!downloading && retryCount >= 0) {
                    downloading = true;
                    downloadImage(getContext(), new IDownCallback() {
                        @Override
                        public void onStart(String path) {
                        }

                        @Override
                        public void onProgress(long current, long total) {
                        }

                        @Override
                        public void onFailed(Throwable throwable) {
                            retryCount--;
                            downloading = false;
                        }

                        @Override
                        public void onSuccess(String path) {
                            loadBitmap(path);
                            invalidate();
                        }
                    });
                }
                return null;
            }
        }

        return bgBitmap;
    }

    /**
     * Needs the view to be laid out with a nonzero size, because Bitmap.createBitmap rejects a
     * zero width or height. Calling it again rebuilds all the bitmaps at the current size.
     */
    private Bitmap loadBitmap(String imagePath) {
        File file = new File(imagePath);
        if (getContext() != null && file.exists()) {
            bgBitmap = BitmapFactory.decodeFile(imagePath);
            int width = getWidth();
            int height = getHeight();
            bounds = new Rect(0, 0, width, height);
            waveBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            maskBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            maskCanvas = new Canvas(maskBitmap);
            paint.setColor(Color.WHITE);
            paint.setShader(null);
            // The circle is centered, and its radius is half the shorter side. For example, a
            // 495×400 view gives a center of (247.5, 200) and a radius of 200.
            float x = width * 1.0f / 2;
            float y = height * 1.0f / 2;
            float radius = Math.min(x, y);
            maskCanvas.drawCircle(x, y, radius, paint);

            // drawWave depends on this reassignment: after it, maskCanvas targets waveBitmap and
            // no longer targets the mask.
            maskCanvas = new Canvas(waveBitmap);
            return bgBitmap;
        }
        // If the file is gone, the field is returned unchanged, so it may still be null.
        return bgBitmap;
    }

    /**
     * Does nothing when the context is null, when no storage folder is available, or when the file
     * already exists. Each QDown callback is re-posted through HandleActionManager before it
     * reaches the caller, and a null callback is allowed.
     */
    public static void downloadImage(Context context, IDownCallback callback) {
        if (context != null) {
            File file = getImageFile(context);
            if (file != null && !file.exists()) {
                QDown.with(imageUrl, file.getAbsolutePath())
                        .callAsync(new IDownCallback() {
                            @Override
                            public void onStart(String path) {
                                HandleActionManager.getInstance().post(() -> {
                                    if (callback != null) {
                                        callback.onStart(path);
                                    }
                                });
                            }

                            @Override
                            public void onProgress(long current, long total) {
                                HandleActionManager.getInstance().post(() -> {
                                    if (callback != null) {
                                        callback.onProgress(current, total);
                                    }
                                });
                            }

                            @Override
                            public void onFailed(Throwable throwable) {
                                HandleActionManager.getInstance().post(() -> {
                                    if (callback != null) {
                                        callback.onFailed(throwable);
                                    }
                                });
                            }

                            @Override
                            public void onSuccess(String path) {
                                HandleActionManager.getInstance().post(() -> {
                                    if (callback != null) {
                                        callback.onSuccess(path);
                                    }
                                });
                            }
                        });
            }
        }
    }

    @Nullable
    public static File getImageFile(Context context) {
        File file = null;
        String filename = Md5Util.toMd5(imageUrl);
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        if (dir != null && dir.exists()) {
            String filePath = dir.getAbsolutePath() + File.separator + filename + ".png";
            file = new File(filePath);
        }
        return file;
    }

    /**
     * The invalidate restarts the frame loop, because onDraw calls advanceWave, which posts the
     * next frame while running is true.
     */
    public void start() {
        if (!running) {
            running = true;
            invalidate();
        }
    }

    /**
     * After this, advanceWave posts no more frames, and the final draw shows only the image.
     */
    public void stop() {
        if (running) {
            running = false;
            invalidate();
        }
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * The value is not clamped, so a value outside 0–1 puts the waterline outside the bitmap.
     */
    public void setProgress(float progress, boolean run) {
        this.progress = progress;
        if (run) {
            start();
        }
    }
}
