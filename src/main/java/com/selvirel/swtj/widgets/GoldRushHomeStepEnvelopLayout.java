/*
 * A FrameLayout that shows a horizontal row of reward envelopes, each set at a coin threshold,
 * with a progress bar drawn under them. Construction inflates the layout, gets GoldRushBubbleVM
 * from the hosting activity, and sets up the adapter and a ProgressItemDecoration. It then
 * observes the step and reward streams. Step results set coinTotal and the sorted progress list,
 * and the decoration reads both through ProgressCallback each time it draws. A click on a reached,
 * unclaimed threshold plays a reward ad, and a completed ad claims the reward. Reward results,
 * counter changes and login events all call breakCooling to force a reload.
 */
package com.selvirel.swtj.widgets;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.arch.lifecycle.ViewModelProvider;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selvirel.sdk.config.AbTestManager;
import com.selvirel.sdk.goldrush.model.GoldRushStepEnvelopModel;
import com.selvirel.sdk.goldrush.model.GoldRushStepEnvelopProgressModel;
import com.selvirel.sdk.goldrush.model.GoldRushStepEnvelopRewardModel;
import com.selvirel.sdk.mvvm.ResultObserver;
import com.selvirel.share.util.ToastUtil;
import com.selvirel.share.util.ToastUtils;
import com.selvirel.swtj.R;
import com.selvirel.swtj.presenter.LoginEventPresenter;
import com.selvirel.swtj.utils.GoldRushUtils;
import com.selvirel.swtj.view.ILoginEventView;
import com.selvirel.swtj.widgets.bubblecounter.core.GoldRushBubbleCountCreator;
import com.selvirel.swtj.widgets.bubblecounter.core.IBubbleCounter;
import com.selvirel.swtj.widgets.bubblecounter.model.GoldRushBubbleVM;
import com.selvirel.swtj.widgets.bubblecounter.observer.BubbleCounterObserver;
import com.selvirel.util.ScreenUtil;
import com.selvirel.video.qkdbase.ad.AdConstants;
import com.selvirel.video.qkdbase.ad.AdManager2;
import com.selvirel.video.qkdbase.ad.coin.CoinDialogManager;
import com.selvirel.video.qkdbase.ad.coin.CoinDialogUtil;
import com.selvirel.video.qkdbase.ad.listener.OnRewardAdListener;
import com.selvirel.video.qkdbase.base.QBaseAdapter;
import com.selvirel.video.qkdbase.base.QBaseViewHolder;

import java.util.Collections;
import java.util.List;

import statistic.report.ReportUtil;

public class GoldRushHomeStepEnvelopLayout extends FrameLayout implements ILoginEventView, BubbleCounterObserver {

    /**
     * Spaces the items stepWidth apart and draws a grey-free track, the filled progress and a "0"
     * label under them. The layout sizes are measured lazily: the first getItemOffsets call posts
     * a measurement, and nothing depending on widths is drawn until that measurement has run.
     */
    private static class ProgressItemDecoration extends RecyclerView.ItemDecoration {

        /**
         * Baseline y for the "0" label, which is drawn below the bar.
         */
        private static final float textBaselineY = ScreenUtil.dp2px(56);
        public final int emptyIndex = -1;
        private final int cornerRadius = ScreenUtil.dp2px(3);
        private final int barTop = ScreenUtil.dp2px(33);
        public final int barHeight = ScreenUtil.dp2px(7);
        private RectF trackRect, progressRect;
        private TextPaint textPaint;
        private Paint progressPaint, trackPaint;
        private ProgressCallback callback;
        /**
         * -1 means not yet measured; the posted runnable in getItemOffsets fills recyclerWidth,
         * itemWidth, stepWidth, itemOffset and firstItemOffset.
         */
        private int unusedIndex = -1, recyclerWidth = -1, itemWidth = -1, stepWidth = -1, itemOffset = -1, firstItemOffset = -1;
        /**
         * X position of the "0" label, or -1 while adapter position 0 is scrolled off screen.
         */
        private float zeroX = -1;

