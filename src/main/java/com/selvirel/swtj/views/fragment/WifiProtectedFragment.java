/*
 * Runs a Wi‑Fi protection flow as a small state machine: a permission guide, an app scan, then an
 * optimization pass. Each state's layout is appended to the root view after clearing the previous
 * state's views. The scan runs off the main thread and hands its app list back through a message,
 * and it is stored in scannedApps for the optimization step. When optimization finishes, the
 * fragment shows a reward ad if one is configured and then replaces itself with
 * WifiCheckDoneFragment. While attached to a SingleFragmentActivity, it registers itself as the
 * back-press listener until that replacement happens.
 */
package com.selvirel.swtj.views.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selvirel.sdk.config.AbTestManager;
import com.selvirel.sdk.config.model.AdItemModel2;
import com.selvirel.sdk.config.model.AdListModel2;
import com.selvirel.sdk.user.model.CoinTask;
import com.selvirel.swtj.R;
import com.selvirel.swtj.utils.ScanUtils;
import com.selvirel.util.ContextUtil;
import com.selvirel.util.ListUtils;
import com.selvirel.util.ScreenUtil;
import com.selvirel.video.qkdbase.ad.AdConstants;
import com.selvirel.video.qkdbase.ad.AdManager2;
import com.selvirel.video.qkdbase.ad.listener.OnLoadAdListener;
import com.selvirel.video.qkdbase.ad.listener.OnRewardAdListener;
import com.selvirel.video.qkdbase.ad.widget.dialog.InterstitialAdDialog;
import com.selvirel.video.qkdbase.base.BaseFragment;
import com.selvirel.video.qkdbase.base.SingleFragmentActivity;
import com.selvirel.video.qkdbase.manager.CoinTaskManager;
import com.selvirel.video.qkdbase.model.AppInfoModel;
import com.selvirel.video.qkdbase.permission.FloatPermissionHelper;
import com.selvirel.video.qkdbase.util.OpenPermissionPageUtils;
import com.selvirel.video.qkdbase.widget.dialog.base.DialogManager;
import com.selvirel.video.qkdbase.widget.scan.RadarView;
import com.selvirel.video.qkdbase.widget.scan.SavePowerOptView;
import com.selvirel.video.qkdbase.widget.scan.ScanAppAnimView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import selvirel.thread.QTThreadFactory;
import selvirel.thread.ThreadPriority;

/**
 * WIFI保护主页
 */
public class WifiProtectedFragment extends BaseFragment implements View.OnClickListener, SingleFragmentActivity.IOnBackPressedListener {

    /**
     * The flow states. currentState starts at 0, which matches none of them, so the first setState
     * call always applies.
     */
    private static final int STATE_GUIDE = 1;
    private static final int STATE_SCANNING = 2;
    private static final int STATE_OPTIMIZING = 3;

    /**
     * Passed to the permission page and matched again in onActivityResult.
     */
    private static final int REQUEST_CODE_FLOAT_PERMISSION = 10002;

    private int currentState;
    /**
     * Apps found by the scan step. The optimize view reads them, so the scan must finish before
     * STATE_OPTIMIZING is set.
     */
    private List<AppInfoModel> scannedApps;
    @BindView(R.id.ivBack)
    View ivBack;

