/*
 * Shows the signed-in user's coin balance and its cash value in a top bar inside a given root
 * view, and sends taps on that bar to a login or withdraw screen. The constructor binds the child
 * views, observes the shared view model's balance and builds a login presenter. The root view's
 * attach and detach then add and remove that observer and the presenter's subscription. Balance
 * changes and login events both lead to one text refresh, which reads its numbers from
 * CoinTaskManager.
 */
package com.selvirel.swtj.widgets;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvarel.bridge.base.model.ApiRequest;
import com.norvarel.bridge.util.AppUtils;
import com.norvarel.framework.router.Router;
import com.selvirel.sdk.QkdApi;
import com.selvirel.sdk.account.AccountUtil;
import com.selvirel.sdk.config.AbTestManager;
import com.selvirel.sdk.video.model.ReportInfo;
import com.selvirel.swtj.R;
import com.selvirel.swtj.model.GoldRushViewModel;
import com.selvirel.swtj.presenter.LoginEventPresenter;
import com.selvirel.swtj.utils.GoldRushUtils;
import com.selvirel.swtj.view.ILoginEventView;
import com.selvirel.util.ContextUtil;
import com.selvirel.util.StringUtils;
import com.selvirel.video.qkdbase.config.H5PathUtil;
import com.selvirel.video.qkdbase.manager.CoinTaskManager;

import statistic.report.ReportUtil;

public class GoldRushHomeBalanceHelper implements ILoginEventView {
    @BindView(R.id.llTopContainer)
    LinearLayout mTopContainer;
    @BindView(R.id.tvBalance)
    TextView mTvBalance;
    @BindView(R.id.tvConvert)
    TextView mTvConvert;

    private View rootView;
    private GoldRushViewModel viewModel;
    /**
     * A single observer instance is kept so that onDetached removes the same object that was
     * registered.
     */
    private Observer<Float> balanceObserver;
    private LoginEventPresenter<ILoginEventView> loginPresenter;

    public GoldRushHomeBalanceHelper(View root) {
        rootView = root;
        init();
    }

    private void init() {
        rootView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                onAttached();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                onDetached();
            }
        });
        // Binding must come before observeBalance and the click listeners, since the observer can
        // fire as soon as it is registered and both read the bound fields, which are null until
        // here.
        ButterKnife.bind(this, rootView);
        observeBalance();
        mTopContainer.setOnClickListener(v -> jumpToWithdraw());
        mTvConvert.setOnClickListener(v -> jumpToWithdraw());
        loginPresenter = new LoginEventPresenter<>(this);
    }

    private void jumpToWithdraw() {
        ReportUtil.create(11007).put("action", "4").report();
        // When the check returns true the method stops here, and only the click report above is
        // sent.
        boolean interrupt = GoldRushUtils.checkLoginOrGo("108", R.string.jump_login_withraw);
        if (!interrupt) {
            // Accounts that still need a login are sent to the login dialog first
            if (AccountUtil.getInstance().requiresLogin() && !AbTestManager.getInstance().isWithdrawWithoutLoginEnabled()) {
                Router.build("qkan://app/account_login").with("from", "108")
                        .with("extra_login_dialog_fragment_style", Integer.valueOf(0))
                        .with("extra_login_dialog_fragment_title", StringUtils.getString(R.string.jump_login_withraw))
                        .go(ContextUtil.getContext());
            } else {
                // Reached when the account needs no login or withdraw-without-login is on; an A/B
                // flag picks a native withdraw route or an H5 page, and either way the
                // withdraw-click report follows.
                if (AbTestManager.getInstance().isLaotieWithdrawEnabled()) {
                    Router.build("qkan://app/withdraw_laotie").with("from", "3").go(getContext());
                } else {
                    ApiRequest.WebViewOptions options = new ApiRequest.WebViewOptions();
                    options.translucentStatusBarEnable = false;
                    options.url = H5PathUtil.getInstance(ContextUtil.getContext()).getQappWithdraw();
                    options.engine = 1;
                    AppUtils.openWebView(getContext(), options);
                }
                ReportUtil.reportWithdrawClick(ReportInfo.newInstance().setFrom("1").setAction("0"));
            }
        }
    }

    private void observeBalance() {
        // The cast means a root view whose context is not a FragmentActivity throws
        // ClassCastException during construction.
        viewModel = GoldRushViewModel.getInstance((FragmentActivity) getContext());
        balanceObserver = new Observer<Float>() {
            @Override
            public void onChanged(@Nullable Float balance) {
                // The emitted value, possibly null, is unused; the text is rebuilt from
                // CoinTaskManager, the same source the login callback reads.
                updateBalanceText();
            }
        };
        viewModel.getCoinBalance().observe(getActivity(), balanceObserver);
    }

    private void updateBalanceText() {
        if (handleLoggedOut()) {
            return;
        }
        if (mTvBalance != null) {
            // The int cast truncates toward zero, so a balance of 1234.9 shows as "1234".
            mTvBalance.setText(String.valueOf((int) CoinTaskManager.getInstance().getCoinBalance()));
        }
        if (mTvConvert != null) {
            // The value is rounded to two decimals, so 0.456 shows as 约0.46元.
            mTvConvert.setText(String.format("约%.2f元", CoinTaskManager.getInstance().getCoinValue()));
        }
    }

    /**
     * Returns true when no account is logged in, after writing zero placeholders over any earlier
     * figures.
     */
    private boolean handleLoggedOut() {
        boolean isLoggedOut = !AccountUtil.getInstance().isLogin();
        if (isLoggedOut) {
            if (mTvBalance != null) {
                mTvBalance.setText("0");
            }
            if (mTvConvert != null) {
                mTvConvert.setText("0元");
            }
        }
        return isLoggedOut;
    }

    private FragmentActivity getActivity() {
        return ((FragmentActivity) getContext());
    }

    public void onAttached() {
        // Re-adds the observer removed in onDetached; LiveData accepts the same observer with the
        // same owner again without doubling it. A refresh is then requested so the text catches up
        // after being off screen.
        viewModel.getCoinBalance().observe(getActivity(), balanceObserver);
        viewModel.refreshCoinBalance();
        if (loginPresenter != null) {
            loginPresenter.attach();
        }
    }

    public void onDetached() {
        viewModel.getCoinBalance().removeObserver(balanceObserver);
        if (loginPresenter != null) {
            loginPresenter.detach();
        }
    }

    @Override
    public Context getContext() {
        return rootView != null ? rootView.getContext() : null;
    }

    @Override
    public void onLoginEvent(boolean login) {
        // Runs on logout too, where it shows the zero placeholders.
        updateBalanceText();
        if (login) {
            // The signed-in account's balance comes with its task list (UserEvent 81).
            QkdApi.coinsChanged();
        }
    }
}
