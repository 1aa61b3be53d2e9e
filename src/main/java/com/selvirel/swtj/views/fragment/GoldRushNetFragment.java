/*
 * A WiFi tab page that shows the current connection in a list header and nearby networks as list
 * rows, with a header ad and a white rounded strip below the rows. initView builds the header,
 * footer and adapter and hands the header to WifiFunctionHelper. initData then asks WifiPresenter
 * to refresh. The presenter reports back through the IWifiView callbacks, which rewrite the shared
 * wifiModelList and tell the adapter to redraw. Tab-selection signals arrive through a registered
 * action and EventBus, and each posts showGuide to the root view.
 */
package com.selvirel.swtj.views.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import butterknife.BindView;

import com.norvarel.framework.annotation.Route;
import com.norvarel.framework.router.Router;
import com.noober.background.drawable.DrawableCreator;
import com.selvirel.sdk.util.HandleActionManager;
import com.selvirel.swtj.R;
import com.selvirel.swtj.adapter.WifiAdapter;
import com.selvirel.swtj.model.WifiModel;
import com.selvirel.swtj.presenter.WifiPresenter;
import com.selvirel.swtj.utils.WifiFunctionHelper;
import com.selvirel.swtj.view.IWifiView;
import com.selvirel.swtj.widgets.ImageLoadingView;
import com.selvirel.swtj.wrapperintent.GoldRushWrapperIntent;
import com.selvirel.util.ScreenUtil;
import com.selvirel.util.SpUtil;
import com.selvirel.video.qkdbase.ad.AdConstants;
import com.selvirel.video.qkdbase.ad.AdManager2;
import com.selvirel.video.qkdbase.ad.widget.IAdView;
import com.selvirel.video.qkdbase.base.BaseFragment;
import com.selvirel.video.qkdbase.event.CheckTabEvent;
import com.selvirel.video.qkdbase.tabchange.ChangeTabWrapperIntent;
import com.selvirel.video.qkdbase.tabchange.ITabFragment;
import com.selvirel.video.qkdbase.widget.bottomtab.BottomTabManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import statistic.report.ReportUtil;

