/*
 * Drives the WiFi status card on a page: it shows either the disconnected or the connected state
 * and handles taps on the card's four actions. Opening WiFi and checking the connection go through
 * the presenter. The other actions start a web page or router routes, each after sending a
 * statistics event. A tap on the speed test may later show an interstitial ad on whatever screen
 * is on top, chosen by chance against an A/B-configured rate.
 */
package com.selvirel.swtj.utils;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvarel.framework.router.Router;
import com.selvirel.sdk.config.AbTestManager;
import com.selvirel.share.util.ToastUtil;
import com.selvirel.swtj.R;
import com.selvirel.swtj.model.WifiModel;
import com.selvirel.swtj.presenter.WifiPresenter;
import com.selvirel.swtj.views.activity.QWebViewBackActivity;
import com.selvirel.video.qkdbase.activity.MainActivity;
import com.selvirel.video.qkdbase.ad.AdConstants;
import com.selvirel.video.qkdbase.ad.listener.OnLoadAdListener;
import com.selvirel.video.qkdbase.ad.widget.dialog.InterstitialAdDialog;
import com.selvirel.video.qkdbase.common.lifecycle.AppLifeBroker;
import com.selvirel.video.qkdbase.widget.dialog.base.DialogManager;

import statistic.report.ReportUtil;

public class WifiFunctionHelper implements View.OnClickListener {

    private View rootView;
    private View flState;
    private TextView nameText;
    private TextView descText;
    private ImageView iconView;
    private View openWifiView;
    private View functionLayout;
    private View networkSpeedView;
    private View safeCheckView;
    private View networkProtectView;

    private WifiPresenter presenter;

    /**
     * Looks up the views and sets listeners at once, so rootView must already contain every id
     * used in initViews.
     */
    public WifiFunctionHelper(WifiPresenter presenter, View rootView) {
        this.presenter = presenter;
        this.rootView = rootView;
        initViews();
    }

    private void initViews() {
        // Views not found would make the setOnClickListener calls below throw, so the layout must
        // include the four tappable ids.
        flState = rootView.findViewById(R.id.flState);
        nameText = rootView.findViewById(R.id.tvName);
        descText = rootView.findViewById(R.id.tvDesc);
        iconView = rootView.findViewById(R.id.ivIcon);
        openWifiView = rootView.findViewById(R.id.tvOpenWifi);
        functionLayout = rootView.findViewById(R.id.llFunction);
        networkSpeedView = rootView.findViewById(R.id.tvNetworkSpeed);
        safeCheckView = rootView.findViewById(R.id.tvSafeCheck);
        networkProtectView = rootView.findViewById(R.id.tvNetworkProtect);

        openWifiView.setOnClickListener(this);
        networkSpeedView.setOnClickListener(this);
        safeCheckView.setOnClickListener(this);
        networkProtectView.setOnClickListener(this);
    }

    public void showWifiDisconnected(boolean isWifiEnabled) {
        // With WiFi on, only the icon and a "not connected" label are shown. With WiFi off, the
        // open-WiFi button replaces the icon and the name is disabled until showWifiConnected
        // enables it again.
        if (isWifiEnabled) {
            openWifiView.setVisibility(View.GONE);
            iconView.setVisibility(View.VISIBLE);
            nameText.setText("未连接到WiFi");
            descText.setText("");
            iconView.setImageResource(R.drawable.wifi_icon_rssi_1);
        } else {
            openWifiView.setVisibility(View.VISIBLE);
            iconView.setVisibility(View.GONE);
            nameText.setEnabled(false);
            nameText.setText("当前无网络");
            descText.setText("请打开WIFI获取更多服务");
        }
    }

    /**
     * Also reveals the function layout, which neither disconnected state shows; connectedWifi must
     * not be null.
     */
    public void showWifiConnected(WifiModel connectedWifi) {
        openWifiView.setVisibility(View.GONE);
        iconView.setVisibility(View.VISIBLE);
        functionLayout.setVisibility(View.VISIBLE);
        nameText.setEnabled(true);
        nameText.setText(connectedWifi.getSsid());
        descText.setText("连接成功，安全保护中");
        iconView.setImageResource(connectedWifi.getSignalIcon());
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Event 11004 marks the open-WiFi tap, and event 11005 marks the three function taps, told
        // apart by position 1, 2 or 3.
        if (id == R.id.tvOpenWifi) {
            ReportUtil.event(11004)
                    .put("action", "1")
                    .report();
            presenter.enableWifi();
        } else if (id == R.id.tvNetworkSpeed) {
            ReportUtil.event(11005)
                    .put("position", "1")
                    .report();
            // The speed-test URL comes from A/B config and is passed to the web activity under the
            // "webview_url" key.
            Intent intent = new Intent(rootView.getContext(), QWebViewBackActivity.class);
            intent.putExtra("webview_url", AbTestManager.getInstance().getWifiSpeedTestUrl());
            rootView.getContext().startActivity(intent);
            // The 2000 ms delay gives the web page time to become the top activity, which the ad
            // check below relies on.
            view.postDelayed(() -> showSpeedInterstitialAd(), 2000);
        } else if (id == R.id.tvSafeCheck) {
            ReportUtil.event(11005)
                    .put("position", "2")
                    .put("from", "1")
                    .report();
            // The safe check needs a live connection; without one the tap only shows a toast.
            if (!presenter.isWifiConnected()) {
                ToastUtil.showToast(R.string.wifi_net_not_connected_tips);
            } else {
                Router.build("qkan://app/wifi_safe_check")
                        .go(rootView.getContext());
            }
        } else if (id == R.id.tvNetworkProtect) {
            ReportUtil.event(11005)
                    .put("position", "3")
                    .put("from", "1")
                    .report();
            Router.build("qkan://app/wifi_protected")
                    .go(rootView.getContext());
        }
    }

    private void showSpeedInterstitialAd() {
        Activity activity = AppLifeBroker.getInstance().getTopActivity();
        // The ad is skipped when no activity is on top, when it is finishing, or when it is
        // MainActivity.
        if (activity == null || activity.isFinishing() || activity instanceof MainActivity) {
            return;
        }
        // The roll is an int from 0 to 99. With a configured rate of 30, rolls 0 to 29 pass, so
        // about 30% of taps show the ad. A rate of 0 never shows it, and 100 or more always passes
        // the roll.
        int probability = (int) (Math.random() * 100);
        if (probability >= AbTestManager.getInstance().getWifiNetAdProbability()) {
            return;
        }
        InterstitialAdDialog dialog = new InterstitialAdDialog(activity);
        // The dialog is shown only after the ad loads; a failed load does nothing.
        dialog.bindAd(AdConstants.AdPlot.WIFI_SPEED_INTERSTITIAL, new OnLoadAdListener() {
            @Override
            public void onAdLoadFailed(AdConstants.AdPlot adPlot, int code) {

            }

            @Override
            public void onAdLoaded(AdConstants.AdPlot adPlot, int code) {
                if (dialog != null) {
                    DialogManager.showDialog(activity, dialog);
                }
            }
        });
    }
}
