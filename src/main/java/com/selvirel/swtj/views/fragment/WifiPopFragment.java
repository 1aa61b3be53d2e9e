/*
 * Shows a Wi‑Fi status pop-up with a fixed background image, the current network name, signal band
 * and link speed, a coin-bubble view and a floating ad slot. initView builds the bubble through a
 * helper and attaches it to a shared counter once the counter is ready. initData fills the three
 * text fields depending on whether Wi‑Fi is connected. Clicking the bubble routes to the main
 * screen and closes the host activity, as does the close button. The bubble counter is detached
 * from the helper in onDestroy.
 */
package com.selvirel.swtj.views.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.norvarel.framework.router.Router;
import com.selvirel.sdk.video.model.ReportInfo;
import com.selvirel.swtj.R;
import com.selvirel.swtj.widgets.bubblecounter.GoldRushBubbleCountHelper;
import com.selvirel.swtj.widgets.bubblecounter.core.GoldRushBubbleCountCreator;
import com.selvirel.swtj.widgets.bubblecounter.core.IBubbleCounter;
import com.selvirel.util.ContextUtil;
import com.selvirel.util.LoadImageUtil;
import com.selvirel.util.NetworkUtil;
import com.selvirel.util.ScreenUtil;
import com.selvirel.video.qkdbase.ad.AdConstants;
import com.selvirel.video.qkdbase.ad.AdManager2;
import com.selvirel.video.qkdbase.ad.widget.IAdView;
import com.selvirel.video.qkdbase.base.BaseVisibleFragment;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import statistic.report.ReportUtil;

/**
 * Wifi弹窗
 */
public class WifiPopFragment extends BaseVisibleFragment{

    /**
     * Remote background image that initView loads into mSdvBg.
     */
    public static final String BG_IMAGE_URL = "http://static.cdn.example/image/2021/01/27/60110c6d54b9b.png";

    @BindView(R.id.sdv_bg)
    SimpleDraweeView mSdvBg;
    @BindView(R.id.tv_wifi_name)
    TextView mTvWifiName;
    @BindView(R.id.tv_wifi_speed)
    TextView mTvWifiSpeed;
    @BindView(R.id.tv_wifi_signal)
    TextView mTvWifiSignal;


    /**
     * Obtained lazily inside the runWhenReady callback. It stays null until that callback runs,
     * which is why onDestroy checks it.
     */
    private IBubbleCounter bubbleCounter;
    /**
     * Wraps the bubble view. It is created in initView before bindBubbleClick and
     * initBubbleCounter, which both dereference it.
     */
    GoldRushBubbleCountHelper bubbleHelper;