        public void setCallback(ProgressCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            super.onDraw(c, parent, state);

            // Without a callback there is no coin total or data, so nothing is drawn.
            if (callback == null) {
                return;
            }

            initPaints();

            // trackRect only exists after getItemOffsets has measured the widths.
            if (trackRect != null) {
                updateTrackRect(parent);
                c.drawRoundRect(trackRect, cornerRadius, cornerRadius, trackPaint);
            }

            QBaseAdapter adapter = callback.getAdapter();
            // The interpolation divides by reward-id gaps and multiplies by stepWidth and
            // itemWidth, so it needs a positive total, data and measured widths.
            if (callback.getCoinTotal() > 0 && adapter != null && adapter.getData() != null
                    && !adapter.getData().isEmpty()
                    && recyclerWidth > 0 && itemWidth > 0 && stepWidth > 0) {
                updateProgressRect(c, parent, state);
                // updateProgressRect sets left and right both to -1 when nothing visible is
                // reached, which fails this check and skips drawing.
                if (progressRect != null && progressRect.left < progressRect.right) {
                    c.drawRoundRect(progressRect, cornerRadius, cornerRadius, progressPaint);
                }
            }

            updateZeroX(parent);
            if (zeroX >= 0) {
                c.drawText("0", zeroX, textBaselineY, textPaint);
            }
        }

        /**
         * Puts the label firstItemOffset to the left of item 0. When the list is unscrolled, that
         * lands on the left padding, which is where the bar starts. If the first child is not
         * position 0, the label is hidden. With no children, the previous value is kept.
         */
        private void updateZeroX(RecyclerView parent) {
            RecyclerView.LayoutManager manager = parent.getLayoutManager();
            View view = parent.getChildAt(0);
            if (view != null) {
                zeroX = manager.getPosition(view) == 0 ? view.getLeft() - firstItemOffset : -1;
            }
        }

        /**
         * When more items lie beyond the last visible one, the track runs to the right padding
         * edge; otherwise it stops at the centre of the last item.
         */
        private void updateTrackRect(RecyclerView parent) {
            if (recyclerWidth == -1 || itemWidth == -1) {
                return;
            }
            View lastView = parent.getChildAt(parent.getChildCount() - 1);
            if (lastView == null) {
                return;
            }
            int lastIndex = parent.getLayoutManager().getPosition(lastView);
            int count = parent.getAdapter().getItemCount();
            if (lastIndex < count - 1) {
                trackRect.right = recyclerWidth - parent.getPaddingRight();
            } else {
                trackRect.right = lastView.getLeft() + itemWidth / 2;
            }
        }

        /**
         * Finds the first visible item whose threshold exceeds coinTotal and ends the bar between
         * its centre and the previous centre, in proportion. Example: ids 100, 300, coinTotal 200,
         * itemWidth 40, stepWidth 80 gives stepPercent (300-200)/(300-100)=0.5, so right = left of
         * item 1 + 20 - 40, halfway between the two centres.
         */
        private void updateProgressRect(Canvas c, RecyclerView parent, RecyclerView.State state) {
            if (parent.getChildCount() <= 0) {
                return;
            }
            if (progressRect == null) {
                // Created once with the fixed vertical bounds of the bar; only left and right
                // change afterwards.
                progressRect = new RectF(parent.getPaddingLeft(), barTop, 0, barTop + barHeight);
            }
            RecyclerView.LayoutManager manager = parent.getLayoutManager();
            List<GoldRushStepEnvelopProgressModel> data = callback.getAdapter().getData();
            int coinTotal = callback.getCoinTotal();

            View topView = parent.getChildAt(0);
            int topViewPosition = manager.getPosition(topView);
            // If the item just before the first visible one is still unreached, the whole visible
            // range is beyond the progress, so the bar is hidden.
            if (topViewPosition - 1 >= 0 && data.get(topViewPosition - 1).getRewardId() > coinTotal) {
                progressRect.left = -1;
                progressRect.right = -1;
                return;
            }
            // Restored here because a previous frame may have set it to -1.
            progressRect.left = parent.getPaddingLeft();

            boolean progressRecordFound = false;
            for (int i = 0, count = parent.getChildCount(); i < count; i++) {
                View view = parent.getChildAt(i);
                int position = manager.getPosition(view);
                if (position >= data.size()) {
                    continue;
                }
                int rewardId = data.get(position).getRewardId();
                // The loop stops at the first unreached threshold, so later visible items do not
                // move the end of the bar.
                if (rewardId > coinTotal) {
                    float stepPercent;
                    int prePosition = position - 1;
                    if (prePosition >= 0) {
                        int preRewardId = data.get(prePosition).getRewardId();
                        stepPercent = (rewardId - coinTotal) * 1F / (rewardId - preRewardId);
                    } else {
                        // For the first item the previous threshold is 0, matching the "0" label.
                        // Example: rewardId 100 and coinTotal 25 give 0.75, so the bar ends 0.75
                        // of stepWidth left of the item centre.
                        stepPercent = (rewardId - coinTotal) * 1F / rewardId;
                    }
                    progressRect.right = view.getLeft() + itemWidth / 2 - stepPercent * stepWidth;
                    progressRecordFound = true;
                    break;
                }
            }
            // Every visible threshold is reached. The bar fills to the last item's centre if that
            // is the final data item; otherwise it runs to the right padding edge.
            if (!progressRecordFound) {
                View lastView = parent.getChildAt(parent.getChildCount() - 1);
                int lastIndex = manager.getPosition(lastView);
                progressRect.right = lastIndex == data.size() - 1 ? lastView.getLeft() + itemWidth / 2 : recyclerWidth - parent.getPaddingRight();
            }
        }

