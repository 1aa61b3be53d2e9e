/*
 * A home-screen panel that shows mobile and Wi-Fi traffic totals and a protection status, and
 * opens settings or in-app pages when its rows are tapped. The constructor inflates the layout,
 * binds the views through ButterKnife, builds the view model observer and attaches the click
 * listeners. While the panel is attached to a window, a Boolean live value from the view model
 * drives updateProtectState. That method sets the status text, shows or hides a cover, and then
 * reloads the traffic numbers from WiFiHelper. The host Context must be a FragmentActivity,
 * because both the view model lookup and the observer's lifecycle owner cast it.
 */
package com.selvirel.swtj.widgets;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvarel.framework.router.Router;
import com.selvirel.swtj.R;
import com.selvirel.swtj.manager.WiFiHelper;
import com.selvirel.swtj.model.GoldRushViewModel;
import com.selvirel.swtj.utils.GoldRushUtils;
import com.selvirel.util.ContextUtil;
import com.selvirel.video.qkdbase.model.FlowStats;

import statistic.report.ReportUtil;

public class GoldRushNetMonitLayout extends FrameLayout {

    /**
     * Obtained from the hosting activity in initViewModel and used by the attach and detach
     * callbacks.
     */
    private GoldRushViewModel viewModel;
    /**
     * Kept as a field so that onDetachedFromWindow can remove the same instance that
     * onAttachedToWindow registered.
     */
    private Observer<Boolean> protectObserver;

    public GoldRushNetMonitLayout(@NonNull Context context) {
        this(context, null);
    }