    @Override
    protected boolean isNeedEventBus() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_wifi_pop;
    }


    @Override
    protected void initView(View view) {
        LoadImageUtil.loadImage(mSdvBg, BG_IMAGE_URL);

        // The bubble view is looked up by id here rather than bound in the generated binding
        // class.
        View bubbleView = view.findViewById(R.id.grbcv_wifi_bubble);
        // The cast requires the bubble's parent in the layout to be a LinearLayout, otherwise a
        // ClassCastException is thrown.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) bubbleView.getLayoutParams();
        // Forces a 165dp square, centered in its parent, whatever size the layout declares.
        layoutParams.width = layoutParams.height = ScreenUtil.dp2px(165.0f);
        layoutParams.gravity = Gravity.CENTER;
        bubbleView.setLayoutParams(layoutParams);
        bubbleHelper = new GoldRushBubbleCountHelper(bubbleView);
        // Helper updates are turned off, the network-type icon is hidden and the label gets fixed
        // text, so the bubble shows protection status rather than live network data.
        bubbleHelper.setUpdateEnabled(false);
        bubbleHelper.getNetTypeIcon().setVisibility(View.GONE);
        bubbleHelper.getNetTypeView().setText("WiFi保护中");
        // The ad load, click wiring, counter attach and show report all run once per view
        // creation, and each one needs the helper built just above.
        loadFloatAd();
        bindBubbleClick();
        initBubbleCounter();
        reportBubbleShow();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detach only when the ready callback has run and assigned the counter; otherwise nothing
        // was attached.
        if (bubbleCounter != null) {
            bubbleCounter.detachView(bubbleHelper);
        }
    }

    private void bindBubbleClick() {
        bubbleHelper.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the main screen through the router with its type, source and event key,
                // reports the click, then finishes the pop-up's activity.
                Router.build("qkan://app/main")
                        .with("type", "goldrush_home")
                        .with("from", "from_wifi_coin_ball")
                        .with("eventKey", "click_gold_bubble")
                        .go(mFragmentActivity.get());
                // The click report differs from the show report only in its action value, "1" here
                // against "0".
                ReportUtil.reportWifiCoinBall(ReportInfo.newInstance().setAction("1").setFrom("2"));
                mFragmentActivity.get().finish();
            }
        });
    }

    private void initBubbleCounter() {
        GoldRushBubbleCountCreator.runWhenReady(() -> {
            // The pop-up may have closed before the counter was ready.
            if (getActivity() == null) {
                return;
            }
            // If an earlier callback already fetched the counter it is reused, so attachView is
            // the only repeated step.
            if (bubbleCounter == null) {
                bubbleCounter = GoldRushBubbleCountCreator.getBubbleCounter();
            }
            bubbleCounter.attachView(bubbleHelper);
        });
    }

    private void reportBubbleShow() {
        ReportUtil.reportWifiCoinBall(ReportInfo.newInstance().setAction("0").setFrom("2"));
    }

    private void showDisconnectedState() {
        // Placeholder values shown when Wi‑Fi is not connected. The two "--" fields are never
        // filled in this state.
        mTvWifiName.setText("未连接");
        mTvWifiSignal.setText("--");
        mTvWifiSpeed.setText("--");
    }

    private void showConnectedState() {
        String wifiName = NetworkUtil.getWifiName();
        // A null or empty SSID falls back to a generic connected label rather than leaving the
        // field blank.
        if(TextUtils.isEmpty(wifiName)){
            mTvWifiName.setText("已连接");
        }else{
            // The system can return the SSID wrapped in double quotes. For example "\"Home\""
            // becomes Home, while a name with only one quote is left as it is.
            if(wifiName.startsWith("\"") && wifiName.endsWith("\"")){
                wifiName = wifiName.substring(1, wifiName.length() - 1);
            }
            mTvWifiName.setText(wifiName);
        }
        mTvWifiSignal.setText(getSignalLevelText());
        mTvWifiSpeed.setText(getLinkSpeedText());
    }

    @Override
    protected void initData() {
        // The connected or disconnected layout is chosen once per initData call. Nothing here
        // refreshes it later.
        if(NetworkUtil.isWifiConnected(context)){
            showConnectedState();
        }else{
            showDisconnectedState();
        }
    }

    @OnClick(R.id.iv_close)
    public void clickClose(View view) {
        mFragmentActivity.get().finish();
    }


    @SuppressLint("MissingPermission")
    private String getSignalLevelText(){
        // Default result, returned when there is no context, when the lookup throws, or when the
        // RSSI falls outside every band below.
        String levelText = "一般";
        Context context = ContextUtil.getContext();
        if(context == null){
            return levelText;
        }
        WifiManager wifiManager = null;
        // Sentinel. It stays 1 only if the WifiManager lookup throws, and then it reaches the
        // final branch.
        int rssi = 1;
        try {
            wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            rssi = wifiManager.getConnectionInfo().getRssi();
        }catch (Throwable e){
        }
        // The bands are checked top-down. For example, -65 gives the second label. Since -90 to
        // -81 is taken by the fourth branch, the fifth effectively matches only -100 to -91.
        // Values below -100 keep the default.
        if(rssi >= -60 && rssi < 0){
            levelText = "最强";
        }else if(rssi >= -70 && rssi < -60){
            levelText = "较强";
        }else if(rssi >= -80 && rssi < -70){
            levelText = "中等";
        }else if(rssi >= -90 && rssi < -80){
            levelText = "较弱";
        }else if(rssi >= -100 && rssi < -80){
            levelText = "微弱";
        }else if(rssi == 1){
            levelText = "一般";
        }
        return levelText;
    }

    @SuppressLint("MissingPermission")
    private String getLinkSpeedText(){
        String speedText = "一般";
        Context context = ContextUtil.getContext();
        if(context == null){
            return speedText;
        }
        WifiManager wifiManager = null;
        // -1 survives only if the lookup throws, and the check below then treats it like an
        // unknown speed.
        int speed = -1;
        try {
            wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            speed = wifiManager.getConnectionInfo().getLinkSpeed();
        }catch (Throwable e){
        }
        // A zero or negative speed (unknown, or the lookup failed) keeps the default label.
        if(speed <= 0){
            speedText = "一般";
        }else{
            // 连接速率为Mbps，乘以0.125换算为MB/s
            float speedMB = speed * 0.125f;
            // For example, 72 Mbps gives 9.0 MB/s and "9.0MB/s". For 4 Mbps, 0.5 MB/s is below 1,
            // so it becomes 500 and yields "500.0KB/s".
            if(speedMB >= 1){
                speedText = formatSpeedValue(speedMB) + "MB/s";
            }else{
                float speedKB = speedMB * 1000;
                speedText = formatSpeedValue(speedKB) + "KB/s";
            }
        }
        return speedText;
    }


    float formatSpeedValue(Float value){
        // Rounds to one decimal with a US locale so the decimal point is always '.', which
        // Float.parseFloat requires. For example, 9 formats as "9.0" and parses back to 9.0.
        String formatStr = new DecimalFormat("#.0", DecimalFormatSymbols.getInstance(Locale.US)).format(value);
        return Float.parseFloat(formatStr);
    }

    private void loadFloatAd() {
        // Loads the floating ad into the vg_ads container, which must implement IAdView for this
        // cast to succeed.
        AdManager2.getInstance().loadAd(AdConstants.AdPlot.APP_BACKGROUND_FLOAT, (IAdView) rootView.findViewById(R.id.vg_ads));
    }
}
