/*
 * A lock-screen page showing a live clock and date, traffic usage, a bubble counter, up to two
 * menu shortcut icons and an ad carousel. doBeforeInit reports the visit, sets a stored flag,
 * initializes the app if needed and hands the ad menus to LockScreenBubbleManager. initView then
 * lays out and wires each widget. The carousel appears only after two chained ad loads have both
 * finished. onDestroyView stops the one-second clock loop, detaches the counter view and releases
 * the bubble manager.
 */
package com.selvirel.swtj.views.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.norvarel.framework.annotation.Route;
import com.norvarel.framework.router.Router;
import com.norvarel.framework.router.RouterUtil;
import com.norvarel.qukan.web.api.model.ApiRequest;
import com.selvirel.sdk.config.AdMenusConfig;
import com.selvirel.sdk.user.model.AdMenu;
import com.selvirel.sdk.video.model.ReportInfo;
import com.selvirel.share.util.ToastUtils;
import com.selvirel.swtj.R;
import com.selvirel.swtj.adapter.LockScreenAdBannerAdapter;
import com.selvirel.swtj.manager.WiFiHelper;
import com.selvirel.swtj.utils.GoldRushUtils;
import com.selvirel.swtj.widgets.bubblecounter.GoldRushBubbleCountHelper;
import com.selvirel.swtj.widgets.bubblecounter.core.GoldRushBubbleCountCreator;
import com.selvirel.util.AppInitializeHelper;
import com.selvirel.util.DLog;
import com.selvirel.util.ListUtils;
import com.selvirel.util.ScreenUtil;
import com.selvirel.util.SpUtil;
import com.selvirel.util.WeakHandler;
import com.selvirel.video.qkdbase.activity.BaseActivity;
import com.selvirel.video.qkdbase.ad.AdConstants;
import com.selvirel.video.qkdbase.ad.AdManager2;
import com.selvirel.video.qkdbase.ad.listener.OnLoadAdListener;
import com.selvirel.video.qkdbase.ad.widget.LargeImgAdView;
import com.selvirel.video.qkdbase.base.BaseFragment;
import com.selvirel.video.qkdbase.model.FlowStats;
import com.selvirel.video.qkdbase.util.LockScreenBubbleManager;
import com.selvirel.video.qkdbase.util.TimeStampUtils;
import com.selvirel.video.qkdbase.widget.slidview.BannerSlideShowView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import statistic.report.ReportUtil;

@Route(value = "qkan://app/gold_rush_fragment_lock_screen")
public class LockScreenFragment extends BaseFragment {

    @BindView(R.id.ivBg)
    SimpleDraweeView mIvBg;
    @BindView(R.id.tv_time)
    TextView mTvTime;
    @BindView(R.id.tv_date)
    TextView mTvDate;
    @BindView(R.id.tvTraffic)
    TextView mTvTraffic;
    @BindView(R.id.tv_home)
    TextView mTvHome;
    @BindView(R.id.iv_home)
    ImageView mIvHome;
    @BindView(R.id.ivActivity1)
    SimpleDraweeView mActivity1;
    @BindView(R.id.ivActivity2)
    SimpleDraweeView mActivity2;
    @BindView(R.id.bssv_ad)
    BannerSlideShowView mBssvAd;

    public static final String BG_IMAGE_URL = "http://static.example/image/2021/02/01/6017a771aac37.png";
    private WeakHandler handler;
    private GoldRushBubbleCountHelper bubbleCountHelper;

    private final int requestCode = 9998;

    /**
     * Item views of successful banner loads, in order of completion; a copy is handed to each new
     * carousel adapter.
     */
    private List<View> adViews = new ArrayList<>();
    private LockScreenAdBannerAdapter adBannerAdapter = null;
    /**
     * Counts finished banner loads, successful or failed; refreshBannerSlideShow waits until it
     * reaches 2.
     */
    private AtomicInteger loadedAdCount = new AtomicInteger(0);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected boolean isNeedEventBus() {
        return false;
    }

