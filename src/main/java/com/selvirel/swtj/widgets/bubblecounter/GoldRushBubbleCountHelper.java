/*
 * Binds the bubble counter layout with ButterKnife and updates it from IGoldRushBubbleCountView
 * callbacks. It controls the coin and tip text, the coin bounce, the spinning ring and the wave
 * view's level and motion. It also shows the network type from the shared GoldRushViewModel's
 * LiveData, observes it while the root view is attached and removes the observer on detach. The
 * root view's context must be a FragmentActivity, because it is cast to one for both the view
 * model and the observer owner.
 */
package com.selvirel.swtj.widgets.bubblecounter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.arch.lifecycle.Observer;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selvirel.sdk.account.AccountUtil;
import com.selvirel.swtj.R;
import com.selvirel.swtj.R2;
import com.selvirel.swtj.model.GoldRushViewModel;
import com.selvirel.swtj.utils.GoldRushUtils;
import com.selvirel.swtj.widgets.bubblecounter.core.GoldRushBubbleCountCreator;
import com.selvirel.swtj.widgets.bubblecounter.core.IBubbleCounter;
import com.selvirel.swtj.widgets.bubblecounter.core.IGoldRushBubbleCountView;
import com.selvirel.video.qkdbase.event.NetWorkChangeEvent;

public class GoldRushBubbleCountHelper implements IGoldRushBubbleCountView {

    public static final String ringImageUrl = "http://static.example/image/2021/01/28/601290514771c.png";
    private View rootView;
    @BindView(R2.id.tv_tips) TextView mTvTips;
    @BindView(R2.id.iv_coin) ImageView mIvCoin;
    @BindView(R2.id.tv_coin_count) TextView mTvCoinCount;
    @BindView(R2.id.wave_anim_view) BubbleCountWaveAnimView mWaveAnimView;
    @BindView(R2.id.iv_net_type) ImageView mIvNetType;
    @BindView(R2.id.tv_net_type) TextView mTvNetType;
    @BindView(R2.id.ll_coin_container) LinearLayout mLlCoinContainer;
    @BindView(R2.id.iv_ring) SimpleDraweeView mIvRing;

    private GoldRushViewModel viewModel;
    private ObjectAnimator ringAnimator;
    private AnimatorSet coinAnimator;
    /**
     * When this is false, network change events are ignored and the shown network type stays as it
     * is.
     */
    private boolean updateEnabled = true;

    public GoldRushBubbleCountHelper(@NonNull View view) {
        rootView = view;
        setup();
    }

    public void setUpdateEnabled(boolean enable) {
        this.updateEnabled = enable;
    }

    public TextView getTipsView() {
        return mTvTips;
    }

    public TextView getCoinCountView() {
        return mTvCoinCount;
    }

    public ImageView getNetTypeIcon() {
        return mIvNetType;
    }

    public TextView getNetTypeView() {
        return mTvNetType;
    }

