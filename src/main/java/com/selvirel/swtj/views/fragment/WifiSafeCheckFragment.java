/*
 * Drives the Wi-Fi safety-check screen through three visual stages and two foldable result lists.
 * initData creates a WifiSafeCheckPresenter with this fragment as its IWifiSafeCheckView. The view
 * callbacks then restyle the header by stage number: 1 is risk, 2 is checking and 3 is safe. They
 * also fill the Wi-Fi detail list from a WifiModel and append one row to the check list per
 * showRiskResult call. The header, logo, description and tvTips are restyled in place at each
 * stage, and tvTips serves as the start button in the risk stage and as a summary line in the safe
 * stage. The stored WifiModel and the check list's row count carry state between these calls, so
 * the safe-stage summary counts whatever rows were appended before it.
 */
package com.selvirel.swtj.views.fragment;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.noober.background.drawable.DrawableCreator;
import com.selvirel.sdk.config.AbTestManager;
import com.selvirel.swtj.R;
import com.selvirel.swtj.R2;
import com.selvirel.swtj.model.WifiModel;
import com.selvirel.swtj.presenter.WifiSafeCheckPresenter;
import com.selvirel.swtj.view.IWifiSafeCheckView;
import com.selvirel.swtj.widgets.ImageLoadingView;
import com.selvirel.swtj.widgets.QScrollView;
import com.selvirel.swtj.widgets.WifiCheckItemView;
import com.selvirel.swtj.widgets.WifiCheckLinearLayout;
import com.selvirel.util.ScreenUtil;
import com.selvirel.video.qkdbase.ad.AdConstants;
import com.selvirel.video.qkdbase.ad.listener.OnLoadAdListener;
import com.selvirel.video.qkdbase.ad.widget.dialog.InterstitialAdDialog;
import com.selvirel.video.qkdbase.base.BaseFragment;
import com.selvirel.video.qkdbase.widget.dialog.base.DialogManager;

import java.util.Locale;

import statistic.report.ReportUtil;

public class WifiSafeCheckFragment extends BaseFragment implements View.OnClickListener, IWifiSafeCheckView {

    @BindView(R2.id.actionBar)
    View actionBar;
    @BindView(R2.id.scrollView)
    QScrollView scrollView;
    @BindView(R2.id.ivBack)
    View ivBack;
    @BindView(R2.id.flContinue)
    View flContinue;
    @BindView(R2.id.tvContinue)
    View tvContinue;
    @BindView(R2.id.flHeader)
    View flHeader;
    @BindView(R2.id.ivWaterLogo)
    ImageView ivWaterLogo;
    @BindView(R2.id.ivLogo)
    ImageView ivLogo;
    @BindView(R2.id.tvDesc)
    TextView tvDesc;
    @BindView(R2.id.tvTips)
    TextView tvTips;
    @BindView(R2.id.tvSignalLabel)
    View tvSignalLabel;
    @BindView(R2.id.llSignal)
    View llSignal;
    @BindView(R2.id.tvSignal)
    TextView tvSignal;
    @BindView(R2.id.flCheckTitle)
    View flCheckTitle;
    @BindView(R2.id.checkProgressBar)
    ImageLoadingView checkProgressBar;
    @BindView(R2.id.llCheckContainer)
    WifiCheckLinearLayout llCheckContainer;
    @BindView(R2.id.wifiProgressBar)
    ImageLoadingView wifiProgressBar;
    @BindView(R2.id.llWifiContainer)
    WifiCheckLinearLayout llWifiContainer;

    /**
     * Created in initData; a tap on tvTips passes control to its startCheck.
     */
    private WifiSafeCheckPresenter presenter;
    /**
     * Holds the last non-null model given to showWifiResult. showCheckingState reads its signal
     * percent and shows a fixed 100% text while it is still null.
     */
    private WifiModel wifiModel;
    /**
     * Pixel height of one row, set once in initView from ScreenUtil.dp2px(50f). Every list height
     * below is a multiple of it: for example, five rows at 150 px each give 750 px.
     */
    private int itemHeight;

