/*
 * Combines the home header's balance area, header buttons, four coin bubbles, a red-rain view and
 * a bubble counter float, and drives three effects from counter callbacks: a rotating highlight, a
 * coin-burst GIF and a Lottie spread. The constructor inflates the layout, binds views, wires
 * helpers and managers and subscribes to the guide view model. Attaching to a window schedules a
 * delayed start that attaches this view and the count helper to the shared IBubbleCounter;
 * detaching cancels that start, stops the highlight and detaches both. Counter callbacks funnel
 * into updateEffects, which shows or hides all three effects together. The host context must be a
 * FragmentActivity, because getActivity casts it.
 */
package com.selvirel.swtj.widgets;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProvider;
import android.content.Context;
import android.graphics.drawable.Animatable;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieCompositionFactory;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.selvirel.swtj.R;
import com.selvirel.swtj.R2;
import com.selvirel.swtj.manager.BeansBubbleManager;
import com.selvirel.swtj.model.GoldRushGuideVM;
import com.selvirel.swtj.widgets.bubblecounter.GoldRushBubbleCountHelper;
import com.selvirel.swtj.widgets.bubblecounter.core.GoldRushBubbleCountCreator;
import com.selvirel.swtj.widgets.bubblecounter.core.IBubbleCounter;
import com.selvirel.swtj.widgets.bubblecounter.core.IGoldRushBubbleCountView;
import com.selvirel.swtj.widgets.bubblecounter.model.GoldRushBubbleCountInfoModel;
import com.selvirel.util.LoadImageUtil;
import com.selvirel.util.ScreenUtil;
import com.selvirel.video.common.manager.RedRainManager;
import com.selvirel.video.qkdbase.manager.bubble.widget.ICoinBubbleCollectionView;
import com.selvirel.video.qkdbase.widget.bottomtab.BottomTabManager;

import statistic.report.ReportUtil;

/**
 * @describe 顶部气泡和计数浮标合并布局
 */
public class GoldRushHeaderBubbleLayout extends FrameLayout implements IGoldRushBubbleCountView {
    /**
     * Message code posted on attach; the handler answers it by starting the bubble count, not by
     * showing the highlight itself.
     */
    private static final int msgShowHighlight = 1;
    /**
     * Delay in milliseconds between attaching to a window and starting the bubble count.
     */
    private static final long attachDelayMillis = 200;
    /**
     * Created at the end of initViews, so it exists before any attach; no Looper is passed, so it
     * runs on the thread that built the view.
     */
    private Handler handler;
    /**
     * Animated image loaded into the coin-burst view once at construction; updateCoinBurst later
     * only restarts its animation.
     */
    public static final String coinBurstUrl = "http://static.example/image/2021/03/03/603f41a63faa4.gif";
    /**
     * Lottie composition fetched again each time the spread effect is shown.
     */
    public static final String spreadAnimationUrl = "http://static.example/image/2021/03/16/60507af34b45f.zip";

    public GoldRushHeaderBubbleLayout(Context context) {
        this(context, null);
    }

    public GoldRushHeaderBubbleLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor path ends in initViews, so the helpers, bindings and handler are ready
     * before onAttachedToWindow runs.
     */
    public GoldRushHeaderBubbleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @RequiresApi(api = 21)
    public GoldRushHeaderBubbleLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    private GoldRushHomeBalanceHelper balanceHelper;
    private GoldRushHeaderBtnLayoutHelper btnLayoutHelper;
    /**
     * Wraps the float count view; it is both the click target and one of the two views attached to
     * the counter.
     */
    private GoldRushBubbleCountHelper bubbleCountHelper;
    /**
     * Activity-scoped view model, set in observeGuideVM and used to record that the guide was
     * shown.
     */
    private GoldRushGuideVM guideVM;
    /**
     * ButterKnife's binding class assigns these fields directly, so they must stay non-private.
     */
    @BindView(R2.id.ivCoinBurst)
    SimpleDraweeView mIvCoinBurst;
    @BindView(R2.id.ivHighLightAnim)
    ImageView mIvHighLight;
    @BindView(R2.id.lavSpread)
    LottieAnimationView mIvSpread;

