/*
 * Builds a dialog holding a 300dp-wide large placeholder ad view and a close mark that dismisses
 * it. bindAd only binds that view through AdManager2. For the dialog queue it builds nothing, has
 * priority 0 and may always show.
 */
package com.selvirel.video.qkdbase.ad.widget.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.selvirel.util.ScreenUtil;
import com.selvirel.video.qkdbase.R;
import com.selvirel.video.qkdbase.ad.AdConstants;
import com.selvirel.video.qkdbase.ad.AdManager2;
import com.selvirel.video.qkdbase.ad.listener.OnLoadAdListener;
import com.selvirel.video.qkdbase.ad.widget.LargeImgAdView;
import com.selvirel.video.qkdbase.widget.dialog.base.BaseDialog;
import com.selvirel.video.qkdbase.widget.dialog.base.DialogConstraintImp;
import com.selvirel.video.qkdbase.widget.dialog.base.QKPageConfig;

/**
 * Stand-in for the ad SDK's interstitial: a dialog with a placeholder 广告 and a close mark. The
 * caller shows it once the listener reports a load.
 */
public class InterstitialAdDialog extends BaseDialog {

    private final LargeImgAdView adView;

    public InterstitialAdDialog(Context context) {
        super(context, R.style.CoinDialog);
        mContext = context;
        FrameLayout root = new FrameLayout(context);
        adView = new LargeImgAdView(context);
        FrameLayout.LayoutParams adParams = new FrameLayout.LayoutParams(ScreenUtil.dp2px(300), FrameLayout.LayoutParams.WRAP_CONTENT);
        adParams.topMargin = ScreenUtil.dp2px(32);
        root.addView(adView, adParams);
        TextView close = new TextView(context);
        close.setText("×");
        close.setTextSize(24);
        close.setTextColor(Color.WHITE);
        close.setOnClickListener(v -> dismiss());
        root.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.TOP));
        setContentView(root);
    }

    public void bindAd(AdConstants.AdPlot plot, OnLoadAdListener listener) {
        AdManager2.getInstance().loadAd(plot, adView, listener);
    }

    /** The stand-in has no use for the third argument. */
    public void bindAd(AdConstants.AdPlot plot, OnLoadAdListener listener, boolean flag) {
        bindAd(plot, listener);
    }

    @Override
    public DialogConstraintImp buildReal(Context context) {
        return null;
    }

    @Override
    public int getPriority() {
        return 0;
    }

    @Override
    public boolean checkCanShow(QKPageConfig.TargetView targetView) {
        return true;
    }
}
