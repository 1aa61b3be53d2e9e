/*
 * Wraps Fresco for binding images to SimpleDraweeView and for fetching decoded bitmaps. The
 * two-argument loadImage only sets the URI, and the size overload funnels into the six-argument
 * one. That one first adjusts the view's hierarchy (placeholder, scale type, corners) and then
 * installs a controller. downloadImage uses no view: it subscribes to the image pipeline and
 * reports through ImageDownloadStatusListener on the main thread.
 */
package com.selvirel.util;

import android.graphics.Bitmap;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

/**
 * Fresco 图片加载
 */
public class LoadImageUtil {

    /**
     * Callbacks for downloadImage; success may deliver a null bitmap, because the subscriber's
     * nullable value is passed on unchanged.
     */
    public interface ImageDownloadStatusListener {
        void onDownloadFailed();

        void onDownloadSuccess(@Nullable Bitmap bitmap);
    }

    public static void loadImage(SimpleDraweeView view, String url) {
        if (view != null) {
            view.setImageURI(url);
        }
    }

    /**
     * @param size 解码尺寸（px），<= 0 不缩放
     */
    public static void loadImage(SimpleDraweeView view, String url, int size) {
        // A size of 300 caps decoding at 300 by 300 px, while 0 or less passes a null resize so
        // nothing is scaled; no placeholder, scale type or rounding is applied.
        loadImage(view, url, 0, size > 0 ? new ResizeOptions(size, size) : null, null, 0);
    }

    /**
     * @param placeholder 占位图（drawable 或 color 资源），0 不设置
     * @param resize      可为 null
     * @param scaleType   可为 null
     * @param radius      圆角（px），0 不圆角
     */
    public static void loadImage(SimpleDraweeView view, String url, int placeholder, ResizeOptions resize,
                                 ScalingUtils.ScaleType scaleType, int radius) {
        if (view == null) {
            return;
        }
        // Hierarchy settings persist on the view, so a zero or null argument leaves whatever an
        // earlier call set rather than resetting it.
        if (placeholder != 0) {
            view.getHierarchy().setPlaceholderImage(placeholder);
        }
        if (scaleType != null) {
            view.getHierarchy().setActualImageScaleType(scaleType);
        }
        if (radius > 0) {
            view.getHierarchy().setRoundingParams(RoundingParams.fromCornersRadius(radius));
        }
        // An empty or null URL removes the controller, so no earlier request keeps loading into
        // the view.
        if (TextUtils.isEmpty(url)) {
            view.setController(null);
            return;
        }
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).setResizeOptions(resize).build();
        // Passing the old controller lets Fresco reuse it instead of building a fresh one for
        // every bind.
        view.setController(Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(view.getController())
                .build());
    }

    /**
     * 下载并解码，结果在主线程回调；bitmap 只在回调内有效
     */
    public static void downloadImage(ImageRequest request, ImageDownloadStatusListener listener) {
        // The caller context is null, so the request alone decides what is fetched and decoded.
        DataSource<CloseableReference<CloseableImage>> dataSource = Fresco.getImagePipeline().fetchDecodedImage(request, null);
        // BaseBitmapDataSubscriber closes the image reference after onNewResultImpl returns, which
        // is why the bitmap can't be kept beyond the callback.
        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            protected void onNewResultImpl(@Nullable Bitmap bitmap) {
                if (listener != null) {
                    listener.onDownloadSuccess(bitmap);
                }
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> source) {
                if (listener != null) {
                    listener.onDownloadFailed();
                }
            }
        }, UiThreadImmediateExecutorService.getInstance());
    }
}
