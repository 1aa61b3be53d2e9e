/*
 * Switches two header buttons based on GoldRushViewModel's availability LiveData: when it is true
 * the reward counter shows and the permission button hides, and otherwise the reverse. The
 * constructor registers an attach-state listener, binds the views and the view model, and sets
 * click handlers. From then on, observing starts each time the host view is attached to a window
 * and stops on detach. Both buttons report a statistic event before acting.
 */
package com.selvirel.swtj.widgets;

import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvarel.framework.router.Router;
import com.selvirel.swtj.R;
import com.selvirel.swtj.model.GoldRushViewModel;
import com.selvirel.swtj.widgets.bubblecounter.core.GoldRushBubbleCountCreator;
import com.selvirel.swtj.widgets.bubblecounter.core.IBubbleCounter;

import statistic.report.ReportUtil;

public class GoldRushHeaderBtnLayoutHelper {

    @BindView(R.id.tvRewardFloatCounter)
    TextView mTvRewardBubbleCounter;

    @BindView(R.id.tvGrantPermission)
    TextView mTvGrantPermission;

    private View hostView;

    private Observer<Boolean> rewardObserver;
    private GoldRushViewModel viewModel;

    public GoldRushHeaderBtnLayoutHelper(@NonNull View view) {
        hostView = view;
        bindListeners();
    }

    private void bindListeners() {
        // The listener reacts only to later attach and detach changes, so for a host view that is
        // already attached, observing begins only when startObserving is called directly.
        hostView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                startObserving();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                stopObserving();
            }
        });
        // The views must be bound here, before the click listeners below are set on them.
        ButterKnife.bind(this, hostView);
        initViewModel();
        mTvRewardBubbleCounter.setOnClickListener((v) -> {
            ReportUtil.newEvent(11006).param("action", "4").param("from", "2").report();
            IBubbleCounter bubbleCounter = GoldRushBubbleCountCreator.getBubbleCounter();
            // If no bubble counter exists, the click ends after the report.
            if (bubbleCounter == null) {
                return;
            }
            bubbleCounter.onClickReward(v.getContext());
        });
        mTvGrantPermission.setOnClickListener((v) -> {
            ReportUtil.newEvent(11008).param("action", "4").report();
            Router.build("qkan://app/gold_rush_activity_enable_permissions").with("from", "3").go(v.getContext());
        });
    }

    private void initViewModel() {
        // The host view's context must be a FragmentActivity, since the view model is fetched for
        // it and it owns the observation.
        viewModel = GoldRushViewModel.getInstance(getHostActivity());
        rewardObserver = new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean aBoolean) {
                handleValue(aBoolean);
            }

            public void handleValue(@Nullable Boolean value) {
                updateVisibility(value);
            }
        };
    }

    private void updateVisibility(Boolean available) {
        // A null value counts as unavailable, so after any update exactly one of the two buttons
        // is visible.
        if (available == null) {
            available = false;
        }
        if (mTvRewardBubbleCounter != null) {
            mTvRewardBubbleCounter.setVisibility(available ? View.VISIBLE : View.GONE);
        }
        if (mTvGrantPermission != null) {
            mTvGrantPermission.setVisibility(available ? View.GONE : View.VISIBLE);
        }
    }

    private FragmentActivity getHostActivity() {
        return ((FragmentActivity) hostView.getContext());
    }

    public void startObserving() {
        viewModel.getGoldRushAvailable().observe(getHostActivity(), rewardObserver);
        // The refresh runs after the observer is registered, so the state it produces reaches this
        // observer.
        viewModel.refreshGoldRushState();
    }

    public void stopObserving() {
        viewModel.getGoldRushAvailable().removeObserver(rewardObserver);
    }

}