    public GoldRushNetMonitLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoldRushNetMonitLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The other two constructors chain to this one, so initView runs once for each instance.
        initView();
    }

    @BindView(R.id.llTraffic)
    LinearLayout mLlTraffic;
    @BindView(R.id.llWifi)
    LinearLayout mLlWifi;
    @BindView(R.id.llProtect)
    LinearLayout mLlProtect;
    @BindView(R.id.tvTraffic)
    TextView mTvTraffic;
    @BindView(R.id.tvWifi)
    TextView mTvWifi;
    @BindView(R.id.tvProtect)
    TextView mTvProtect;
    @BindView(R.id.tvGrant)
    TextView mTvGrant;
    @BindView(R.id.llCoverContainer)
    LinearLayout mLlCoverContainer;

    /**
     * 初始化视图
     */
    private void initView() {
        // Inflation must come before ButterKnife.bind, which looks up each bound ID inside this
        // view and throws if any of them is missing.
        inflate(getContext(), R.layout.gold_rush_view_home_net_monitor, this);
        ButterKnife.bind(this);
        initViewModel();
        // The font is loaded from the application's assets and applied only to the two traffic
        // numbers, not to the status or grant text.
        if (dinTypeface == null) {
            dinTypeface = Typeface.createFromAsset(ContextUtil.getContext().getAssets(), "DIN-Bold.otf");
            if (dinTypeface != null) {
                mTvTraffic.setTypeface(dinTypeface);
                mTvWifi.setTypeface(dinTypeface);
            }
        }
        // The grant link sends its report before it routes to the permission page with from=1.
        mTvGrant.setOnClickListener(view -> {
            ReportUtil.create(11011)
                    .put("action", "4")
                    .put("type", "0")
                    .report();
            Router.build("qkan://app/gold_rush_activity_enable_permissions").with("from", "1").go(view.getContext());
        });
        // Each row click goes to a helper that does nothing unless checkPermission returns true.
        mLlTraffic.setOnClickListener(view -> {
            openDataUsageSettings();
        });
        mLlWifi.setOnClickListener(view -> {
            openWifiSettings();
        });
        mLlProtect.setOnClickListener(view -> {
            openWifiProtected();
        });
    }

    /**
     * 初始化跟wifi保护相关属性
     */
    private void initViewModel() {
        // This cast means the panel throws ClassCastException when it is created with any context
        // that is not a FragmentActivity.
        viewModel = GoldRushViewModel.getInstance((FragmentActivity) getContext());
        protectObserver = new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean newStatus) {
                updateProtectState(newStatus);
            }
        };
    }

    private Typeface dinTypeface;

    /**
     * 更新保护状态
     */
    private void updateProtectState(Boolean available) {
        // A null from the live value is treated as false, so the cover is shown.
        if (available == null) {
            available = false;
        }
        // True hides the cover container and false shows it, alongside the matching status label.
        mTvProtect.setText(available ? "保护中" : "未开启");
        if (available) {
            mLlCoverContainer.setVisibility(GONE);
        } else {
            mLlCoverContainer.setVisibility(VISIBLE);
        }
        // This is the only caller of updateFlowStats, so the traffic numbers change only when the
        // protection observer fires.
        updateFlowStats();
    }

    /**
     * 更新流量相关属性
     */
    private void updateFlowStats() {
        FlowStats flowStats = WiFiHelper.getInstance().getFlowStats();
        // When there are no stats, the previous text stays on screen.
        if (flowStats == null) return;
        // The shown text comes from FlowStats' display string, and the raw counters are used only
        // to detect zero.
        String trafficTotal = flowStats.getDisplayTotalMobile();
        // If sent plus received is zero, the text is forced to "0".
        if (flowStats.getReceiveTotalMobile() + flowStats.getSendTotalMobile() == 0) {
            trafficTotal = "0";
        }
        mTvTraffic.setText(trafficTotal);
        String wifiTotal = flowStats.getDisplayTotalWifi();
        // Wi-Fi follows the same rule: received 0 plus sent 0 shows "0", whatever display string
        // was formatted.
        if (flowStats.getReceiveTotalWiFi() + flowStats.getSendTotalWiFi() == 0) {
            wifiTotal = "0";
        }
        mTvWifi.setText(wifiTotal);
    }

    /**
     * This is the same cast as in initViewModel, and it supplies the lifecycle owner for the
     * observer.
     */
    private FragmentActivity getActivity() {
        return (FragmentActivity) getContext();
    }

    /**
     * 打开Wifi保护页面
     */
    private void openWifiProtected() {
        // Both reports and the navigation happen only when permissions are held; otherwise the tap
        // has no effect.
        if (checkPermission()) {
            ReportUtil.create(11011)
                    .put("action", "4")
                    .put("type", "3")
                    .report();
            ReportUtil.create(11005)
                    .put("position", "3")
                    .put("from", "3")
                    .report();
            Router.build("qkan://app/wifi_protected")
                    .go(getContext());
        }
    }

    /**
     * 打开Wifi设置
     */
    private void openWifiSettings() {
        if (checkPermission()) {
            ReportUtil.create(11011)
                    .put("action", "4")
                    .put("type", "2")
                    .report();
            // A failure to open the Wi-Fi settings screen is printed and otherwise ignored.
            try {
                Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                getContext().startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 检查必要的权限
     */
    private boolean checkPermission() {
        boolean flag = GoldRushUtils.hasRequiredPermissions();
        return flag;
    }

    /**
     * 打开流量设置
     */
    private void openDataUsageSettings() {
        if (checkPermission()) {
            ReportUtil.create(11011)
                    .put("action", "4")
                    .put("type", "1")
                    .report();

            try {
                Intent intent = new Intent(Settings.ACTION_DATA_USAGE_SETTINGS);
                getContext().startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                // This falls back to the general settings screen, but the call sits outside the
                // try, so a failure here propagates to the click handler.
                getContext().startActivity(new Intent(Settings.ACTION_SETTINGS));
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is tied to attachment, so only panels that are on screen receive updates,
        // with the activity as lifecycle owner.
        viewModel.getGoldRushAvailable().observe(getActivity(), protectObserver);
        // Called after observe, so the observer is already registered when the refresh runs.
        viewModel.refreshGoldRushState();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Without this removal, a detached panel would keep receiving updates until the activity
        // is destroyed.
        viewModel.getGoldRushAvailable().removeObserver(protectObserver);
    }
}