    /**
     * ButterKnife.bind must run before initCoinText, observeViewModel and the ring image call,
     * because all three use the bound fields.
     */
    private void setup() {
        rootView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                attachObserver();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                detachObserver();
            }
        });
        ButterKnife.bind(this, rootView);
        initCoinText();
        observeViewModel();
        mIvRing.setImageURI(ringImageUrl);
    }

    private void initCoinText() {
        GoldRushUtils.applyDinTypeface(mTvCoinCount);
    }

    private void observeViewModel() {
        viewModel = GoldRushViewModel.getInstance((FragmentActivity) rootView.getContext());
        viewModel.getNetworkChange().observe((FragmentActivity) rootView.getContext(), netWorkObserver);
        // Applies the current value straight away. A null value, before any event, is skipped by
        // updateNetType.
        updateNetType(viewModel.getNetworkChange().getValue());
    }

    private Observer<NetWorkChangeEvent> netWorkObserver = netWorkChangeEvent -> updateNetType(netWorkChangeEvent);

    /**
     * State 1003 means mobile and 1002 means no network; any other state is shown as WIFI. A res
     * of -1 hides the icon and keeps only the text.
     */
    private void updateNetType(NetWorkChangeEvent event) {
        if (updateEnabled && event != null) {
            int state = event.getState();
            int res = R.drawable.gold_rush_ic_net_type_wifi;
            String tips = "WIFI网络";
            //刷新网络状态展示
            if (state == 1003) {
                res = R.drawable.gold_rush_ic_net_type_mobile;
                tips = "移动网络";
            } else if (state == 1002) {
                res = -1;
                tips = "未开启网络";
            }
            if (res == -1) {
                mIvNetType.setVisibility(View.GONE);
            } else {
                mIvNetType.setVisibility(View.VISIBLE);
                mIvNetType.setImageDrawable(rootView.getContext().getResources().getDrawable(res));
            }
            mTvNetType.setText(tips);
        }
    }

    @Override
    public void onCoinsUpdated(int coins, int stepTarget, int totalTarget) {
        mTvCoinCount.setText(String.valueOf(coins));
        IBubbleCounter bubbleCounter = GoldRushBubbleCountCreator.getBubbleCounter();
        if (bubbleCounter != null) {
            boolean counting = bubbleCounter.isTimerRunning();
            if (!AccountUtil.getInstance().isLogin()) {
                if (counting) {
                    bubbleCounter.pauseBubble();
                    counting = false;
                }
                mTvTips.setVisibility(View.VISIBLE);
            }
            setWaveRunning(counting);
            setRingSpinning(counting);
        }
    }

    @Override
    public void onCountChanged(int coins, int stepTarget, int totalTarget) {
        mTvTips.setVisibility(View.GONE);
        mTvCoinCount.setText(String.valueOf(coins));
        mLlCoinContainer.setVisibility(View.VISIBLE);
        setRingSpinning(true);
        mWaveAnimView.setProgress(0, true);
    }

    @Override
    public void onReset() {

    }

    @Override
    public void onStateChanged(int coins, boolean isLimit) {
        mTvTips.setVisibility(View.VISIBLE);
        String tips = "已达上限";
        if (isLimit) {
            tips = "今日金币\n已领完";
            mLlCoinContainer.setVisibility(View.GONE);
        }
        mTvTips.setText(tips);
        mTvCoinCount.setText(String.valueOf(coins));
        setRingSpinning(false);
        setWaveRunning(false);
    }

    @Override
    public void onCoinsAdded(int coins, int stepTarget, int totalTarget) {
        mTvTips.setVisibility(View.GONE);
        mTvCoinCount.setVisibility(View.VISIBLE);
        mTvCoinCount.setText(String.valueOf(coins));
        playCoinBounce();
        // The wave level is the share of the current step. For example, 30 coins with a stepTarget
        // of 100 gives 0.3.
        mWaveAnimView.setProgress(coins * 1.0f / stepTarget, true);
        if (!mWaveAnimView.isRunning()) {
            setWaveRunning(true);
        }
        // The ring is restarted only if it is hidden, so a ring that is already spinning is not
        // reset to 0°.
        if (mIvRing.getVisibility() != View.VISIBLE) {
            setRingSpinning(true);
        }
    }

    /**
     * The animator is built once. Cancelling before starting means a quick second coin replays the
     * 400 ms bounce from scale 1.
     */
    private void playCoinBounce() {
        if (coinAnimator == null) {
            coinAnimator = new AnimatorSet();
            coinAnimator.playTogether(
                    ObjectAnimator.ofFloat(mIvCoin, View.SCALE_X, 1f, 1.2f, 1f),
                    ObjectAnimator.ofFloat(mIvCoin, View.SCALE_Y, 1f, 1.2f, 1f)
            );
            coinAnimator.setDuration(400);
            coinAnimator.setInterpolator(new LinearInterpolator());
        }
        coinAnimator.cancel();
        coinAnimator.start();
    }

    private void setWaveRunning(boolean running) {
        if (running) {
            mWaveAnimView.start();
        } else {
            mWaveAnimView.stop();
        }
    }

    /**
     * One turn every 2.4 s, repeated without end. Cancelling first makes a start begin again at
     * 0°. end() jumps to 360°, which looks the same as 0°.
     */
    private void setRingSpinning(boolean spinning) {
        if (ringAnimator == null) {
            ringAnimator = ObjectAnimator.ofFloat(mIvRing, View.ROTATION, 0f, 360f);
            ringAnimator.setInterpolator(new LinearInterpolator());
            ringAnimator.setDuration(2400L);
            ringAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            ringAnimator.setRepeatMode(ObjectAnimator.RESTART);
        }
        ringAnimator.cancel();
        if (spinning) {
            mIvRing.setVisibility(View.VISIBLE);
            ringAnimator.start();
        } else {
            mIvRing.setVisibility(View.GONE);
            ringAnimator.end();
        }
    }

    @Override
    public View getView() {
        return rootView;
    }

    /**
     * Does nothing until observeViewModel has set viewModel, so an attach event during setup is
     * harmless.
     */
    public void attachObserver() {
        if (viewModel != null) {
            viewModel.getNetworkChange().observe((FragmentActivity) rootView.getContext(), netWorkObserver);
        }
    }

    public void detachObserver() {
        if (viewModel != null) {
            viewModel.getNetworkChange().removeObserver(netWorkObserver);
        }
    }

    /**
     * The same listener goes on all six views. The ring and the coin container do not get it.
     */
    public void setClickListener(View.OnClickListener listener) {
        mTvTips.setOnClickListener(listener);
        mIvCoin.setOnClickListener(listener);
        mTvCoinCount.setOnClickListener(listener);
        mIvNetType.setOnClickListener(listener);
        mTvNetType.setOnClickListener(listener);
        mWaveAnimView.setOnClickListener(listener);
    }
}
