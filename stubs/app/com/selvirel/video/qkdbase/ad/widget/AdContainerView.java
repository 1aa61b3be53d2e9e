package com.selvirel.video.qkdbase.ad.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.selvirel.util.ScreenUtil;
import com.selvirel.video.qkdbase.ad.AdConstants;

/**
 * Stand-in for the ad SDK's view: a bound ad shows a grey placeholder with the word 广告.
 * Layout views with id adView, wifiAd or vg_ads use this class.
 */
public class AdContainerView extends FrameLayout implements IAdView {

    public AdContainerView(Context context) {
        this(context, null);
    }

    public AdContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected int placeholderHeightDp() {
        return 60;
    }

    @Override
    public void bindAd(AdConstants.AdPlot plot) {
        removeAllViews();
        TextView placeholder = new TextView(getContext());
        placeholder.setText("广告");
        placeholder.setTextColor(Color.parseColor("#999999"));
        placeholder.setBackgroundColor(Color.parseColor("#EEEEEE"));
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setMinHeight(ScreenUtil.dp2px(placeholderHeightDp()));
        placeholder.setTag(plot);
        addView(placeholder, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        setVisibility(VISIBLE);
    }
}
