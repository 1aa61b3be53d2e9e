/*
 * Replaces the base withdraw screen's SKU list with three fixed local SKUs, shows a success dialog
 * after a withdrawal, and walks the user through highlight overlays for SKUs that have guide tips.
 * firstGuide and openNetTab carry state between the dialog callbacks and the back-press listener
 * set in initView. When the dialog closes it can set openNetTab and then trigger a back press,
 * which the listener reads to choose between switching the bottom tab and posting a guide event.
 * Guide keys are saved to SpUtil so that each guide shows only once. Each overlay tap calls
 * showNextGuide again until no unseen guides are left.
 */
package com.selvirel.swtj.views.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvarel.bridge.base.model.ApiRequest;
import com.norvarel.bridge.util.AppUtils;
import com.norvarel.framework.annotation.Route;
import com.norvarel.framework.core.utils.ClickUtil;
import com.selvirel.cache.util.JsonUtil;
import com.selvirel.sdk.config.AbTestManager;
import com.selvirel.sdk.goldrush.model.GoldRushCounterGuideEvent;
import com.selvirel.sdk.user.model.AbWithdrawModel;
import com.selvirel.sdk.user.model.CoinTask;
import com.selvirel.sdk.user.model.WithdrawSkuModel;
import com.selvirel.sdk.video.HighLightEvent;
import com.selvirel.sdk.video.model.ReportInfo;
import com.selvirel.util.BitmapUtil;
import com.selvirel.util.ContextUtil;
import com.selvirel.util.DensityUtil;
import com.selvirel.util.ListUtils;
import com.selvirel.util.ScreenUtil;
import com.selvirel.util.SpUtil;
import com.selvirel.video.qkdbase.ad.coin.CoinDialogManager;
import com.selvirel.video.qkdbase.ad.coin.CoinDialogUtil;
import com.selvirel.video.qkdbase.ad.coin.OnCoinListener;
import com.selvirel.video.qkdbase.base.SingleFragmentActivity;
import com.selvirel.video.qkdbase.config.H5PathUtil;
import com.selvirel.video.qkdbase.manager.CoinTaskManager;
import com.selvirel.video.qkdbase.widget.bottomtab.BottomTabManager;
import com.selvirel.video.qkduser.R;
import com.selvirel.video.qkduser.view.fragment.WithdrawFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import statistic.report.ReportUtil;

@Route("qkan://app/fragment/gold_rush_fragment_withdraw")
public class SwtjWithdrawFragment extends WithdrawFragment {