    @Override
    protected boolean isNeedEventBus() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.wifi_fragment_safe_check;
    }

    @Override
    protected void initView(View v) {
        ivBack.setOnClickListener(this);
        tvTips.setOnClickListener(this);
        tvContinue.setOnClickListener(this);
        checkProgressBar.setOnClickListener(this);
        wifiProgressBar.setOnClickListener(this);
        itemHeight = ScreenUtil.dp2px(50f);
    }

    @Override
    protected void initData() {
        presenter = new WifiSafeCheckPresenter(this);
        // The action bar gets the same gradient as the checking and safe headers but starts fully
        // transparent.
        Drawable drawable = new DrawableCreator.Builder().setGradientAngle(45)
                .setGradientColor(Color.parseColor("#51ABFF"), Color.parseColor("#0089FF"))
                .build();
        actionBar.setBackground(drawable);
        actionBar.setAlpha(0);
        scrollView.setOnScrollChangedListener(new QScrollView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                // Show the action bar once the header has scrolled beneath it
                if (t >= 0) {
                    // Alpha switches in one step instead of fading. With a 600 px header and a 150
                    // px action bar, t below 450 keeps the bar transparent and 450 or more makes
                    // it opaque; negative t leaves the alpha as it was.
                    float alpha = t >= flHeader.getHeight() - actionBar.getHeight() ? 1 : 0;
                    actionBar.setAlpha(alpha);
                }
            }
        });
    }

    @Override
    public void showScanProgress(int progress) {
        // Only 1, 2 and 3 change the screen; any other progress value is ignored.
        switch (progress) {
            case 1:
                showRiskState();
                break;
            case 2:
                showCheckingState();
                break;
            case 3:
                showSafeState();
                break;
        }
    }

    @Override
    public void showWifiResult(WifiModel model) {
        // Does nothing when the fragment is detached or the model is null, which leaves any
        // earlier rows in place.
        if (getContext() == null) {
            return;
        }
        if (model == null) {
            return;
        }
        wifiModel = model;
        // Replaces the Wi-Fi section's spinner, started in showRiskState, with the fold arrow.
        wifiProgressBar.setImage(R.drawable.task_fold_arrow_up);
        llWifiContainer.setVisibility(View.VISIBLE);
        // Clearing first keeps repeated calls from stacking rows, so the container ends with
        // exactly five.
        llWifiContainer.removeAllViews();
        WifiCheckItemView nameItem = new WifiCheckItemView(getContext());
        nameItem.setNameValue("Wi-Fi名称", model.getSsid());
        nameItem.setLayoutParams(createItemLayoutParams());
        llWifiContainer.addView(nameItem);
        WifiCheckItemView encryptionItem = new WifiCheckItemView(getContext());
        encryptionItem.setNameValue("加密方式", model.getCapabilities());
        encryptionItem.setLayoutParams(createItemLayoutParams());
        llWifiContainer.addView(encryptionItem);
        WifiCheckItemView maxSpeedItem = new WifiCheckItemView(getContext());
        maxSpeedItem.setNameValue("最大连接速度", model.getLinkSpeedText());
        maxSpeedItem.setLayoutParams(createItemLayoutParams());
        llWifiContainer.addView(maxSpeedItem);
        WifiCheckItemView ipItem = new WifiCheckItemView(getContext());
        ipItem.setNameValue("分配的IP地址", model.getLabel());
        ipItem.setLayoutParams(createItemLayoutParams());
        llWifiContainer.addView(ipItem);
        WifiCheckItemView macItem = new WifiCheckItemView(getContext());
        macItem.setNameValue("WiFi MAC地址", model.getBssid());
        macItem.setLayoutParams(createItemLayoutParams());
        llWifiContainer.addView(macItem);
        // Opens from zero to the height of all five rows, so the list expands on each call even if
        // it had been folded.
        llWifiContainer.animateHeight(0, itemHeight * llWifiContainer.getChildCount());
    }

    @Override
    public void showRiskResult(String name, String value, int valueIcon) {
        llCheckContainer.setVisibility(View.VISIBLE);
        WifiCheckItemView itemView = new WifiCheckItemView(getContext());
        itemView.setNameValue(name, value);
        itemView.setValueIcon(valueIcon);
        itemView.setLayoutParams(createItemLayoutParams());
        llCheckContainer.addView(itemView);
        // Each call adds one row and grows the container from its present height to the new total.
        // For example, going from 2 to 3 rows at 150 px each animates 300 to 450 px.
        int currentHeight = llCheckContainer.getHeight();
        llCheckContainer.animateHeight(currentHeight, itemHeight * llCheckContainer.getChildCount());
    }

    private LinearLayout.LayoutParams createItemLayoutParams() {
        // Full width at a fixed itemHeight, so each row matches the height arithmetic used by the
        // fold animations.
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.ivBack || viewId == R.id.tvContinue) {
            if (getActivity() != null) {
                getActivity().onBackPressed();
            }
        } else if (viewId == R.id.tvTips) {
            // Reports the tap, then starts the check. showSafeState disables tvTips, which stops
            // this branch from firing after that stage.
            ReportUtil.create(11005).put("position", "2").put("from", "2").report();
            presenter.startCheck();
        } else if (viewId == R.id.checkProgressBar) {
            // Taps are ignored while the spinner is active, so the list cannot be folded mid-scan.
            if (checkProgressBar.isActive()) {
                return;
            }
            // The arrow's rotation is the only record of the fold state, and 0 means open. Tapping
            // at 0 flips the arrow to 180 and collapses the list from its current height; any
            // other rotation reopens it to childCount times itemHeight.
            if (checkProgressBar.getRotation() == 0) {
                checkProgressBar.setRotation(180);
                llCheckContainer.animateHeight(llCheckContainer.getHeight(), 0);
            } else {
                checkProgressBar.setRotation(0);
                llCheckContainer.animateHeight(0, llCheckContainer.getChildCount() * itemHeight);
            }
        } else if (viewId == R.id.wifiProgressBar) {
            // Same fold toggle, applied to the Wi-Fi detail list and its arrow.
            if (wifiProgressBar.isActive()) {
                return;
            }
            if (wifiProgressBar.getRotation() == 0) {
                wifiProgressBar.setRotation(180);
                llWifiContainer.animateHeight(llWifiContainer.getHeight(), 0);
            } else {
                wifiProgressBar.setRotation(0);
                llWifiContainer.animateHeight(0, llWifiContainer.getChildCount() * itemHeight);
            }
        }
    }

    private void showRiskState() {
        // Starts the Wi-Fi section spinner; showWifiResult later swaps it for the fold arrow.
        wifiProgressBar.startLoading();
        Drawable drawable = new DrawableCreator.Builder().setGradientAngle(45)
                .setGradientColor(Color.parseColor("#FFA779"), Color.parseColor("#FF6D3C"))
                .build();
        flHeader.setBackground(drawable);
        ivWaterLogo.setVisibility(View.GONE);
        ivLogo.setImageResource(R.drawable.wifi_safe_check_logo_waring);
        // Margin values here and below are in dp and converted by the helpers at the end of the
        // class.
        setTopMargin(ivLogo, 66);
        tvDesc.setText("可能存在风险");
        tvDesc.setTextSize(20);
        setBottomMargin(tvDesc, 75);
        tvTips.setVisibility(View.VISIBLE);
        // Turns tvTips into a 142 by 44 dp button. The 22 dp corner radius is half its height,
        // which gives fully rounded ends.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) tvTips.getLayoutParams();
        params.height = ScreenUtil.dp2px(44f);
        params.width = ScreenUtil.dp2px(142f);
        params.bottomMargin = ScreenUtil.dp2px(15f);
        tvTips.setLayoutParams(params);
        tvTips.setText("安全体检");
        tvTips.setTextColor(Color.parseColor("#FF7E4F"));
        tvTips.setTextSize(16);
        drawable = new DrawableCreator.Builder().setCornersRadius(ScreenUtil.dp2px(22f))
                .setSolidColor(Color.WHITE)
                .setRipple(true, ContextCompat.getColor(tvTips.getContext(), R.color.ripple_color))
                .build();
        tvTips.setBackground(drawable);
        // Enabled here so the start branch in onClick can fire.
        tvTips.setEnabled(true);
    }

    private void showCheckingState() {
        // Starts the check section's spinner, which blocks folding that list in onClick.
        checkProgressBar.startLoading();
        Drawable drawable = new DrawableCreator.Builder().setGradientAngle(45)
                .setGradientColor(Color.parseColor("#51ABFF"), Color.parseColor("#0089FF"))
                .build();
        flHeader.setBackground(drawable);
        ivWaterLogo.setVisibility(View.GONE);
        ivLogo.setImageResource(R.drawable.wifi_safe_check_logo_checking);
        setTopMargin(ivLogo, 79);
        tvDesc.setText("正在进行安全检测…");
        tvDesc.setTextSize(20);
        setBottomMargin(tvDesc, 49);
        // Hiding tvTips removes the start button while the check runs.
        tvTips.setVisibility(View.GONE);
        tvSignalLabel.setVisibility(View.VISIBLE);
        llSignal.setVisibility(View.VISIBLE);
        // The signal row shows the model's percent once showWifiResult has stored one.
        tvSignal.setText(wifiModel == null ? "100%" : wifiModel.getSignalPercent());
        flCheckTitle.setVisibility(View.VISIBLE);
    }

    private void showSafeState() {
        // Swaps the check section's spinner for the fold arrow.
        checkProgressBar.setImage(R.drawable.task_fold_arrow_up);
        Drawable drawable = new DrawableCreator.Builder().setGradientAngle(45)
                .setGradientColor(Color.parseColor("#51ABFF"), Color.parseColor("#0089FF"))
                .build();
        flHeader.setBackground(drawable);
        ivWaterLogo.setVisibility(View.VISIBLE);
        ivLogo.setImageResource(R.drawable.wifi_safe_check_logo_success);
        setTopMargin(ivLogo, 79);
        tvDesc.setText("安全Wi-Fi");
        tvDesc.setTextSize(26);
        setBottomMargin(tvDesc, 91);
        tvTips.setVisibility(View.VISIBLE);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) tvTips.getLayoutParams();
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.bottomMargin = ScreenUtil.dp2px(62f);
        tvTips.setLayoutParams(params);
        // The count is the number of rows showRiskResult has appended so far; for example, six
        // rows give a summary naming 6 checks. Locale.CHINA fixes how the number is formatted.
        tvTips.setText(String.format(Locale.CHINA, "经过%d项安全检测，该网络未发现安全隐患", llCheckContainer.getChildCount()));
        tvTips.setTextColor(Color.WHITE);
        tvTips.setTextSize(14);
        // Removing the background and disabling tvTips turns the former button into plain summary
        // text that no longer starts a check.
        tvTips.setBackground(null);
        tvTips.setEnabled(false);
        flContinue.setVisibility(View.VISIBLE);
        // flContinue slides in; its tvContinue closes the screen the same way the back arrow does.
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_bottom_in);
        flContinue.startAnimation(animation);
    }

    private void showInterstitialAd() {
        if (getContext() == null) {
            return;
        }
        int ret = (int) (Math.random() * 100);
        int wifiAdProbability = AbTestManager.getInstance().getWifiNetAdProbability();
        if (ret < wifiAdProbability) {
            InterstitialAdDialog dialog = new InterstitialAdDialog(getActivity());
            dialog.bindAd(AdConstants.AdPlot.WIFI_SAFE_INTERSTITIAL, new OnLoadAdListener() {
                @Override
                public void onAdLoadFailed(AdConstants.AdPlot plot, int unionType) {

                }

                @Override
                public void onAdLoaded(AdConstants.AdPlot plot, int unionType) {
                    if (dialog != null) {
                        DialogManager.showDialog(getActivity(), dialog);
                    }
                }
            });
        }
    }

    /**
     * Converts the dp margin with ScreenUtil.dp2px and reapplies the params so the view lays out
     * again. The cast needs the view to carry margin layout params, otherwise it throws
     * ClassCastException.
     */
    private void setTopMargin(View view, int margin) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.topMargin = ScreenUtil.dp2px(margin);
        view.setLayoutParams(params);
    }

    /**
     * Bottom-margin counterpart of setTopMargin, with the same dp input and cast requirement.
     */
    private void setBottomMargin(View view, int margin) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.bottomMargin = ScreenUtil.dp2px(margin);
        view.setLayoutParams(params);
    }

}
