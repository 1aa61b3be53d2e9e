/*
 * Shows the gold-rush home tab: a list of nearby Wi-Fi networks below a header that holds an
 * envelope card, a network card and an image-stripe ad, with pull-to-refresh and hooks into the
 * shared coin bubble counter. WifiPresenter drives the list by calling the IWifiView methods.
 * Those methods rebuild wifiModelList in place, the same list given to WifiHomeAdapter's
 * constructor, and then notify the adapter. Activity-scoped view models hold gold-rush state,
 * bubble cooling, guide and envelope data. Lifecycle callbacks start and stop singleton managers
 * and push coin and data-usage figures to the app-widget model, and @Subscribe methods react to
 * coin, tab and login events.
 */
package com.selvirel.swtj.views.fragment;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProvider;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.norvarel.framework.annotation.Route;
import com.selvirel.sdk.QkdApi;
import com.selvirel.sdk.config.AbTestManager;
import com.selvirel.sdk.config.Variables;
import com.selvirel.sdk.user.UserEvent;
import com.selvirel.share.util.ToastUtils;
import com.selvirel.swtj.R;
import com.selvirel.swtj.R2;
import com.selvirel.swtj.adapter.WifiHomeAdapter;
import com.selvirel.swtj.appwidget.SwtjAppWidgetModelManager;
import com.selvirel.swtj.appwidget.SwtjWidgetManager;
import com.selvirel.swtj.manager.BeansBubbleManager;
import com.selvirel.swtj.manager.NewUserWithDrawGuideManager;
import com.selvirel.swtj.manager.WiFiHelper;
import com.selvirel.swtj.model.GoldRushActivityEnvVM;
import com.selvirel.swtj.model.GoldRushGuideVM;
import com.selvirel.swtj.model.GoldRushViewModel;
import com.selvirel.swtj.model.WifiModel;
import com.selvirel.swtj.presenter.WifiPresenter;
import com.selvirel.swtj.utils.WifiCoinBallManager;
import com.selvirel.swtj.view.IWifiView;
import com.selvirel.swtj.widgets.GoldRushHomeActivityEnvelopLayout;
import com.selvirel.swtj.widgets.GoldRushNetMonitLayout;
import com.selvirel.swtj.widgets.bubblecounter.core.GoldRushBubbleCountCreator;
import com.selvirel.swtj.widgets.bubblecounter.core.IBubbleCounter;
import com.selvirel.swtj.widgets.bubblecounter.model.GoldRushBubbleCountInfoModel;
import com.selvirel.swtj.widgets.bubblecounter.model.GoldRushBubbleVM;
import com.selvirel.swtj.wrapperintent.GoldRushWrapperIntent;
import com.selvirel.util.ContextUtil;
import com.selvirel.util.ListUtils;
import com.selvirel.util.NetworkUtil;
import com.selvirel.util.ScreenUtil;
import com.selvirel.util.SpUtil;
import com.selvirel.util.widget.smartrefreshlayout.SmartRefreshLayout;
import com.selvirel.util.widget.smartrefreshlayout.api.RefreshLayout;
import com.selvirel.util.widget.smartrefreshlayout.listener.OnRefreshListener;
import com.selvirel.video.common.manager.RedRainManager;
import com.selvirel.video.qkdbase.ad.AdConstants;
import com.selvirel.video.qkdbase.ad.AdManager2;
import com.selvirel.video.qkdbase.ad.coin.reward.ReAdManager;
import com.selvirel.video.qkdbase.ad.widget.IAdView;
import com.selvirel.video.qkdbase.base.BaseFragment;
import com.selvirel.video.qkdbase.common.lifecycle.AppLifeBroker;
import com.selvirel.video.qkdbase.common.lifecycle.AppLifeListener;
import com.selvirel.video.qkdbase.event.CheckTabEvent;
import com.selvirel.video.qkdbase.event.LoginOrLogoutEvent;
import com.selvirel.video.qkdbase.event.NetWorkChangeEvent;
import com.selvirel.video.qkdbase.model.FlowStats;
import com.selvirel.video.qkdbase.permission.FloatPermissionHelper;
import com.selvirel.video.qkdbase.service.HeartUtil;
import com.selvirel.video.qkdbase.tabchange.ChangeTabWrapperIntent;
import com.selvirel.video.qkdbase.tabchange.ITabFragment;
import com.selvirel.video.qkdbase.widget.NoAnimLinearLayoutManager;
import com.selvirel.video.qkdbase.widget.bottomtab.BottomTabManager;
import com.selvirel.video.qkduser.utils.CacheCollectListUtil;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.recyclerview.animators.SlideInLeftAnimator;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import statistic.report.ReportUtil;