    @Override
    protected boolean isNeedEventBus() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.wifi_fragment_protected;
    }

    @Override
    protected void initView(View view) {
        ivBack.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The list is created before setState, because reaching the scanning state fills it later.
        scannedApps = new ArrayList<>();
        // Without the overlay permission the guide asks for it first.
        setState(FloatPermissionHelper.hasPermission(getContext()) ? STATE_SCANNING : STATE_GUIDE);
        if (getActivity() instanceof SingleFragmentActivity) {
            ((SingleFragmentActivity) getActivity()).setOnBackPressedListener(this);
        }
    }

    private void setState(int state) {
        // Repeated requests for the current state are ignored, so its views are not rebuilt.
        if (currentState == state) {
            return;
        }
        currentState = state;
        // The new state is recorded even when the view is gone, so back-press handling still
        // reflects it.
        if (isViewDestroyed()) {
            return;
        }

        // The back button shows only in the guide state.
        ivBack.setVisibility(currentState == STATE_GUIDE ? View.VISIBLE : View.GONE);
        clearStateViews();
        ViewGroup parent = (ViewGroup) rootView;
        if (parent == null) {
            return;
        }
        switch (state) {
            case STATE_GUIDE:
                showGuideView(parent);
                break;
            case STATE_SCANNING:
                showScanningView(parent);
                break;
            case STATE_OPTIMIZING:
                showOptimizeView(parent);
                break;
            default:
                break;
        }
    }

    private void showInterstitialAd() {
        if (getContext() != null) {
            // Draws 0 to 99. For example, a configured probability of 30 lets draws 0 to 29
            // through, about 30 percent of calls.
            int num = (int) (Math.random() * 100);
            if (num < AbTestManager.getInstance().getWifiNetAdProbability()) {
                InterstitialAdDialog interstitialAdDialog = new InterstitialAdDialog(getActivity());
                interstitialAdDialog.bindAd(AdConstants.AdPlot.WIFI_PROTECT_INTERSTITIAL, new OnLoadAdListener() {
                    @Override
                    public void onAdLoadFailed(AdConstants.AdPlot adPlot, int code) {

                    }

                    @Override
                    public void onAdLoaded(AdConstants.AdPlot adPlot, int code) {
                        if (interstitialAdDialog != null) {
                            // The dialog is shown only after its ad loads. A failed load shows
                            // nothing.
                            DialogManager.showDialog(getActivity(), interstitialAdDialog);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (getContext() == null) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_FLOAT_PERMISSION:
                // Returning from the permission page moves to scanning only if the overlay
                // permission was actually granted. Otherwise the guide stays.
                if (FloatPermissionHelper.hasPermission(getContext())) {
                    setState(STATE_SCANNING);
                }
                break;
            default:
                break;
        }
    }

    private void showGuideView(ViewGroup parent) {
        // Each state layout is inflated with attachToRoot true. It is appended after the first
        // child, which clearStateViews keeps.
        View content = LayoutInflater.from(context).inflate(R.layout.wifi_layout_protected_guide, parent, true);
        SimpleDraweeView ivPermissionTop = content.findViewById(R.id.iv_permission_top);
        ivPermissionTop.setImageURI("http://static.cdn.example/image/2021/01/27/60116549da189.png");
        // Opens the overlay-permission page with this fragment as the caller, so the result comes
        // back to onActivityResult.
        content.findViewById(R.id.tvPermissionStart).setOnClickListener(v ->
                OpenPermissionPageUtils.openFloatPermissionPage(WifiProtectedFragment.this, REQUEST_CODE_FLOAT_PERMISSION)
        );
    }

    private void showScanningView(ViewGroup parent) {
        View scanContent = LayoutInflater.from(context).inflate(R.layout.wifi_layout_protected_scanning, parent, true);
        ScanAppAnimView scanAppAnimView = scanContent.findViewById(R.id.scanAppAnimView);
        TextView tvProgress = scanContent.findViewById(R.id.tvProgress);
        ProgressBar pbProgress = scanContent.findViewById(R.id.progressBar);
        RadarView radarView = scanContent.findViewById(R.id.radarView);
        radarView.start();
        // scanInstalledApps runs on a background thread. The second lambda receives the returned
        // list in msg.obj, and returning true presumably marks the message as handled.
        QTThreadFactory.create(ThreadPriority.IMMEDIATE).execute(() -> scanInstalledApps(), msg -> {
            List<AppInfoModel> appInfoModels = null;
            try {
                appInfoModels = (List<AppInfoModel>) msg.obj;
            } catch (Throwable e) {

            }
            List<Drawable> drawables = new ArrayList<>();
            if (!ListUtils.isEmpty(appInfoModels)) {
                for (AppInfoModel model : appInfoModels) {
                    // Every scanned app starts as selected, so showOptimizeView includes all of
                    // them.
                    model.setSelect(true);
                    drawables.add(model.getAppIcon());
                }
                scannedApps.clear();
                scannedApps.addAll(appInfoModels);
            }
            scanAppAnimView.startShowIcons(drawables, (count, total) -> {
                pbProgress.setMax(total);
                pbProgress.setProgress(count);
                // Integer percentage. For example, count 3 of total 8 shows 37.
                tvProgress.setText("" + (count * 100 / total));
                if (count == total) {
                    // After the last icon, the radar keeps running for one more second before the
                    // switch to the optimizing state.
                    scanAppAnimView.postDelayed(() -> {
                        radarView.stop();
                        setState(STATE_OPTIMIZING);
                    }, 1000);
                }
            });
            return true;
        });
    }

    private List<AppInfoModel> scanInstalledApps() {
        List<String> runningApps = null;
        try {
            // A failure to list running packages is logged, and the code falls back to the
            // installed-app branch below.
            runningApps = ScanUtils.getRunningPackageNames();
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<AppInfoModel> selectedModels = new ArrayList<>();
        List<AppInfoModel> installedModels = ScanUtils.getInstalledAppInfos();
        if (!ListUtils.isEmpty(installedModels)) {
            if (!ListUtils.isEmpty(runningApps)) {
                //过滤正在使用的
                Map<String, String> quickMatchMap = new HashMap<>();
                for (String packageName : runningApps) {
                    if (quickMatchMap.size() > 200) {
                        break;
                    }
                    quickMatchMap.put(packageName, null);
                }
                // Keeps installed apps whose package is running. Entries that are null or have no
                // package name are skipped.
                for (AppInfoModel model : installedModels) {
                    if (model == null || TextUtils.isEmpty(model.getPackageName())) {
                        continue;
                    }
                    if (quickMatchMap.containsKey(model.getPackageName())) {
                        selectedModels.add(model);
                    }
                }
            } else {
                //取前几个已安装应用
                for (AppInfoModel model : installedModels) {
                    if (model == null || TextUtils.isEmpty(model.getPackageName())) {
                        continue;
                    }
                    selectedModels.add(model);
                    // The check comes after the add, so up to six installed apps are taken.
                    if (selectedModels.size() > 5) {
                        break;
                    }
                }
            }
        } else {
            // With no installed apps returned, a single placeholder entry with a built-in icon
            // stands in, so the later steps still have one item to show.
            AppInfoModel unKnownModel = new AppInfoModel();
            unKnownModel.setAppIcon(ContextCompat.getDrawable(ContextUtil.getContext(), R.drawable.apk_junk_icon));
            unKnownModel.setAppName("未知软件");
            unKnownModel.setPackageName("com.kunfake.video");
            selectedModels.add(unKnownModel);
        }
        return selectedModels;
    }

    private void showOptimizeView(ViewGroup parent) {
        // Only selected apps are optimized, but the result text counts all of scannedApps.
        List<String> packageNames = new ArrayList<>();
        List<AppInfoModel> optimizeAppModels = new ArrayList<>();
        for (AppInfoModel model : scannedApps) {
            if (model.isSelect()) {
                packageNames.add(model.getPackageName());
                optimizeAppModels.add(model);
            }
        }
        View optimizeContent = LayoutInflater.from(context).inflate(R.layout.wifi_layout_protected_opt, parent, true);
        View llProgress = optimizeContent.findViewById(R.id.llProgress);
        TextView tvProgress = optimizeContent.findViewById(R.id.tvProgress);
        TextView tvTotal = optimizeContent.findViewById(R.id.tvTotal);
        View tvTips = optimizeContent.findViewById(R.id.tvTips);
        View tvEnterTips = optimizeContent.findViewById(R.id.tvEnterTips);
        View llOptResult = optimizeContent.findViewById(R.id.llOptResult);
        TextView tvOptResult = optimizeContent.findViewById(R.id.tvOptResult);
        tvOptResult.setText(String.format(Locale.CHINA, "共扫描%d个应用", scannedApps.size()));
        SavePowerOptView savePowerOptView = optimizeContent.findViewById(R.id.savePowerOptView);
        // The listener reports progress counts and then the finish event, which drives the result
        // screen and the next step.
        savePowerOptView.startSavePower(optimizeAppModels, new SavePowerOptView.OnOptFinishListener() {
            @Override
            public void onProgress(int process, int total) {
                tvProgress.setText("" + process);
                tvTotal.setText("" + total);
            }

            @Override
            public void onOptFinish() {
                // The fragment may have detached while the animation ran. In that case no UI or
                // navigation is touched.
                if (getContext() == null) {
                    return;
                }
                llProgress.setVisibility(View.GONE);
                tvTips.setVisibility(View.GONE);
                llOptResult.setVisibility(View.VISIBLE);
                // Moves the optimize view 50dp down from its current offset and scales it to 1.15
                // over 500 ms.
                savePowerOptView.animate().translationY(savePowerOptView.getTranslationY() + ScreenUtil.dp2px(50.0f)).scaleX(1.15f).scaleY(1.15f).setDuration(500).start();
                // The enter tip is hidden right away when no reward ad is configured, since none
                // will follow.
                if (!hasRewardAd()) {
                    tvEnterTips.setVisibility(View.GONE);
                }
                // hasRewardAd is checked again after the 2 s delay, so the choice uses the ad
                // configuration at that moment.
                savePowerOptView.postDelayed(() -> {
                    if (hasRewardAd()) {
                        showRewardAd();
                    } else {
                        goToCheckDone();
                    }
                }, 2000);
                if (CoinTaskManager.getInstance().isCoinTaskEnabled()) {
                    // The coin task with id "12004" is completed only when coin tasks are enabled
                    // and that task exists and reports isNormal.
                    CoinTask coinTask = CoinTaskManager.getInstance().getTask("12004");
                    if (coinTask != null && coinTask.isNormal()) {
                        CoinTaskManager.getInstance().completeTask(coinTask.getTaskId());
                    }
                }
            }
        });
    }

    private boolean hasRewardAd() {
        boolean hasAd = false;
        // An ad is available only if the slot's model exists, reports isAdUseable, and holds at
        // least one ad item.
        AdListModel2 adListModel2 = AdManager2.getInstance().getAdListModel(AdConstants.AdPlot.WIFI_SAFE_REWARD);
        if (adListModel2 != null && adListModel2.isAdUseable()) {
            List<AdItemModel2> newsAdItemModels = adListModel2.getAdList();
            if (newsAdItemModels != null && !newsAdItemModels.isEmpty()) {
                hasAd = true;
            }
        }
        return hasAd;
    }

    private void showRewardAd() {
        AdManager2.getInstance().showRewardAd(getActivity(), AdConstants.AdPlot.WIFI_SAFE_REWARD, null, new OnRewardAdListener() {
            @Override
            public void onAdShow() {

            }

            @Override
            public void onAdClick() {

            }

            @Override
            public void onAdClose(boolean showToast) {
                // Both closing the ad and failing to load it continue to the done screen. The
                // other callbacks leave the flow waiting.
                goToCheckDone();
            }

            @Override
            public void onAdVideoError() {

            }

            @Override
            public void onAdLoadError() {
                goToCheckDone();
            }

            @Override
            public void onVideoComplete() {

            }

            @Override
            public void onReward() {

            }
        });
    }

    private void goToCheckDone() {
        // The back listener is cleared first, so the activity no longer routes back presses to
        // this fragment once it is replaced. Outside a SingleFragmentActivity nothing happens.
        if (getActivity() instanceof SingleFragmentActivity) {
            ((SingleFragmentActivity) getActivity()).setOnBackPressedListener(null);
            ((SingleFragmentActivity) getActivity()).replaceFragment(new WifiCheckDoneFragment());
        }
    }

    private void clearStateViews() {
        ViewGroup parent = (ViewGroup) rootView;
        if (parent == null) {
            return;
        }
        // Removes children from the end until one remains. The first child (the base layout) is
        // kept, and only appended state views are dropped.
        while (parent.getChildCount() > 1) {
            parent.removeViewAt(parent.getChildCount() - 1);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ivBack) {
            finishActivity();
        }
    }

    @Override
    public boolean shouldInterceptBackPress() {
        // Returns true in the scanning and optimizing states and false in the guide, where the
        // back button is visible.
        return currentState != STATE_GUIDE;
    }

}