        /**
         * Paints are created on first draw and then reused; the progress paint gets a vertical
         * gradient shader over 14 px, which supplies its fill colours.
         */
        private void initPaints() {
            if (trackPaint == null) {
                trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG | Paint.HINTING_ON);
                trackPaint.setStrokeCap(Paint.Cap.ROUND);
                trackPaint.setStyle(Paint.Style.FILL);
                trackPaint.setColor(0xFF1464E9);
            }
            if (progressPaint == null) {
                progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG | Paint.HINTING_ON);
                progressPaint.setStrokeCap(Paint.Cap.ROUND);
                progressPaint.setStyle(Paint.Style.FILL);
                progressPaint.setColor(0xFF1464E9);
                progressPaint.setShader(new LinearGradient(0, 0, 0, 14, 0xFFFFF8C1, 0xFFFDEA4D, Shader.TileMode.CLAMP));
            }
            if (textPaint == null) {
                textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG | Paint.HINTING_ON);
                textPaint.setTextSize(ScreenUtil.dp2px(12));
                textPaint.setColor(0xFFFFFFFF);
            }
        }

        /**
         * Offsets give each item a left gap so that item centres sit stepWidth apart. Example:
         * width 1000, paddings 20, item 100 and at least 4 items gives stepWidth
         * (1000-40-50)/4=227, itemOffset 127 and firstItemOffset 177. The first centre then sits
         * 227 past the left padding, one step from the "0".
         */
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);

            // The measurement is posted because views may not be measured yet; until a positive
            // width arrives, every call posts again.
            if (recyclerWidth <= 0) {
                parent.post(() -> {
                    int measuredWidth = parent.getMeasuredWidth();
                    if (measuredWidth > 0) {
                        recyclerWidth = measuredWidth;
                        int paddingStart = parent.getPaddingLeft(), paddingEnd = parent.getPaddingRight();
                        int itemMeasuredWidth = view.getMeasuredWidth();
                        // Sizes are recomputed only when a positive item width differs from the
                        // stored one.
                        if (itemWidth != itemMeasuredWidth && itemMeasuredWidth > 0) {
                            itemWidth = itemMeasuredWidth;
                            // At most four steps are spread across the visible width; longer lists
                            // scroll.
                            int count = Math.min(4, parent.getAdapter().getItemCount());
                            stepWidth = (recyclerWidth - paddingStart - paddingEnd - itemMeasuredWidth / 2) / count;
                            itemOffset = stepWidth - itemMeasuredWidth;
                            firstItemOffset = stepWidth - itemMeasuredWidth / 2;
                            trackRect = new RectF(paddingStart, barTop, recyclerWidth - paddingEnd - itemMeasuredWidth / 2, barTop + barHeight);
                        }
                        // Reruns getItemOffsets so the freshly computed offsets take effect.
                        parent.invalidateItemDecorations();
                    }
                });
            }
            // Before measurement, items get no extra offset.
            if (itemOffset == -1 || firstItemOffset == -1) {
                return;
            }
            int index = parent.getLayoutManager().getPosition(view);
            if (index == 0) {
                outRect.left = firstItemOffset;
            } else {
                outRect.left = itemOffset;
            }
        }
    }

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.tvCoinCount)
    TextView mTvTotalGotCoins;

    private ResultObserver<GoldRushStepEnvelopModel> stepObserver;
    private ResultObserver<GoldRushStepEnvelopRewardModel> rewardObserver;
    /**
     * Written by stepObserver; read by the decoration callback, the adapter binding and the click
     * handler.
     */
    private volatile int coinTotal;
    private GoldRushBubbleVM bubbleVM;
    private QBaseAdapter adapter;
    private LoginEventPresenter<ILoginEventView> presenter;

    public GoldRushHomeStepEnvelopLayout(@NonNull Context context) {
        this(context, null);
    }

    public GoldRushHomeStepEnvelopLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoldRushHomeStepEnvelopLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * The order matters. Binding must come before setupRecyclerView uses mRecyclerView, and
     * initViewModel must come before the observe calls below. Because registerCounter runs before
     * presenter is assigned, its attach is skipped here, and the presenter is attached later in
     * onAttachedToWindow.
     */
    private void initView() {
        inflate(getContext(), R.layout.gold_rush_view_home_step_envelop, this);
        ButterKnife.bind(this);
        initViewModel();
        setupRecyclerView();
        registerCounter();

        presenter = new LoginEventPresenter<>(this);

        if (bubbleVM != null) {
            bubbleVM.getStepEnvelop().observe(getActivity(), stepObserver);
            bubbleVM.getStepEnvelopReward().observe(getActivity(), rewardObserver);
            bubbleVM.breakCooling(); // enforce to refresh at layout creation
        }
    }

    /**
     * The counter observer is added only once GoldRushBubbleCountCreator reports ready. The
     * presenter is attached whenever it already exists.
     */
    private void registerCounter() {
        GoldRushBubbleCountCreator.runWhenReady(() -> {
            IBubbleCounter counter = GoldRushBubbleCountCreator.getBubbleCounter();
            if (counter != null) {
                counter.addObserver(this);
            }
        });
        if (presenter != null) {
            presenter.attach();
        }
    }

    /**
     * Mirrors registerCounter, removing the counter observer when ready and detaching the
     * presenter.
     */
    private void unregisterCounter() {
        GoldRushBubbleCountCreator.runWhenReady(() -> {
            IBubbleCounter counter = GoldRushBubbleCountCreator.getBubbleCounter();
            if (counter != null) {
                counter.removeObserver(this);
            }
        });
        if (presenter != null) {
            presenter.detach();
        }
    }

    /**
     * Clicks on the glow, the envelope or the label of any item all go to onProgressClick.
     * Positions outside the current data are ignored.
     */
    private void setupRecyclerView() {
        adapter = getAdapter();
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (adapter.getData() == null || position >= adapter.getData().size()) {
                return;
            }
            onProgressClick((GoldRushStepEnvelopProgressModel) adapter.getData().get(position), position);
        });
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setHasFixedSize(true);

        ProgressItemDecoration decoration = new ProgressItemDecoration();
        // The callback gives the decoration live reads of coinTotal and the adapter, so each draw
        // uses the latest step result.
        decoration.setCallback(new ProgressCallback() {
            @Override
            public int getCoinTotal() {
                return coinTotal;
            }

            @Override
            public QBaseAdapter getAdapter() {
                return adapter;
            }
        });
        mRecyclerView.addItemDecoration(decoration);
    }

    /**
     * The click is reported first, even if it is ignored afterwards. A true result from
     * checkLoginOrGo ends the click there. Unreached thresholds do nothing, and a status other
     * than 0 counts as already claimed. A reached threshold with status 0 plays a reward ad.
     */
    private void onProgressClick(GoldRushStepEnvelopProgressModel model, int position) {
        ReportUtil.create(11009).put("action", "4").put("position", String.valueOf(position + 1)).report();

        if (GoldRushUtils.checkLoginOrGo("109", R.string.jump_login_earn_money)) {
            return;
        }
        if (model == null || coinTotal < model.getRewardId()) {
            return;
        }
        if (model.getStatus() != 0) {
            ToastUtils.show("奖励已领取");
            return;
        }
        AdManager2.getInstance().showRewardAd(getActivity(), AdConstants.AdPlot.HOME_BIG_BUBBLE_REWARD_PROGRESS, new OnRewardAdListener() {
            @Override
            public void onAdShow() {

            }

            @Override
            public void onAdClick() {

            }

            @Override
            public void onAdClose(boolean isCanReward) {
                if (isCanReward) {
                    // The claim goes out only when the ad reports the reward as earned; otherwise
                    // a toast asks the user to watch the whole video.
                    bubbleVM.claimReward(model.getRewardId());
                } else {
                    ToastUtil.show("看完完整的视频才能获取奖励");
                }
            }

            @Override
            public void onReward() {

            }

            @Override
            public void onAdVideoError() {
                ToastUtil.show("视频出错了，请重新尝试~");
            }

            @Override
            public void onVideoComplete() {

            }

            @Override
            public void onAdLoadError() {
                ToastUtil.show("视频出错了，请重新尝试！");
            }
        });
    }

    /**
     * Starts with null data; the rows come from setNewData in stepObserver.
     */
    private QBaseAdapter<GoldRushStepEnvelopProgressModel, QBaseViewHolder> getAdapter() {
        return new QBaseAdapter<GoldRushStepEnvelopProgressModel, QBaseViewHolder>(R.layout.gold_rush_item_step_envelop, null) {
            @Override
            protected void convert(QBaseViewHolder helper, GoldRushStepEnvelopProgressModel item) {
                convertItem(helper, item);
            }

            protected void convertItem(QBaseViewHolder helper, GoldRushStepEnvelopProgressModel item) {
                ImageView ivSunLight = helper.getView(R.id.ivSunLight);
                ImageView ivEnvelop = helper.getView(R.id.ivEnvelop);
                TextView tvProgress = helper.getView(R.id.tvProgress);
                // Rows are recycled and each animator is stored in its view's tag, so running
                // animators are ended before the row is bound again.
                if (ivSunLight.getTag() instanceof ObjectAnimator) {
                    ((ObjectAnimator) ivSunLight.getTag()).end();
                }
                if (ivEnvelop.getTag() instanceof ObjectAnimator) {
                    ((ObjectAnimator) ivEnvelop.getTag()).end();
                }
                // Example: coinTotal 300 and rewardId 300 with status 0 shows the spinning glow
                // and the wobbling envelope; status 1 or rewardId 301 hides the glow.
                boolean showSunLight = (coinTotal >= item.getRewardId()) && item.getStatus() == 0;
                ivSunLight.setVisibility(showSunLight ? View.VISIBLE : View.GONE);
                if (showSunLight) {
                    if (ivSunLight.getTag() instanceof ObjectAnimator) {
                        ((ObjectAnimator) ivSunLight.getTag()).start();
                    } else {
                        ObjectAnimator sunLightAnimator = createSunLightAnimator(ivSunLight);
                        ivSunLight.setTag(sunLightAnimator);
                        sunLightAnimator.start();
                    }

                    if (ivEnvelop.getTag() instanceof ObjectAnimator) {
                        ((ObjectAnimator) ivEnvelop.getTag()).start();
                    } else {
                        ObjectAnimator envelopAnimator = createEnvelopAnimator(ivEnvelop);
                        ivEnvelop.setTag(envelopAnimator);
                        envelopAnimator.start();
                    }
                }
                // Status 1 shows the opened envelope; any other status shows the closed one.
                ivEnvelop.setImageDrawable(getEnvelopDrawable(helper.itemView.getContext(), item.getStatus() == 1));

                tvProgress.setText(AbTestManager.getInstance().convertCoin(item.getRewardId()) + "");
                helper.addOnClickListener(R.id.ivSunLight)
                        .addOnClickListener(R.id.ivEnvelop)
                        .addOnClickListener(R.id.tvProgress);
            }

            private ObjectAnimator createSunLightAnimator(View target) {
                // One full turn every 1200 ms, repeated endlessly at constant speed.
                ObjectAnimator animator = ObjectAnimator.ofFloat(target, "rotation", 0f, 360f);
                animator.setDuration(1200);
                animator.setInterpolator(new LinearInterpolator());
                animator.setRepeatMode(ValueAnimator.RESTART);
                animator.setRepeatCount(ValueAnimator.INFINITE);
                return animator;
            }

            private ObjectAnimator createEnvelopAnimator(View target) {
                // There are 12 keyframes, making 11 equal intervals over 1200 ms. The first 8
                // (about 873 ms) wobble the envelope twice, and the last 3 (about 327 ms) hold it
                // still before the cycle restarts.
                ObjectAnimator animator = ObjectAnimator.ofFloat(target, "rotation", 0f, -15f, 0f, 15f, 0f, -15f, 0f, 15f, 0f, 0f, 0f, 0f);
                animator.setDuration(1200);
                animator.setInterpolator(new LinearInterpolator());
                animator.setRepeatMode(ValueAnimator.RESTART);
                animator.setRepeatCount(ValueAnimator.INFINITE);
                return animator;
            }

            private Drawable getEnvelopDrawable(Context context, boolean isOpen) {
                return context.getResources().getDrawable(isOpen ? R.drawable.gold_rush_icon_red_env_opened : R.drawable.gold_rush_icon_red_env_unopen);
            }
        };
    }

    /**
     * The view model is scoped to the hosting activity, so other views in that activity get the
     * same instance and the same streams.
     */
    private void initViewModel() {
        bubbleVM = new ViewModelProvider(getActivity(), new ViewModelProvider.NewInstanceFactory()).get(GoldRushBubbleVM.class);

        stepObserver = new ResultObserver<GoldRushStepEnvelopModel>() {
            @Override
            public void onResult(@NonNull GoldRushStepEnvelopModel result) {
                coinTotal = result.getCoinTotal();
                if (mTvTotalGotCoins != null) {
                    mTvTotalGotCoins.setText(AbTestManager.getInstance().convertCoin(coinTotal) + "");
                }

                List<GoldRushStepEnvelopProgressModel> data = result.getProgresses();
                if (adapter != null && data != null) {
                    // Sorted by the model's natural order before display; the decoration's
                    // interpolation expects reward ids to rise with position.
                    Collections.sort(data);
                    adapter.setNewData(data);
                }
            }
        };

        rewardObserver = new ResultObserver<GoldRushStepEnvelopRewardModel>() {
            @Override
            public void onResult(@NonNull GoldRushStepEnvelopRewardModel result) {
                // The result is handled before the refresh is triggered, so the dialog comes from
                // this result's data.
                handleRewardResult(result);

                // Forces a reload so the claimed status and the total are refreshed after a
                // reward.
                if (bubbleVM != null) {
                    bubbleVM.breakCooling();
                }
            }
        };
    }

    /**
     * Shows a coin dialog for the threshold that was just claimed through an ad. watchAdRewardId
     * is read and reset to -1 first, so the same model delivered again does not reopen the dialog.
     * A value of 0 or below means there is no pending claim.
     */
    private void handleRewardResult(GoldRushStepEnvelopRewardModel model) {
        if (model == null) {
            return;
        }
        int rewardId = model.watchAdRewardId;
        model.watchAdRewardId = -1;
        if (rewardId <= 0) {
            return;
        }
        List<GoldRushStepEnvelopProgressModel> data = model.getProgresses();
        if (data == null) {
            return;
        }
        for (GoldRushStepEnvelopProgressModel progress : data) {
            // Only the first progress entry with a matching reward id gets a dialog, and it shows
            // that entry's coin amount.
            if (progress.getRewardId() == rewardId) {
                new CoinDialogManager.Builder()
                        .setActivity(getActivity())
                        .setType(CoinDialogManager.Type.COIN)
                        .setFrom(CoinDialogManager.From.HOME_BIG_BUBBLE_PROGRESS)
                        .setCoinText(CoinDialogUtil.getCoinText(AbTestManager.getInstance().convertCoin(progress.getCoin())))
                        .build()
                        .show();
                break;
            }
        }
    }

    /**
     * The context must be a FragmentActivity; any other context makes this cast throw
     * ClassCastException.
     */
    private FragmentActivity getActivity() {
        return (FragmentActivity) getContext();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Registration is repeated on every attach because detach removes it.
        registerCounter();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregisters before the superclass detaches.
        unregisterCounter();
        super.onDetachedFromWindow();
    }

    @Override
    public void onCountChanged(int count, int delta, int level) {
        if (bubbleVM != null) {
            bubbleVM.breakCooling();
        }
    }

    @Override
    public void onReset() {

    }

    @Override
    public void onStateChanged(int isCounting, boolean forceChange) {
        // Only forced state changes trigger a reload.
        if (bubbleVM != null && forceChange) {
            bubbleVM.breakCooling();
        }
    }

    @Override
    public void onCoinsAdded(int deltaCount, int finalCount, int level) {

    }

    @Override
    public void onLoginEvent(boolean login) {
        if (bubbleVM != null) {
            bubbleVM.breakCooling();
        }
    }

    /**
     * Gives the static decoration access to state of the enclosing layout without holding a
     * reference to it.
     */
    private interface ProgressCallback {
        int getCoinTotal();

        QBaseAdapter getAdapter();
    }
}