@Route("qkan://app/fragment/gold_rush_fragment_home")
public class GoldRushHomeFragment extends BaseFragment implements
        IWifiView, ITabFragment {

    /**
     * GoldRushHomeFragment_ViewBinding fills these two fields and sets them back to null on
     * unbind, which is why the network observer checks mRefreshLayout before it uses it.
     */
    @BindView(R2.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R2.id.layout_person_content)
    RecyclerView mLayoutPersonContent;

    private WifiHomeAdapter wifiHomeAdapter;
    private WifiPresenter wifiPresenter;
    /**
     * Rows for the adapter. Each IWifiView callback clears and refills this one instance, then
     * calls notifyDataSetChanged.
     */
    private List<WifiModel> wifiModelList;

    private GoldRushBubbleVM mGoldRushBubbleVM;
    private GoldRushGuideVM mGoldRushGuideVM;
    private GoldRushViewModel mGoldRushViewModel;
    private GoldRushActivityEnvVM mActivityEnvVM;

    @Override
    protected int getLayoutId() {
        return R.layout.gold_rush_fragment_home;
    }

    @Override
    protected void doBeforeBind(View view) {
        super.doBeforeBind(view);
    }

    @Override
    protected void initView(View view) {
        // The adapter and both click listeners use wifiPresenter, so it is built before them.
        wifiPresenter = new WifiPresenter(this);
        initViewModel();
        initRefreshLayout();
        doAfterInit();
        mLayoutPersonContent.setLayoutManager(new NoAnimLinearLayoutManager(view.getContext()));
        wifiModelList = new ArrayList<>();
        // The header is inflated with the fragment root as parent so it gets layout params, but it
        // is not attached (false). The adapter shows it as its header row.
        View headerView = LayoutInflater.from(view.getContext()).inflate(R.layout.gold_rush_layout_home_header, (ViewGroup) view, false);
        LinearLayout llHeader = headerView.findViewById(R.id.llHeader);
        GoldRushHomeActivityEnvelopLayout envelopLayout = new GoldRushHomeActivityEnvelopLayout(view.getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The envelope and the network card sit 16dp in from each side with 12dp below each.
        layoutParams.bottomMargin = ScreenUtil.dp2px(12.0f);
        layoutParams.leftMargin = layoutParams.rightMargin = ScreenUtil.dp2px(16.0f);
        // Both header views share one LayoutParams object, so a change to it alters the margins of
        // both.
        llHeader.addView(envelopLayout, layoutParams);
        llHeader.addView(new GoldRushNetMonitLayout(view.getContext()), layoutParams);
        AdManager2.getInstance().loadAd(AdConstants.AdPlot.WIFI_IMG_STRIPE, (IAdView) headerView.findViewById(R.id.adView));
        wifiHomeAdapter = new WifiHomeAdapter(wifiPresenter, wifiModelList);
        wifiHomeAdapter.setHeaderView(headerView);
        mLayoutPersonContent.setAdapter(wifiHomeAdapter);
        wifiHomeAdapter.setOnItemClickListener((adapter, itemView, position) -> {
            // Clicks outside the row list are ignored. Only status-3 rows, which displayWifiList
            // gives to each scanned network, log action 3 and open the connect dialog.
            if (position >= 0 && position < wifiModelList.size()) {
                WifiModel wifiModel = wifiModelList.get(position);
                if (wifiModel != null && wifiModel.getStatus() == 3) {
                    ReportUtil.create(11004).put("action", "3").report();
                    wifiPresenter.showConnectDialog(wifiModel);
                }
            }
        });
        wifiHomeAdapter.setOnItemChildClickListener((baseQuickAdapter, childView, position) -> {
            // The permission text calls requestScan. The scan icon logs action 2 under event 11004
            // and then calls startScan.
            if (childView.getId() == R.id.tvOpenPermission) {
                wifiPresenter.requestScan();
            } else if (childView.getId() == R.id.ivScan) {
                ReportUtil.create(11004).put("action", "2").report();
                wifiPresenter.startScan();
            }
        });
        new SlideInLeftAnimator(new AccelerateDecelerateInterpolator()).setAddDuration(400);
        // The bubble counter is a shared instance that may be null. Counting resumes each time a
        // view is built, and onDestroy pauses it.
        IBubbleCounter bubbleCounter = GoldRushBubbleCountCreator.getBubbleCounter();
        if (null != bubbleCounter) {
            bubbleCounter.resumeCounting();
        }
    }

    private void initRefreshLayout() {
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Offline, the spinner closes at once and nothing is fetched. Online,
                // finishRefresh(2000) ends it on a delay while refreshData sends its requests.
                if (!NetworkUtil.isConnected(getContext())) {
                    refreshlayout.finishRefresh();
                } else {
                    refreshlayout.finishRefresh(2000);
                    refreshData();
                }
            }
        });
    }

    private void refreshData() {
        // Reloads everything the tab shows, in this order: bubble cooling is broken, gold-rush
        // state and coin balance are reloaded, a coin change is announced through QkdApi, and then
        // the envelope data and the Wi-Fi list are refreshed.
        if (null != mGoldRushBubbleVM) {
            mGoldRushBubbleVM.breakCooling();
        }
        if (null != mGoldRushViewModel) {
            mGoldRushViewModel.refreshGoldRushState();
            mGoldRushViewModel.refreshCoinBalance();
        }
        QkdApi.coinsChanged();
        if (null != mActivityEnvVM) {
            mActivityEnvVM.refresh();
        }
        wifiPresenter.refreshWifi();
    }

    private void initViewModel() {
        // GoldRushViewModel comes from its own getInstance. The other three come from an
        // activity-scoped ViewModelProvider, so every fragment of the activity shares them, and
        // NewInstanceFactory needs each class to have a no-argument constructor.
        mGoldRushViewModel = GoldRushViewModel.getInstance(getActivity());
        mGoldRushBubbleVM = new ViewModelProvider(getActivity(), new ViewModelProvider.NewInstanceFactory()).get(GoldRushBubbleVM.class);
        mActivityEnvVM = new ViewModelProvider(getActivity(), new ViewModelProvider.NewInstanceFactory()).get(GoldRushActivityEnvVM.class);
        mGoldRushGuideVM = new ViewModelProvider(getActivity(), new ViewModelProvider.NewInstanceFactory()).get(GoldRushGuideVM.class);
        mGoldRushGuideVM.register();
        // The fragment is the lifecycle owner, so events arrive only while it is started and the
        // observer is dropped when it is destroyed.
        mGoldRushViewModel.getNetworkChange().observe(this, new Observer<NetWorkChangeEvent>() {
            // This starts at 0, so the first event never counts as a recovery from 1002.
            private int lastState;

            @Override
            public void onChanged(@Nullable NetWorkChangeEvent netWorkChangeEvent) {
                handleNetworkChange(netWorkChangeEvent);
            }

            public void handleNetworkChange(@Nullable NetWorkChangeEvent netWorkChangeEvent) {
                if (null != netWorkChangeEvent) {
                    // Trace: a 1002 event shows the error toast and stores 1002; a later event
                    // with any other state sees lastState 1002 and calls autoRefresh once. Two
                    // 1002 events in a row toast twice and do not refresh.
                    int currentState = netWorkChangeEvent.getState();
                    if (currentState == 1002) {
                        ToastUtils.show("网络连接错误");
                    }
                    // refresh again once the network comes back from state 1002
                    if (lastState == 1002 && currentState != lastState) {
                        if (null != mRefreshLayout) {
                            mRefreshLayout.autoRefresh();
                        }
                    }
                    lastState = currentState;
                }
            }
        });
    }

    @Override
    protected void initData() {
        // Loads the Wi-Fi list, starts the reward-ad manager, refreshes the widget and writes its
        // values, registers the app-life listener, and starts the withdraw guide, which onDestroy
        // stops again.
        wifiPresenter.refreshWifi();
        ReAdManager.getInstance().init();
        SwtjWidgetManager.getInstance().refresh(getContext());
        updateWidget();
        initAppLifeBroker();
        NewUserWithDrawGuideManager.getInstance().start();
    }

    private AppLifeListener appLifeListener;

    private void initAppLifeBroker() {
        // initData runs again for a new view: the earlier listener goes first.
        AppLifeBroker.getInstance().removeListener(appLifeListener);
        // Assigning the field inside the call keeps a handle on the listener just added, so the
        // next initAppLifeBroker and onDestroy can remove it.
        AppLifeBroker.getInstance().addListener(appLifeListener = new AppLifeListener() {
            @Override
            public void onAppCreate() {
            }

            // Only with overlay permission and the A/B flag on: the coin ball is removed when the
            // app returns to the foreground and shown when it goes to the background.
            @Override
            public void onAppForeground() {
                if (FloatPermissionHelper.hasPermission(mFragmentActivity.get()) && AbTestManager.getInstance().isWifiCoinBallEnabled()) {
                    WifiCoinBallManager.getInstance().removeBall();
                }
            }

            @Override
            public void onAppBackground() {
                if (FloatPermissionHelper.hasPermission(mFragmentActivity.get()) && AbTestManager.getInstance().isWifiCoinBallEnabled()) {
                    WifiCoinBallManager.getInstance().showBall();
                }
            }
        });
    }

    private void doAfterInit() {

    }

    /**
     * Returns true when at least one row has status 3. An empty list gives false.
     */
    private boolean hasWifiModel() {
        for (WifiModel wifiModel : wifiModelList) {
            if (wifiModel.getStatus() == 3) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void updateScanning(boolean scanning) {
        wifiHomeAdapter.setScanning(scanning);
        // Trace: after displayNoPermission the list holds WifiModel(1), (5) and (2), with no
        // status-3 row, so it is rebuilt as (1), (4), (2). An empty list is left untouched.
        if (wifiModelList.size() > 0 && !hasWifiModel()) {
            displayWifiList(null);
        }
    }

    @Override
    public void displayNoPermission(String msg) {
        // Three rows built from 1, 5 and 2 replace whatever was listed, including any scanned
        // networks.
        wifiHomeAdapter.setOpenPermissionText(msg);
        wifiModelList.clear();
        wifiModelList.add(new WifiModel(1));
        wifiModelList.add(new WifiModel(5));
        wifiModelList.add(new WifiModel(2));
        wifiHomeAdapter.notifyDataSetChanged();
    }

    @Override
    public void displayNoWifi(boolean hasScan) {
        displayWifiList(null);
        // The card shows it now, or when it is first made (it may lie below the fold).
        wifiHomeAdapter.showWifiState(helper -> helper.showWifiDisconnected(hasScan));
    }

    @Override
    public void displayWifi(WifiModel currentWifiModel) {
        wifiHomeAdapter.showWifiState(helper -> helper.showWifiConnected(currentWifiModel));
    }

    @Override
    public void displayWifiList(List<WifiModel> wifiModels) {
        // WifiModel(1) always comes first and WifiModel(2) last. Between them is WifiModel(4) when
        // the input is null or empty; otherwise each given model follows, with its status set to
        // 3. Two networks give four rows, and none gives three. The caller's models are modified.
        wifiModelList.clear();
        wifiModelList.add(new WifiModel(1));
        if (ListUtils.isEmpty(wifiModels)) {
            wifiModelList.add(new WifiModel(4));
        } else {
            for (WifiModel model : wifiModels) {
                model.setStatus(3);
                wifiModelList.add(model);
            }
        }
        wifiModelList.add(new WifiModel(2));
        wifiHomeAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        // Undoes what the view and onResume started. The app-life listener is removed so that the
        // destroyed fragment is no longer called back.
        CacheCollectListUtil.clear();
        IBubbleCounter bubbleCounter = GoldRushBubbleCountCreator.getBubbleCounter();
        if (null != bubbleCounter) {
            bubbleCounter.pauseBubble();
        }
        BeansBubbleManager.getInstance().stop();
        RedRainManager.getInstance().release();
        NewUserWithDrawGuideManager.getInstance().stop();
        AppLifeBroker.getInstance().removeListener(appLifeListener);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes gold-rush state and the bubble counter, requests a heartbeat, starts the
        // bubble and red-rain managers, then may post the guide.
        refreshGoldRushState();
        HeartUtil.getInstance().getHeart(getContext());
        BeansBubbleManager.getInstance().start();
        RedRainManager.getInstance().start();
        checkShowBubbleCounterGuide();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // onResume does not run when a hidden fragment is shown again, so the heartbeat and
            // managers restart here, but only while Variables marks the app active.
            if (Variables.isAppActive.get()) {
                HeartUtil.getInstance().getHeart(getContext());
                BeansBubbleManager.getInstance().start();
                RedRainManager.getInstance().start();
            }
        } else {
            dismissPostCard();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(UserEvent userEvent) {
        switch (userEvent.type) {
            // Only coin changes are handled; every other user event type is ignored.
            case QkdApi.EVENT_COIN_CHANGED: {
                if (null != mGoldRushViewModel) {
                    mGoldRushViewModel.refreshCoinBalance();
                }
            }
            break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CheckTabEvent event) {
        checkShowBubbleCounterGuide();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginOrLogoutEvent(LoginOrLogoutEvent event) {
        if (Variables.isAppActive.get()) {
            // Only type 0, and only while the app is active, reruns the onResume work.
            switch (event.type) {
                case 0:
                    onResume();
                    break;
            }
        }
    }

    private void checkShowBubbleCounterGuide() {
        if (TextUtils.equals("goldrush_home", BottomTabManager.getInstance().getCurrentTabCategory())) {
            // The default is true, so the guide is posted only after false has been stored under
            // this key, and only while goldrush_home is the current bottom tab.
            boolean isIntroShowed = SpUtil.getBoolean("key_intro_withdraw_first", true);
            if (mGoldRushGuideVM != null && !isIntroShowed) {
                mGoldRushGuideVM.postGuideIfNeeded();
            }
        }
    }

    /**
     * Called from onResume. Both targets may be absent, so each is checked before use.
     */
    private void refreshGoldRushState() {
        if (null != mGoldRushViewModel) {
            mGoldRushViewModel.refreshGoldRushState();
        }
        IBubbleCounter bubbleCounter = GoldRushBubbleCountCreator.getBubbleCounter();
        if (null != bubbleCounter) {
            bubbleCounter.refresh();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        dismissPostCard();
        // Widget values are written again on pause, so the widget shows the latest coins and data
        // usage while the tab is away.
        updateWidget();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (null != wifiPresenter) {
            // Permission results go to the presenter, with two true flags as its last arguments.
            wifiPresenter.onRequestPermissionsResult(requestCode, permissions, grantResults, true, true);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (null != wifiPresenter) {
            wifiPresenter.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Writes the counter's reward coins as a string to the widget model. It then writes either the
     * Wi-Fi or the mobile data total, chosen by the current connection. A null counter, info model
     * or flow stats, or an empty usage string, leaves the earlier widget value in place.
     */
    private void updateWidget() {
        IBubbleCounter bubbleCounter = GoldRushBubbleCountCreator.getBubbleCounter();
        if (bubbleCounter != null) {
            GoldRushBubbleCountInfoModel countInfoModel = bubbleCounter.createInfoModel();
            if (countInfoModel != null) {
                SwtjAppWidgetModelManager.getInstance().setCoin(countInfoModel.getRewardCoins() + "");
            }
        }
        FlowStats flowStats = WiFiHelper.getInstance().getFlowStats();
        if (flowStats != null) {
            String dataUsage;
            if (NetworkUtil.isWifi(ContextUtil.getContext())) {
                dataUsage = flowStats.getDisplayTotalWifi();
            } else {
                dataUsage = flowStats.getDisplayTotalMobile();
            }
            if (!TextUtils.isEmpty(dataUsage)) {
                SwtjAppWidgetModelManager.getInstance().setDataUsage(dataUsage);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The counter is shared and outlives this view, so its progress is saved each time the
        // view is torn down.
        if (null != GoldRushBubbleCountCreator.getBubbleCounter()) {
            GoldRushBubbleCountCreator.getBubbleCounter().saveProgress();
        }

    }

    @Override
    public Class<? extends ChangeTabWrapperIntent> buildWrapperIntent(Intent intent) {
        // The same wrapper class is returned whatever intent arrives.
        return GoldRushWrapperIntent.class;
    }

    @Override
    public void handleTabAfterChange(ChangeTabWrapperIntent wrapperIntent) {
        wrapperIntent.getFrom();
        // Only the click_gold_bubble event key triggers the counter's reward click after a tab
        // change.
        if ("click_gold_bubble".equals(wrapperIntent.getEventKey())) {
            IBubbleCounter bubbleCounter = GoldRushBubbleCountCreator.getBubbleCounter();
            if (null != bubbleCounter) {
                bubbleCounter.onClickReward(getContext());
            }
        }
    }
}