    @Override
    protected void doBeforeInit() {
        ReportUtil.reportLockScreen(ReportInfo.newInstance().setAction("0"));
        // The read first skips rewriting a flag that is already true; once set it stays true.
        if (!SpUtil.getBoolean("lock_screen_flag",false)) {
            SpUtil.putBoolean("lock_screen_flag",true);
        }
        // Initializes the app only if the helper exists and has not yet been initialized.
        if (AppInitializeHelper.getInstance() != null && !AppInitializeHelper.getInstance().isInitialized()) {
            AppInitializeHelper.getInstance().init(3);
        }
        LockScreenBubbleManager.getInstance().setMenus(AdMenusConfig.getInstance().getMenus());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_lock_screen_goldrush;
    }

    @Override
    protected void initView(View view) {
        ((BaseActivity)getActivity()).setSwipeBackEnabled(false);
        // The host shows over the keyguard. Set here, so that the other pages it hosts do not.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        mIvBg.setImageURI(BG_IMAGE_URL);
        View counterView = view.findViewById(R.id.viewCounter);
        // Makes the counter a 191dp square, centred horizontally and constrained between the date
        // text above and the ad carousel below.
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) counterView.getLayoutParams();
        lp.width = lp.height = ScreenUtil.dp2px(191f);
        lp.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
        lp.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
        lp.bottomToTop = R.id.bssv_ad;
        lp.topToBottom = R.id.tv_date;
        counterView.setLayoutParams(lp);
        // The helper must exist before setupBubbleCounter attaches it and sets its click listener.
        bubbleCountHelper = new GoldRushBubbleCountHelper(counterView);
        startClockUpdates();
        updateTrafficText();
        setupBubbleCounter();
        setupActivityMenus();
        applyDinTypeface();
    }

    @Override
    protected void initData() {

    }

    private void applyDinTypeface() {
        GoldRushUtils.applyDinTypeface(mTvTime, mTvTraffic);
    }

    private void setupBubbleCounter() {
        // The attach is deferred until the creator is ready; onDestroyView detaches the same
        // helper the same way.
        GoldRushBubbleCountCreator.runWhenReady(() -> GoldRushBubbleCountCreator.getBubbleCounter().attachView(bubbleCountHelper));

        bubbleCountHelper.setClickListener(view -> {
            Router.build("qkan://app/main")
                    .with("type", "goldrush_home")
                    .with("from", "gold_rush_lock_screen")
                    .with("eventKey", "click_gold_bubble")
                    .go(view.getContext());
            ReportUtil.newEvent(11012)
                    .put("action", "4")
                    .put("type", "0").report();
        });
    }

    private void setupActivityMenus() {
        List<AdMenu> menus = AdMenusConfig.getInstance().getMenus();
        // Fills min(2, menus.size()) icons. With three menus only the first two are used; with
        // one, mActivity2 gets no icon and no listener.
        SimpleDraweeView[] views = new SimpleDraweeView[] { mActivity1, mActivity2 };
        if (menus != null && !menus.isEmpty()) {
            int len = views.length;
            int menuCount = menus.size();
            for (int i = 0; i< len && i< menuCount; i++) {
                SimpleDraweeView imageView = views[i];
                AdMenu adMenu = menus.get(i);
                imageView.setImageURI(adMenu.getIcon());
                imageView.setOnClickListener(view -> {
                    ApiRequest.PageSegue segue = RouterUtil.parseUri(Uri.parse(adMenu.getJumpUrl()));
                    if (segue != null && segue.params != null) {
                        // Adds a "from" value only when the jump URL does not already carry one.
                        if (!segue.params.containsKey("from")) {
                            segue.params.put("from", "gold_rush_lock_screen");
                        }
                    }
                    // A null segue or a false return from openSpecifiedPage both show the failure
                    // toast; the click is reported either way.
                    boolean valid = segue != null && RouterUtil.openSpecifiedPage(getActivity(), segue, -1);
                    if (!valid) {
                        ToastUtils.show("跳转失败");
                    }
                    ReportUtil.newEvent(11012)
                            .put("action", "4")
                            .put("type", "1")
                            .put("position", adMenu.getKey())
                            .report();
                });
            }
        }
        if (null != mBssvAd) {
            loadBannerAds();
        }
    }

    private void loadBannerAds() {
        adViews.clear();
        DLog.d("AdManager", "1------------");
        // The first load's callback starts a second load with no callback, on success or failure
        // alike, so exactly two loads run one after the other.
        loadBannerAd(new OnLoadAdListener() {
            @Override
            public void onAdLoadFailed(AdConstants.AdPlot adPlot, int code) {
                DLog.d("AdManager", "2------------");
                loadBannerAd(null);
            }

            @Override
            public void onAdLoaded(AdConstants.AdPlot adPlot, int code) {
                DLog.d("AdManager", "2------------");
                loadBannerAd(null);
            }
        });

    }

    private void loadBannerAd(OnLoadAdListener callback) {
        // Each load inflates its own item view, so every successful ad keeps a separate view in
        // adViews.
        View adItemView = LayoutInflater.from(mFragmentActivity.get()).inflate(R.layout.item_lock_screen_banner_ad, null, false);
        LargeImgAdView imgAdView = adItemView.findViewById(R.id.adView);
        AdManager2.getInstance().loadAd(AdConstants.AdPlot.WIFI_LOCK_SCREEN_BANNER, imgAdView, new OnLoadAdListener() {
            @Override
            public void onAdLoadFailed(AdConstants.AdPlot adPlot, int code) {
                DLog.d("AdManager", "--get lock screen banner ad--failed");
                loadedAdCount.incrementAndGet();
                // The last load to finish shows what the other one loaded.
                refreshBannerSlideShow();
                if (callback != null) {
                    callback.onAdLoadFailed(adPlot, code);
                }
            }

            @Override
            public void onAdLoaded(AdConstants.AdPlot adPlot, int code) {
                DLog.d("AdManager", "--get lock screen banner ad--successed");
                loadedAdCount.incrementAndGet();
                adViews.add(adItemView);
                refreshBannerSlideShow();
                if (callback != null) {
                    callback.onAdLoaded(adPlot, code);
                }
            }
        });
    }

    private void refreshBannerSlideShow() {
        // Hidden until both loads have finished and at least one succeeded. For example, if the
        // first load succeeds (count 1, one view) the carousel stays hidden. If the second then
        // fails (count 2, one view) it shows one slide. Two failures keep it hidden.
        if (ListUtils.isEmpty(adViews) || loadedAdCount.get() < 2) {
            mBssvAd.setVisibility(View.GONE);
            return;
        }
        mBssvAd.setVisibility(View.VISIBLE);
        // Autoplay is switched off while the adapter and options are replaced, then switched back
        // on once the new adapter is set.
        adBannerAdapter = new LockScreenAdBannerAdapter(getContext(), new ArrayList<>(adViews));
        mBssvAd.setAutoPlay(false);
        mBssvAd.setDotLinVisible(true);
        mBssvAd.setInfiniteScroll(true);
        mBssvAd.setTimePeriod(3);
        mBssvAd.setSlideAdapter(adBannerAdapter);
        mBssvAd.setAutoPlay(true);
        DLog.d("AdManager", "--refreshAdKLayout--mAdViews.size=" + adViews.size());
    }

    private void updateTrafficText() {
        FlowStats flowStats = WiFiHelper.getInstance().getFlowStats();
        // With no stats available, the text keeps whatever the layout gave it.
        if (flowStats != null) {
            mTvTraffic.setText(flowStats.getDisplayTotalTraffic());
        }
    }

    private void startClockUpdates() {
        mTvTime.setText(TimeStampUtils.getInstance().getCurrentTime());
        mTvDate.setText(TimeStampUtils.getInstance().getCurrentDate());
        if (null == handler) {
            handler = new WeakHandler();
        }
        // Dropping pending callbacks first keeps at most one tick queued, even if this is called
        // again while a loop is already running.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(() -> startClockUpdates(), 1000L);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing and nulling the handler ends the self-posting clock loop once the view is gone.
        if (null != handler) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        GoldRushBubbleCountCreator.runWhenReady(() -> GoldRushBubbleCountCreator.getBubbleCounter().detachView(bubbleCountHelper));
        LockScreenBubbleManager.getInstance().release();
    }

    @OnClick({R.id.tv_home, R.id.iv_home})
    public void onHomeClick(View view) {
        ReportUtil.reportLockScreen(ReportInfo.newInstance().setAction("1").setFrom("1"));
        // Finishes the whole host activity, not just this fragment.
        mFragmentActivity.get().finish();
    }

}