    /**
     * Order matters: ButterKnife must bind before bindBubbles reads the four bubble fields, and
     * bubbleCountHelper must exist before observeGuideVM's observer and setupCountClick use it.
     */
    private void initViews() {
        inflate(getContext(), R.layout.gold_rush_view_header_bubble_layout, this);
        ButterKnife.bind(this);
        balanceHelper = new GoldRushHomeBalanceHelper(findViewById(R.id.viewBalance));
        btnLayoutHelper = new GoldRushHeaderBtnLayoutHelper(findViewById(R.id.headerBtn));

        View countView = findViewById(R.id.floatCountView);
        // The cast holds only while the count view's parent in the inflated layout is a
        // FrameLayout; otherwise it throws ClassCastException.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) countView.getLayoutParams();
        // Forces the count view to a 191dp square, centered horizontally and 67dp below the top,
        // whatever the layout file sets.
        layoutParams.width = layoutParams.height = ScreenUtil.dp2px(191f);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        layoutParams.topMargin = ScreenUtil.dp2px(67f);
        countView.setLayoutParams(layoutParams);
        bubbleCountHelper = new GoldRushBubbleCountHelper(countView);
        observeGuideVM();
        setupCountClick();

        bindBubbles();
        bindRedRain();
        LoadImageUtil.loadImage(mIvCoinBurst, coinBurstUrl, R.color.transparent, null, ScalingUtils.ScaleType.FIT_CENTER, 0);

        // Any other message code is consumed and ignored, since the callback always returns true.
        handler = new Handler(msg -> {
            switch (msg.what){
                case msgShowHighlight:
                    startBubbleCount();
                    break;
            }
            return true;
        });
    }

    /**
     * Adds one full-screen GoldRushCounterGuideView to the activity's decor view, anchored on the
     * count view, marks the guide as shown and switches to the home tab if needed; returns early
     * when show is false or the activity is missing or destroyed.
     */
    private void showCounterGuide(boolean show) { // 显示气泡计数指引
        final FragmentActivity activity = getActivity();
        if (!show || activity == null || activity.isDestroyed()) {
            return;
        }
        Window window = activity.getWindow();
        if (window != null && window.getDecorView() instanceof ViewGroup) {
            ViewGroup decorView = (ViewGroup) window.getDecorView();
            // 已经添加
            int childCount = decorView.getChildCount();
            // Scanning the decor view's direct children keeps a second guide from being stacked
            // when the observer fires again.
            for (int i = 0; i < childCount; i++) {
                View child = decorView.getChildAt(i);
                if (child instanceof GoldRushCounterGuideView) {
                    return;
                }
            }
            GoldRushCounterGuideView counterGuideView = new GoldRushCounterGuideView(decorView.getContext());
            counterGuideView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            counterGuideView.startGuide(bubbleCountHelper.getView());
            decorView.addView(counterGuideView);

            if (guideVM != null) { // 置为已经展示状态
                guideVM.markGuideShown();
            }
            // Switches the tab only when the home tab is not already current.
            if (!BottomTabManager.getInstance().isTab("goldrush_home")) {
                BottomTabManager.getInstance().checkBottomTab("goldrush_home");
            }
        }
    }

    private void observeGuideVM() { //监听游戏引导是否展示
        // With the activity as owner, the provider returns the same GoldRushGuideVM instance to
        // every view in that activity, so guide state is shared.
        guideVM = new ViewModelProvider(getActivity(), new ViewModelProvider.NewInstanceFactory()).get(GoldRushGuideVM.class);
        guideVM.getShowGuide().observe(getActivity(), new Observer<Boolean>() {
            @Override
            public void onChanged(@android.support.annotation.Nullable Boolean show) {
                if (show == null) {
                    return;
                }
                // Both the view model's own check and a non-null count view are required, since
                // the guide is anchored on that view.
                if (!guideVM.shouldShowGuide()
                        || bubbleCountHelper == null || bubbleCountHelper.getView() == null) {
                    return;
                }
                showCounterGuide(show);
            }
        });
    }