@Route(value = "qkan://app/fragment/gold_rush_fragment_net")
public class GoldRushNetFragment extends BaseFragment
        implements IWifiView, View.OnClickListener, ITabFragment {

    /**
     * Bound by GoldRushNetFragment_ViewBinding before initView runs, which dereferences it right
     * away.
     */
    @BindView(R.id.recyclerView) RecyclerView recyclerView;

    private WifiFunctionHelper wifiFunctionHelper;
    private WifiAdapter wifiAdapter;
    /**
     * Rows behind wifiAdapter; cleared and refilled in place by the display callbacks, never
     * reassigned after initView.
     */
    private List<WifiModel> wifiModelList;
    private View llFunction;
    private ImageLoadingView ivScan;
    private WifiPresenter wifiPresenter;

    @Override
    protected boolean isNeedEventBus() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.gold_rush_fragment_net;
    }

    @Override
    protected void initView(View view) {
        // The presenter must exist before WifiFunctionHelper and the click listeners below capture
        // it.
        wifiPresenter = new WifiPresenter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));

        // Inflating against the root without attaching gives the header layout params from its
        // XML; the MarginLayoutParams cast further down depends on them.
        View headerView = LayoutInflater.from(view.getContext()).inflate(R.layout.wifi_layout_net_header, (ViewGroup) view, false);
        llFunction = headerView.findViewById(R.id.llFunction);
        ivScan = headerView.findViewById(R.id.ivScan);

        wifiFunctionHelper = new WifiFunctionHelper(wifiPresenter, headerView);

        // The footer's height equals the corner radius (7dp converted to px), so the whole strip
        // is its rounded top edge, inset 16dp on each side.
        int radius = ScreenUtil.dp2px(7f);
        View footerView = new View(view.getContext());
        Drawable drawable = new DrawableCreator.Builder()
                .setSolidColor(Color.WHITE)
                .setCornersRadius(radius, radius, 0, 0)
                .build();
        footerView.setBackground(drawable);
        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, radius);
        lp.leftMargin = lp.rightMargin = ScreenUtil.dp2px(16f);
        footerView.setLayoutParams(lp);

        wifiModelList = new ArrayList<>();
        wifiAdapter = new WifiAdapter(wifiModelList);
        wifiAdapter.addHeaderView(headerView);
        wifiAdapter.addFooterView(footerView);
        recyclerView.setAdapter(wifiAdapter);
        ViewGroup.MarginLayoutParams headerLp = (ViewGroup.MarginLayoutParams) headerView.getLayoutParams();
        headerLp.topMargin = ScreenUtil.dp2px(12f);
        headerView.setLayoutParams(headerLp);

        ivScan.setOnClickListener(this);
        wifiAdapter.setOnItemClickListener((adapter, itemView, position) -> {
            // Guards the index against wifiModelList before reading it; only status-3 rows, which
            // displayWifiList marks, open the connect dialog, so placeholder rows ignore taps.
            if (position >= 0 && position < wifiModelList.size()) {
                WifiModel wifiModel = wifiModelList.get(position);
                if (wifiModel != null && wifiModel.getStatus() == 3) {
                    ReportUtil.newEvent(11004)
                            .put("action", "3")
                            .report();
                    wifiPresenter.showConnectDialog(wifiModel);
                }
            }
        });
        wifiAdapter.setOnItemChildClickListener((adapter, childView, position) -> {
            int viewId = childView.getId();
            if (viewId == R.id.tvOpenPermission) {
                wifiPresenter.requestScan();
            }
        });
        View adContainer = headerView.findViewById(R.id.adView);
        // The header layout's adView element must implement IAdView for this cast to succeed.
        AdManager2.getInstance().bindAd(AdConstants.AdPlot.WIFI_IMG_STRIPE, (IAdView) adContainer);
    }

    @Override
    protected void initData() {
        wifiPresenter.refreshWifi();
        addBottomTabRefreshAction();
    }

    @Override
    public void updateScanning(boolean isScanning) {
        if (isScanning) {
            ivScan.startLoading();
        } else {
            ivScan.stopLoading();
        }
        // If the first row is a placeholder rather than a status-3 network, it is swapped for the
        // WifiModel(4) placeholder. For example, [WifiModel(5)] becomes [WifiModel(4)]. An empty
        // list is left untouched.
        if (wifiModelList.size() > 0) {
            WifiModel wifiModel = wifiModelList.get(0);
            if (wifiModel.getStatus() != 3) {
                displayWifiList(null);
            }
        }
    }

    @Override
    public void displayNoPermission(String text) {
        // The text is set before the rows change, so the redraw below picks it up.
        wifiAdapter.setOpenPermissionText(text);
        wifiModelList.clear();
        wifiModelList.add(new WifiModel(5));
        wifiAdapter.notifyDataSetChanged();
    }

    @Override
    public void displayNoWifi(boolean isWifiConnected) {
        wifiFunctionHelper.showWifiDisconnected(isWifiConnected);
        displayWifiList(null);
    }

    @Override
    public void displayWifi(WifiModel wifiModel) {
        wifiFunctionHelper.showWifiConnected(wifiModel);
    }

    @Override
    public void displayWifiList(List<WifiModel> wifiModelList) {
        this.wifiModelList.clear();
        if (wifiModelList != null && !wifiModelList.isEmpty()) {
            for (WifiModel wifiModel : wifiModelList) {
                wifiModel.setStatus(3);
                this.wifiModelList.add(wifiModel);
            }
        }
        if (this.wifiModelList.isEmpty()) {
            this.wifiModelList.add(new WifiModel(4));
        }
        wifiAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ivScan) {
            ReportUtil.newEvent(11004)
                    .put("action", "2")
                    .report();
            wifiPresenter.startScan();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // wifiPresenter is only assigned in initView, so callbacks arriving earlier are dropped.
        if (wifiPresenter != null) {
            wifiPresenter.onRequestPermissionsResult(requestCode, permissions, grantResults, true, true);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (wifiPresenter != null) {
            wifiPresenter.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public Class<? extends ChangeTabWrapperIntent> buildWrapperIntent(Intent intent) {
        return GoldRushWrapperIntent.class;
    }

    @Override
    public void handleTabAfterChange(ChangeTabWrapperIntent intent) {
        intent.getFrom();
        // Only this event key triggers the report and the route; other keys do nothing.
        if ("click_wifi_protect".equals(intent.getEventKey())) {
            ReportUtil.newEvent(11005)
                    .put("position", "3")
                    .put("from", "4")
                    .report();
            Router.build("qkan://app/wifi_protected").go(this);
        }
    }

    private void addBottomTabRefreshAction() {
        // Action 1009 is registered together with the fragment lifecycle. When it fires, the guide
        // is posted only if the "goldrush_net" bottom tab is current and the view exists.
        HandleActionManager.getInstance().registerAction(1009, () -> {
            boolean isNetTabSelected = BottomTabManager.getInstance().isTab("goldrush_net");
            if (isNetTabSelected && rootView != null) {
                // Posting defers showGuide to a later main-thread pass instead of running it
                // inside the action.
                rootView.post(() -> showGuide());
            }
        }, getLifecycle());
    }

    /**
     * Delivered because isNeedEventBus returns true; runs on the main thread, and only for the
     * "goldrush_net" category.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CheckTabEvent event) {
        if ("goldrush_net".equals(event.getCategory()) && rootView != null) {
            rootView.post(() -> showGuide());
        }
    }

    private void showGuide() {
    }

    private void onGuideClick(View view) {
        hideGuide();
    }

    private void hideGuide() {
        // The completion flag is saved before the decor-view checks, so it persists even when no
        // window is available.
        SpUtil.putBoolean("key_wifi_net_guide_completed", true);
        ViewGroup decorView = getDecorView();
        if (decorView == null) {
            return;
        }
        View guideView = decorView.findViewById(R.id.wifi_layout_net_guide);
        if (guideView != null) {
            decorView.removeView(guideView);
        }
    }

    private ViewGroup getDecorView() {
        // Returns null when the fragment is detached, the activity is destroyed, or the window has
        // no ViewGroup decor view.
        FragmentActivity fragmentActivity = getActivity();
        if (fragmentActivity != null && !fragmentActivity.isDestroyed()) {
            Window window = fragmentActivity.getWindow();
            if (window != null && window.getDecorView() instanceof ViewGroup) {
                return (ViewGroup) window.getDecorView();
            }
        }
        return null;
    }

}