    /**
     * Stays true when the fragment has no arguments. If it has arguments, it takes the
     * "isFirstGuide" value, which Bundle.getBoolean returns as false when the key is missing. It
     * is cleared after the first button click in the success dialog, so the guide branch runs only
     * once.
     */
    private boolean firstGuide = true;
    /**
     * Set only in onResult, just before the back press it triggers. The back listener then reads
     * it to switch to the "goldrush_net" tab instead of posting GoldRushCounterGuideEvent.
     */
    private boolean openNetTab = false;

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Hides the coin detail entry that the base layout provides. The null check covers layouts
        // that do not contain this view.
        View tv = view.findViewById(R.id.tv_coin_count_detail);
        if (tv != null) {
            tv.setVisibility(View.GONE);
        }
        if (getArguments() != null) {
            firstGuide = getArguments().getBoolean("isFirstGuide");
        }
        if (getActivity() instanceof SingleFragmentActivity) {
            // 返回时根据提现引导实验跳转网赚tab或发送引导事件
            ((SingleFragmentActivity) getActivity()).setOnBackPressedListener(() -> {
                // Only when mFrom is "2" or "6" does back press lead anywhere. Both branches need
                // a non-null AbWithdrawModel, so with no coin task nothing happens.
                if (TextUtils.equals(mFrom, "2") || TextUtils.equals(mFrom, "6")) {
                    CoinTask coinTask = CoinTaskManager.getInstance().getCoinTask();
                    AbWithdrawModel abWithdrawModel = null;
                    if (coinTask != null){
                        abWithdrawModel = coinTask.getAbWithdrawModel();
                    }
                    if (abWithdrawModel != null){
                        if (abWithdrawModel.isWithdrawIntroTest()){
                            if (openNetTab){
                                ReportUtil.create(11018).put("type", "1").put("from", "5").report();
                                BottomTabManager.getInstance().checkBottomTab("goldrush_net");
                            }else {
                                EventBus.getDefault().post(new GoldRushCounterGuideEvent());
                            }
                        }else {
                            EventBus.getDefault().post(new GoldRushCounterGuideEvent());
                        }
                    }
                }
                // Returns false on every path, so this listener only adds side effects to the back
                // press.
                return false;
            });
        }
    }

    @Override
    protected void loadSkus() {
        // Works from local data and does not load SKUs from the server. The header is refreshed
        // first, then the coin amount using hidden coins from CoinTaskManager.
        refreshHeader(true, null);
        updateCoinAmount(CoinTaskManager.getInstance().getHideCoinCount(), "约" + String.format("%.2f", CoinTaskManager.getInstance().getHideCoinAmount()) + "元", "");
        // The four arrays run in parallel by index. Only index 0 has guide text, tips and rules,
        // so only SKU 500 can ever produce a guide overlay.
        String[] testSkus = new String[]{"0.3元", "100元", "150元"},
                testGuides = new String[]{"立即提现0.3元", "", ""},
                testTips = new String[]{"新人专享0.3元红包，立即提现秒到账！", "", ""},
                testRules = new String[]{"新人专享福利红包，每位新用户仅限领取一次", "", ""};
        List<WithdrawSkuModel> skuModels = new ArrayList<>();
        for (int i = 0, length = testSkus.length; i < length; i++) {
            WithdrawSkuModel skuModel = new WithdrawSkuModel();
            // IDs start at 500, giving 500, 501 and 502. showNextGuide needs skuId > 0, and these
            // IDs become the keys in mShownGuideMap.
            skuModel.setSkuId(500 + i);
            skuModel.setTest(true);
            skuModel.setName(testSkus[i]);
            if (i == 0) {
                skuModel.setScriptText(testGuides[i]);
                skuModel.setGuideTips(testTips[i]);
                skuModel.setRules(testRules[i]);
                // The show flag is set only on the first SKU. The other two keep the model's
                // default.
                skuModel.setIsShow(1);
            }
            skuModels.add(skuModel);
        }
        int maxHeight = 0;
        if (!ListUtils.isEmpty(skuModels)) {
            // Rounds the row count up for a three-column grid. For example, 3 SKUs give 1 row and
            // 4 would give 2. With an item height of 200 px and 10dp equal to 30 px, one row gives
            // maxHeight = 230.
            int line = skuModels.size() / 3;
            line += (skuModels.size() % 3 != 0 ? 1 : 0);
            // With no adapter the item height counts as 0, so the height comes only from the 10dp
            // gaps per row.
            maxHeight = line * (mAdapter != null ? mAdapter.getItemHeight() : 0) + line * DensityUtil.dp2px(10);
        }
        if (mAdapter != null) {
            mAdapter.setNewData(skuModels);
        }
        if (maxHeight > 0 && mRecyclerView != null) {
            ViewGroup.LayoutParams layoutParams = mRecyclerView.getLayoutParams();
            // Updates the layout only when the height actually changes, which avoids an extra
            // layout pass on repeated loads.
            if (layoutParams != null && layoutParams.height != maxHeight) {
                layoutParams.height = maxHeight;
                mRecyclerView.setLayoutParams(layoutParams);
            }
        }
        // Starts the guide chain after the data is set, because showNextGuide reads the adapter's
        // data.
        showNextGuide();
    }

    @Override
    protected void updateCoinAmount(int hideCoinCount, @NonNull String text, @NonNull String amountDesc) {
        // The parent draws first, then this overrides the count and amount texts with the wallet
        // coins plus the hidden coins.
        super.updateCoinAmount(hideCoinCount, text, amountDesc);
        if (mTvCoinCount != null) {
            int coinCount = CoinTaskManager.getInstance().getCoin() + hideCoinCount;
            // Divides the total coins by 10000 times the A/B exchange rate and formats the result
            // to two decimals. For example, 25000 coins at a rate of 1 give 2.50 between the
            // prefix and the suffix.
            String amount = "约" + String.format("%.2f", coinCount / (10000.f * AbTestManager.getInstance().getCoinExchangeRate())) + "元";
            mTvCoinCount.setText(String.valueOf(coinCount));
            mTvAmount.setText(amount);
        }
    }

    @Override
    protected void showWithdrawSuccessDialog(String withdrawAmount, boolean isFromNewWithdraw, boolean isRedPack) {
        // The activity is held through a reference that may be cleared, so the dialog is skipped
        // once the activity is gone.
        final Activity activity = mFragmentActivity != null ? mFragmentActivity.get() : null;
        if (activity == null) {
            return;
        }
        if (TextUtils.isEmpty(withdrawAmount)) {
            return;
        }
        try {
            String tips = "已申请提现#@#元到微信账号";
            SpannableString contentSpannableString = null;
            if (withdrawAmount != null && !TextUtils.isEmpty(withdrawAmount)
                    && !TextUtils.isEmpty(tips) && tips.contains("#@#")) {
                // The template must split into exactly two parts around the "#@#" placeholder.
                // content[0].length() is then where the amount starts after replacement. For
                // example, with amount "0.3" the span starts at 5, the length of the prefix, and
                // covers 3 characters.
                String[] content = tips.split("#@#");
                if (content.length == 2) {
                    contentSpannableString = CoinDialogUtil.getAmountSpan(tips.replace("#@#", withdrawAmount), withdrawAmount.length(), content[0].length());
                }
            }

            // If the span could not be built, generic text is shown without a highlighted amount.
            if (contentSpannableString == null) {
                contentSpannableString = new SpannableString("已申请提现一笔钱到微信账号");
            }
            // The dialog cannot be cancelled and shows one button, so the user leaves it only
            // through the button or a close that reports a result.
            CoinDialogManager manager = new CoinDialogManager.Builder()
                    .setActivity(activity)
                    .setType(CoinDialogManager.Type.COIN)
                    .setFrom(CoinDialogManager.From.WITHDRAW_GO_TASK)
                    .setTaskId("99001")
                    .setCoin(0)
                    .setCancelable(false)
                    .setButtonText("继续做任务赚钱")
                    .setShowButton(true)
                    .setTitle(new SpannableString("申请提现成功"))
                    .setContent(contentSpannableString)
                    .build();
            manager.setOnCoinListener(new OnCoinListener() {
                @Override
                public void onRewardAdClose(String type, boolean isShare) {

                }

                @Override
                public void onReward(boolean rewarded, int coin, int extraCoin, String taskId) {

                }

                @Override
                public void onCenterOtherTypeButtonClick() {
                    ReportUtil.reportWithdraw(ReportInfo.newInstance()
                            .setAction("34")
                            .setId(String.valueOf(mSelectedSku != null ? mSelectedSku.getSkuId() : "0"))
                            .setFrom(mFrom));
                    // On the first guided visit from source "2" or "6", the button sends the user
                    // into the guide instead of closing the screen. A highlight event of type 12
                    // is posted under the withdraw intro experiment, and the red-rain web page
                    // opens otherwise. On any later click the activity finishes.
                    if (firstGuide && (TextUtils.equals(mFrom, "2")|| TextUtils.equals(mFrom, "6"))) {
                        firstGuide = false;
                        CoinTask coinTask = CoinTaskManager.getInstance().getCoinTask();
                        AbWithdrawModel abWithdrawModel = null;
                        if (coinTask != null){
                            abWithdrawModel = coinTask.getAbWithdrawModel();
                        }
                        if (abWithdrawModel != null && abWithdrawModel.isWithdrawIntroTest()){
                            EventBus.getDefault().post(new HighLightEvent().type(12));
                        }else {
                            ApiRequest.WebViewOptions options = new ApiRequest.WebViewOptions();
                            options.translucentStatusBarEnable = false;
                            options.url = H5PathUtil.getInstance(ContextUtil.getContext()).getWithdrawRedRain();
                            options.engine = 1;
                            AppUtils.openWebView(getContext(), options);
                        }
                    } else {
                        if (activity != null && !activity.isFinishing()) {
                            activity.finish();
                        }
                    }
                }

                @Override
                public void onResult(CoinDialogManager.Result result) {
                    super.onResult(result);
                    // Handles only FRONT_DIALOG_CLOSE. It does not clear firstGuide, so in the
                    // branch below the back listener in initView decides where the user goes.
                    if (result == CoinDialogManager.Result.FRONT_DIALOG_CLOSE) {
                        if (firstGuide && (TextUtils.equals(mFrom, "2") || TextUtils.equals(mFrom, "6"))
                                && getActivity() instanceof SingleFragmentActivity) {
                            SingleFragmentActivity fragmentActivity = (SingleFragmentActivity) getActivity();
                            CoinTask coinTask = CoinTaskManager.getInstance().getCoinTask();
                            AbWithdrawModel abWithdrawModel = null;
                            if (coinTask != null){
                                abWithdrawModel = coinTask.getAbWithdrawModel();
                            }
                            if (abWithdrawModel != null && abWithdrawModel.isWithdrawIntroTest()){
                                // Must be set before onBackPressed so the back listener can see it
                                // and switch to the net tab.
                                openNetTab = true;
                            }
                            fragmentActivity.onBackPressed();
                        }
                    }
                }
            });
            manager.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void showNextGuide() {
        // The -1 values mean no guide was found. The later check needs index >= 0, a non-empty
        // text and skuId > 0.
        int index = -1;
        int skuId = -1;
        String text = null;
        if (mAdapter != null && mAdapter.getData() != null) {
            for (int i = 0; i < mAdapter.getData().size(); i++) {
                WithdrawSkuModel withdrawSku = mAdapter.getData().get(i);
                if (!TextUtils.isEmpty(withdrawSku.getGuideTips())) {
                    // If mShownGuideMap is null no SKU matches, which also protects the put below.
                    // SKU IDs are stored as strings and mark guides that were already shown.
                    if (mShownGuideMap != null && !mShownGuideMap.containsKey(String.valueOf(withdrawSku.getSkuId()))) {
                        text = withdrawSku.getGuideTips();
                        index = i;
                        skuId = withdrawSku.getSkuId();
                        break;
                    }
                }
            }
        }
        if (isFragmentActValid() && index >= 0 && !TextUtils.isEmpty(text) && skuId > 0) {
            mGuideTips = text;
            // Marks the guide as shown and saves the whole map as JSON before the overlay appears.
            // Even a guide that is dismissed at once is not shown again.
            mShownGuideMap.put(String.valueOf(skuId), "");
            SpUtil.putString("key_withdraw_high_light_KA", JsonUtil.toJson(mShownGuideMap));
            showGuideOverlay(index, text, skuId);
        } else {
            // Clearing mGuideTips tells the rest of the screen that no guide is active.
            mGuideTips = null;
        }
    }

    private void showGuideOverlay(final int position, final String tips, final int skuId) {
        // Posted to the RecyclerView so its children are laid out and their on-screen rects can be
        // measured.
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                if (!isFragmentActValid()) {
                    return;
                }
                final ViewGroup group = mFragmentActivity.get().findViewById(android.R.id.content);
                // The overlay is sized from the content view, so it is skipped until that view has
                // a non-zero size.
                if (group == null || group.getWidth() <= 0 || group.getHeight() <= 0) {
                    return;
                }
                final FrameLayout layout = new FrameLayout(context);
                View maskView = new View(context);
                maskView.setBackgroundColor(ContextCompat.getColor(ContextUtil.getContext(), R.color.tran80_black));
                FrameLayout.LayoutParams flowLp = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(56));
                flowLp.gravity = Gravity.BOTTOM;
                View flowView = new View(context);
                // The dark mask covers the whole content area except a 56dp strip at the bottom.
                // That strip stays uncovered and, through flowView, also dismisses the guide.
                FrameLayout.LayoutParams maskLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        group.getHeight() - DensityUtil.dp2px(56));
                layout.addView(maskView, maskLp);
                layout.addView(flowView, flowLp);
                // getChildAt uses the adapter index as a child index. When the child is missing,
                // blank or cannot be captured, only the mask and strip are shown, without the
                // highlight, tip or arrow.
                if (mRecyclerView.getLayoutManager() != null && mRecyclerView.getLayoutManager().getChildCount() > position) {
                    View targetView = mRecyclerView.getLayoutManager().getChildAt(position);
                    if (targetView != null) {
                        Rect targetRect = new Rect();
                        targetView.getGlobalVisibleRect(targetRect);
                        if (!targetRect.isEmpty()) {
                            Bitmap highlightBitmap = null;
                            try {
                                highlightBitmap = BitmapUtil.getViewBitmap(targetView);
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                            if (highlightBitmap != null) {
                                ImageView iv = new ImageView(context);
                                // A bitmap copy of the cell is drawn at its global position,
                                // shifted 1.5dp to the left, so it appears lit above the mask.
                                FrameLayout.LayoutParams ivLp = new FrameLayout.LayoutParams(targetRect.width(), targetRect.height());
                                ivLp.leftMargin = targetRect.left - ScreenUtil.dp2px(1.5f);
                                ivLp.topMargin = targetRect.top;

                                iv.setImageBitmap(highlightBitmap);

                                TextView tvTip = new TextView(context);
                                FrameLayout.LayoutParams tvLp = new FrameLayout.LayoutParams(DensityUtil.dp2px(197), DensityUtil.dp2px(80));
                                int offsetLeft = 0;
                                // The tip bubble is 197dp wide and sits 90dp above the cell. Its
                                // left edge depends on the grid column: column 0 is at 50dp,
                                // column 1 is 45dp left of the cell, and column 2 is 237dp from
                                // the screen's right edge, which leaves a 40dp margin.
                                if (position % 3 == 0) {
                                    offsetLeft = DensityUtil.dp2px(50);
                                    tvTip.setBackgroundResource(R.drawable.icon_ka_guide_left);
                                } else if (position % 3 == 1) {
                                    offsetLeft = targetRect.left - DensityUtil.dp2px(45);
                                    tvTip.setBackgroundResource(R.drawable.icon_ka_guide_mid);
                                } else if (position % 3 == 2) {
                                    offsetLeft = DensityUtil.getScreenWidth(ContextUtil.getContext()) - DensityUtil.dp2px(237);
                                    tvTip.setBackgroundResource(R.drawable.icon_ka_guide_right);
                                }
                                tvLp.leftMargin = offsetLeft;
                                tvLp.topMargin = targetRect.top - DensityUtil.dp2px(90);
                                tvTip.setGravity(Gravity.CENTER);
                                tvTip.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                                tvTip.setTextColor(ContextCompat.getColor(ContextUtil.getContext(), R.color.color_AC6B14));
                                tvTip.setText(!TextUtils.isEmpty(tips) ? tips : "立即提现到微信");

                                ImageView ivArrow = new ImageView(context);
                                FrameLayout.LayoutParams ivArrowLp = new FrameLayout.LayoutParams(DensityUtil.dp2px(28), DensityUtil.dp2px(54));
                                ivArrowLp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                                ivArrowLp.rightMargin = DensityUtil.dp2px(80);
                                ivArrowLp.bottomMargin = DensityUtil.dp2px(66);
                                ivArrow.setImageResource(R.drawable.icon_revolve_arrow);

                                layout.addView(iv, ivLp);
                                layout.addView(tvTip, tvLp);
                                layout.addView(ivArrow, ivArrowLp);
                            }
                        }
                    }
                }
                // A tap anywhere on the overlay or on the bottom strip removes the overlay and
                // shows the next unseen guide. Taps that ClickUtil flags as fast repeats within
                // 200 are ignored.
                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ClickUtil.isFastDoubleClick(v.getId(), 200)) {
                            return;
                        }
                        if (group != null && layout != null) {
                            group.removeView(layout);
                        }
                        showNextGuide();
                    }
                });
                flowView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ClickUtil.isFastDoubleClick(v.getId(), 200)) {
                            return;
                        }
                        if (group != null && layout != null) {
                            group.removeView(layout);
                        }
                        showNextGuide();
                    }
                });
                // Added at the content view's measured size. The report with action "28" is sent
                // only after the overlay has been attached.
                group.addView(layout, new ViewGroup.LayoutParams(group.getWidth(), group.getHeight()));
                ReportUtil.reportWithdraw(ReportInfo.newInstance()
                        .setAction("28")
                        .setResult(tips)
                        .setId(String.valueOf(skuId))
                        .setFrom(mFrom));
            }
        });
    }
}