    private FragmentActivity getActivity() {
        // Throws ClassCastException if the view was inflated with a context that is not a
        // FragmentActivity, such as a wrapping context.
        return (FragmentActivity) getContext();
    }

    private void setupCountClick() {
        // Clicks before the counter is obtained do nothing and send no report; afterwards each
        // click asks the counter for the reward and then sends report 11006.
        bubbleCountHelper.setClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bubbleCounter != null) {
                    bubbleCounter.onClickReward(v.getContext());
                    ReportUtil.create(11006)
                            .put("action", "4")
                            .put("from", "1")
                            .send();
                }
            }
        });
    }

    private void bindBubbles() {
        // Hands the four bubble views to the shared bubble manager; they are non-null only because
        // ButterKnife bound them earlier in initViews.
        BeansBubbleManager.getInstance().bindViews(mBubbleView1, mBubbleView2, mBubbleView3, mBubbleView4);
    }

    private void bindRedRain() {
        RedRainManager.getInstance().bindView(findViewById(R.id.redRainView));
    }

    /**
     * Fetched on the first ready callback and kept across detach and reattach; while null, clicks
     * and coin updates do nothing.
     */
    private IBubbleCounter bubbleCounter;

    /**
     * Deferred through runWhenReady; the counter is then given both the count helper and this
     * layout, whose IGoldRushBubbleCountView callbacks drive the effects.
     */
    private void startBubbleCount() {
        GoldRushBubbleCountCreator.runWhenReady(() -> {
            if (bubbleCounter == null) {
                bubbleCounter = GoldRushBubbleCountCreator.getBubbleCounter();
            }
            if (bubbleCounter != null) {
                bubbleCounter.attachView(bubbleCountHelper);
                bubbleCounter.attachView(this);
            }
        });
    }

    /**
     * Mirror of startBubbleCount; does nothing if the counter was never obtained.
     */
    private void stopBubbleCount() {
        if (bubbleCounter != null) {
            bubbleCounter.detachView(bubbleCountHelper);
            bubbleCounter.detachView(this);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // 延迟开始气泡计数
        handler.removeMessages(msgShowHighlight);
        // Because any pending start was just removed, repeated attaches leave a single start, 200
        // ms after the latest attach.
        handler.sendEmptyMessageDelayed(msgShowHighlight, attachDelayMillis);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the highlight loop and drops a start that has not fired yet, so the counter is not
        // attached after detach; then detaches both views.
        cancelHighLight();
        handler.removeMessages(msgShowHighlight);
        stopBubbleCount();
        super.onDetachedFromWindow();
    }

    @Override
    public void onReset() {

    }

    @Override
    public void onCountChanged(int curCount, int totalCount, int milestoneCount) {
        updateEffects(false);
    }

    @Override
    public void onStateChanged(int state, boolean isCanceled) {
        updateEffects(!isCanceled);
    }

    @Override
    public View getView() {
        return null;
    }

    @Override
    public void onCoinsAdded(int canGetCoins, int haveGotCoins, int remainCoins) {

    }

    @Override
    public void onCoinsUpdated(int coinGot, int coinAll, int coinNeed) {
        if (bubbleCounter != null) {
            GoldRushBubbleCountInfoModel model = bubbleCounter.createInfoModel();
            if (model != null) {
                updateEffects(model.getRewardCoins() >= model.getCoinLimit()
                        || model.getTotalGotCoins() + model.getRewardCoins() >= model.getMaxCoins());
            }
        }
    }

    /**
     * Keeps the three effects in step: each is shown or hidden with the same flag.
     */
    private void updateEffects(boolean showEffect) {
        updateHighLight(showEffect);
        updateCoinBurst(showEffect);
        updateSpreadAnim(showEffect);
    }

    private void updateSpreadAnim(boolean show) {
        mIvSpread.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        if (show) {
            // setAnimationFromUrl 下载失败（离线）时抛异常：失败时不显示动画
            LottieCompositionFactory.fromUrl(getContext(), spreadAnimationUrl)
                    .addListener(mIvSpread::setComposition).addFailureListener(e -> { });
            // Skipped while already playing, so repeated show calls do not restart the spread.
            if (!mIvSpread.isAnimating()) {
                mIvSpread.playAnimation();
            }
        } else {
            mIvSpread.cancelAnimation();
        }
    }

    private void updateCoinBurst(boolean show) {
        // The GIF's Animatable exists only after the controller has loaded the image; until then
        // only the visibility changes.
        DraweeController controller = mIvCoinBurst.getController();
        if (controller instanceof AbstractDraweeController) {
            AbstractDraweeController draweeController = (AbstractDraweeController) controller;
            Animatable animatable = draweeController.getAnimatable();
            if (animatable != null) {
                // Stopping before starting replays the burst from its beginning on each show; on
                // hide it only stops.
                animatable.stop();
                if (show) {
                    animatable.start();
                }
            }
        }
        mIvCoinBurst.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    private ObjectAnimator highLightAnimator;
    /**
     * Built lazily once: two full turns (0 to 720 degrees) over 4800 ms at constant speed, fading
     * in over the first 8% (384 ms) and out over the last 8%, fully opaque in between.
     */
    private void updateHighLight(boolean show) {
        if (highLightAnimator == null) {
            PropertyValuesHolder rotation = PropertyValuesHolder.ofKeyframe(View.ROTATION,
                    Keyframe.ofFloat(0, 0),
                    Keyframe.ofFloat(1f, 720f)
            );
            PropertyValuesHolder alpha = PropertyValuesHolder.ofKeyframe(View.ALPHA,
                    Keyframe.ofFloat(0, 0),
                    Keyframe.ofFloat(0.08f, 1f),
                    Keyframe.ofFloat(0.92f, 1f),
                    Keyframe.ofFloat(1f, 0f));
            highLightAnimator = ObjectAnimator.ofPropertyValuesHolder(mIvHighLight, rotation, alpha);
            highLightAnimator.setInterpolator(new LinearInterpolator());
            highLightAnimator.setDuration(4800);
        }
        mIvHighLight.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        // Strips the old end listener and cancels any run before branching, so at most one restart
        // listener is ever attached.
        cancelHighLight();
        if (!show) {
            // end() jumps the properties to their final keyframes, rotation 720 and alpha 0, so
            // the hidden view is also transparent.
            highLightAnimator.end();
            return;
        }
        highLightAnimator.start();
        // On each end the listener restarts the animator after an 800 ms delay, looping until
        // cancelHighLight removes it; the delay stays set, so later starts from here also wait 800
        // ms.
        highLightAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animation.setStartDelay(800);
                animation.start();
            }
        });
    }

    private void cancelHighLight() {
        if (highLightAnimator != null) {
            // Listeners go first: the end listener would restart the cancelled animator.
            highLightAnimator.removeAllListeners();
            highLightAnimator.cancel();
        }
    }

    //-------------------------------------- 气泡 --------------------------------------
    @BindView(R2.id.coinBubble1)
    ICoinBubbleCollectionView mBubbleView1;
    @BindView(R2.id.coinBubble2)
    ICoinBubbleCollectionView mBubbleView2;
    @BindView(R2.id.coinBubble3)
    ICoinBubbleCollectionView mBubbleView3;
    @BindView(R2.id.coinBubble4)
    ICoinBubbleCollectionView mBubbleView4;
    //-------------------------------------- 气泡 --------------------------------------

}
