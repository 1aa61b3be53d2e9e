package com.selvirel.video.qkdbase.ad.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stand-in for the ad SDK's large-image ad view: a tall placeholder with the word 广告.
 */
public class LargeImgAdView extends AdContainerView {

    public LargeImgAdView(Context context) {
        super(context);
    }

    public LargeImgAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int placeholderHeightDp() {
        return 160;
    }
}
