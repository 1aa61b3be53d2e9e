/*
 * Shows the current user's avatar, name and ID, their coin balance and its money value, today's
 * coins, and a horizontal row of ad menus, and sends taps to login, withdrawal, settings or a
 * menu's jump URL. Building the view inflates and binds the layout, fills the menus from shared
 * coin-task state, may load an interstitial ad, and prompts login when the user is signed out. The
 * host must call setFragment first: refresh, onHiddenChanged and coin updates each wait on the
 * account presenter built there. Member info from the presenter is cached in preferences under one
 * key and read back on the next setFragment, so the last known profile shows before a fetch
 * returns.
 */
package com.selvirel.swtj.views.fragment;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.norvarel.bridge.base.model.ApiRequest;
import com.norvarel.bridge.util.AppUtils;
import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.router.Router;
import com.norvarel.framework.router.RouterUtil;
import com.selvirel.sdk.QkdApi;
import com.selvirel.sdk.account.AccountUtil;
import com.selvirel.sdk.config.AbTestManager;
import com.selvirel.sdk.config.Variables;
import com.selvirel.sdk.user.UserEvent;
import com.selvirel.sdk.user.model.AdMenu;
import com.selvirel.sdk.user.model.CoinTasksModel;
import com.selvirel.sdk.user.model.MemberInfo;
import com.selvirel.sdk.user.model.UserModel;
import com.selvirel.sdk.util.ColdStartCacheManager;
import com.selvirel.sdk.video.model.ReportInfo;
import com.selvirel.swtj.R;
import com.selvirel.swtj.R2;
import com.selvirel.util.ContextUtil;
import com.selvirel.util.SpUtil;
import com.selvirel.video.qkdbase.ad.AdConstants;
import com.selvirel.video.qkdbase.ad.listener.OnLoadAdListener;
import com.selvirel.video.qkdbase.ad.widget.dialog.InterstitialAdDialog;
import com.selvirel.video.qkdbase.config.H5PathUtil;
import com.selvirel.video.qkdbase.event.LoginOrLogoutEvent;
import com.selvirel.video.qkdbase.manager.CoinTaskManager;
import com.selvirel.video.qkdbase.presenter.IAccountPresenter;
import com.selvirel.video.qkdbase.presenter.impl.AccountPresenter;
import com.selvirel.video.qkdbase.view.AccountViewWrapper;
import com.selvirel.video.qkdbase.widget.dialog.base.DialogManager;

import java.util.List;
import java.util.Locale;

import statistic.report.ReportUtil;

/**
 * 我的 header 部分界面
 */
public class PersonSwtjHeader extends LinearLayout {

    @BindView(R2.id.person_icon_img)
    SimpleDraweeView mIconImg;
    @BindView(R2.id.person_name_tv)
    TextView mNameTv;
    @BindView(R2.id.my_coin)
    TextView mCoinTextView;
    @BindView(R2.id.my_money)
    TextView mCoinValueTextView;
    @BindView(R2.id.today_coin)
    TextView mTodayCoinTextView;
    /**
     * Horizontal list of ad menus, hidden whenever the adapter has no items.
     */
    @BindView(R2.id.ad_menus)
    RecyclerView recyclerView;
    @BindView(R2.id.tv_member_id)
    TextView mTvMemberId;

    /**
     * Last known profile, taken from the preference cache or the latest successful presenter
     * callback; while it is null, updateUserInfo leaves the views untouched.
     */
    private MemberInfo memberInfo;
    private AdMenuAdapter adapter;
    /**
     * Null until setFragment runs; refreshCoinInfo and onHiddenChanged do nothing while it is
     * null.
     */
    private IAccountPresenter presenter;

    /**
     * Passes down to the three-argument constructor, so every constructor inflates the layout
     * exactly once.
     */
    public PersonSwtjHeader(@NonNull Context context) {
        this(context, null);
    }

    public PersonSwtjHeader(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PersonSwtjHeader(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Binding must come before any use of the view fields. refreshAdMenus runs after the adapter
     * exists, because it skips when the adapter is null, and before setAdapter, so the first
     * layout already has the menus. The login prompt at the end fires on every construction while
     * the user is signed out.
     */
    private void initView() {
        inflate(getContext(), R.layout.gold_rush_person_header, this);
        ButterKnife.bind(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        adapter = new AdMenuAdapter();
        adapter.setItemClickListener(this::onAdMenuClick);
        refreshAdMenus();
        recyclerView.setAdapter(adapter);

        showInterstitialAd();
        checkLogin("102");
    }

    /**
     * Call this once the view belongs to a fragment; calling it again builds a new presenter and
     * wrapper and rereads the cache.
     */
    public void setFragment(Fragment fragment) {
        initAccountPresenter(fragment);
    }

    public void refresh() {
        refreshCoinInfo();
    }

    /**
     * Acts only when the view becomes visible, user info is enabled and setFragment has run. It
     * then refetches, may show the ad again and prompts login again if the user is signed out.
     */
    public void onHiddenChanged(boolean hidden) {
        if (!hidden && Variables.userInfoEnabled.get() && presenter != null) {
            refreshCoinInfo();
            showInterstitialAd();
            checkLogin("102");
        }
    }

    /**
     * The cached JSON is read first so that updateUserInfo at the end can show it at once. Each
     * success callback stores the new info, saves it under the same key and redraws; failures are
     * ignored, so the cached data stays on screen.
     */
    private void initAccountPresenter(Fragment fragment) {
        String stringValue = SpUtil.getString("key_member_info", "");
        if (!TextUtils.isEmpty(stringValue)) {
            memberInfo = JSONUtils.toObj(stringValue, MemberInfo.class);
        }
        AccountViewWrapper accountViewWrapper = new AccountViewWrapper(fragment) {
            @Override
            public void getGuestMemberInfoSuccess(MemberInfo data) {
                super.getMemberInfoSuccess(data);
                // Skips the update when no app context is available.
                if (ContextUtil.getContext() == null) {
                    return;
                }
                if (data == null) {
                    return;
                }
                memberInfo = data;
                SpUtil.putObject("key_member_info", memberInfo);
                if (PersonSwtjHeader.this.getContext() != null) {
                    // The current account's member name is carried into the new model only when
                    // that account is valid; otherwise it is an empty string. The result replaces
                    // the guest model.
                    UserModel originUserModel = AccountUtil.getInstance().getUserModel();
                    String loginUserName = AccountUtil.getInstance().isValid(originUserModel) ?
                            originUserModel.getMemberName() : "";
                    UserModel userModel = memberInfo.getUserModel();
                    userModel.setLoginUserName(loginUserName);
                    AccountUtil.getInstance().updateGuestUserModel(userModel);
                }
                updateUserInfo();
            }

            @Override
            public void getGuestMemberInfoFailed(int errorCode, String message) {
            }

            @Override
            public void getMemberInfoSuccess(MemberInfo data) {
                super.getMemberInfoSuccess(data);
                if (ContextUtil.getContext() == null) {
                    return;
                }
                if (data == null) {
                    return;
                }
                memberInfo = data;
                SpUtil.putObject("key_member_info", memberInfo);
                // Same flow as the guest case, but the model goes to updateUserModel.
                if (PersonSwtjHeader.this.getContext() != null) {
                    UserModel originUserModel = AccountUtil.getInstance().getUserModel();
                    String loginUserName = AccountUtil.getInstance().isValid(originUserModel) ?
                            originUserModel.getMemberName() : "";
                    UserModel userModel = memberInfo.getUserModel();
                    userModel.setLoginUserName(loginUserName);
                    AccountUtil.getInstance().updateUserModel(userModel);
                }
                updateUserInfo();
            }

            @Override
            public void getMemberInfoFailed(int errorCode, String message) {
            }

            // Unlike the two member callbacks, this one leaves the account's user model unchanged.
            @Override
            public void getGuestInfoSuccess(MemberInfo data) {
                super.getGuestInfoSuccess(data);
                if (ContextUtil.getContext() == null) {
                    return;
                }
                if (data == null) {
                    return;
                }
                memberInfo = data;
                SpUtil.putObject("key_member_info", memberInfo);
                updateUserInfo();
            }

            @Override
            public void getGuestInfoFailed(int errorCode, String message) {
            }
        };
        presenter = new AccountPresenter(accountViewWrapper);
        updateUserInfo();
    }

    /**
     * Chooses one of three requests: a signed-out user gets basic guest info, a logged-in guest
     * gets guest member info, and any other login gets full member info. It does nothing when user
     * info is disabled and needs a non-null presenter, which refreshCoinInfo checks. Responses are
     * handled by the wrapper callbacks built in initAccountPresenter.
     */
    private void getMemberInfo() {
        if (Variables.userInfoEnabled.get()) {
            //未登录，请求游客信息
            if (!AccountUtil.getInstance().isLogin()) {
                //获取游客信息
                presenter.getGuestInfo();
            } else {
                //游客模式，尝试获取游客具体信息
                if (AccountUtil.getInstance().isGuest()) {
                    presenter.getGuestMemberInfo();
                } else {
                    presenter.getMemberInfo();
                }
            }
        }
    }

    /**
     * Returns early until the views are bound and a profile exists. An empty avatar falls back to
     * a bundled drawable, an empty nickname to a fixed default text, and an empty member ID shows
     * as "ID 0".
     */
    private void updateUserInfo() {
        if (mIconImg == null || mNameTv == null) {
            return;
        }
        if (memberInfo == null) {
            return;
        }
        if (!TextUtils.isEmpty(memberInfo.getAvatar())) {
            mIconImg.setImageURI(memberInfo.getAvatar());
        } else {
            mIconImg.setImageURI(UriUtil.getUriForResourceId(R.drawable.icon_avatar_default_swtj));
        }
        mNameTv.setText(TextUtils.isEmpty(memberInfo.getNickname()) ? "上网网友" : memberInfo.getNickname());
        mTvMemberId.setText("ID " + (TextUtils.isEmpty(memberInfo.getMemberId()) ? "0" : memberInfo.getMemberId()));
    }

    /**
     * Type 0 refreshes coins only; type 1 also redraws the profile from the current memberInfo;
     * other types are ignored.
     */
    public void onLoginOrLogout(LoginOrLogoutEvent event) {
        switch (event.type) {
            case 0: {
                refreshCoinInfo();
                break;
            }
            case 1: {
                refreshCoinInfo();
                updateUserInfo();
                break;
            }
            default: {
                break;
            }
        }
    }

    public void onUserEvent(UserEvent event) {
        if (event.type == QkdApi.EVENT_COIN_CHANGED) {
            refreshCoinInfo();
        }
    }

    /**
     * Opens the login page only when the user is signed out; taps from a logged-in user do
     * nothing.
     */
    @OnClick({R2.id.person_icon_img, R2.id.person_name_tv, R2.id.tv_member_id})
    public void onUserClick(View view) {
        if (!AccountUtil.getInstance().isLogin()) {
            Router.build("qkan://app/account_login")
                    .with("extra_login_dialog_fragment_style", 0)
                    .go(getContext());
        }

    }

    @OnClick({R2.id.today_coin, R2.id.my_coin_layout, R2.id.my_money_layout})
    public void onWithdrawClick(View view) {
        // Source code sent with the report: "3" for today's coins, "4" for the coin layout, and
        // "5" otherwise, which here can only be the money layout.
        String from = view.getId() == R.id.today_coin ? "3" : view.getId() == R.id.my_coin_layout ? "4" : "5";
        if (AccountUtil.getInstance().isLogin()) {
            // A guest is sent to login instead of withdrawing unless the A/B config allows guest
            // withdrawals. The click is reported only when a withdrawal page actually opens.
            if (AccountUtil.getInstance().isGuest() && (!AbTestManager.getInstance().allowGuestWithdraw())) {
                Router.build("qkan://app/account_login")
                        .with("from", "71")
                        .with("extra_login_dialog_fragment_style", 1)
                        .go(getContext());
            } else {
                if (AbTestManager.getInstance().isLaotieWithdrawEnabled()) {
                    Router.build("qkan://app/withdraw_laotie")
                            .with("from", "1").go(getContext());
                } else {
                    ApiRequest.WebViewOptions options = new ApiRequest.WebViewOptions();
                    options.translucentStatusBarEnable = false;
                    options.url = H5PathUtil.getInstance(ContextUtil.getContext()).getQappWithdraw();
                    options.engine = 1;
                    AppUtils.openWebView(getContext(), options);
                }
                ReportUtil.reportWithdrawClick(ReportInfo.newInstance().setFrom(from).setAction("0"));
            }
        } else {
            Router.build("qkan://app/account_login")
                    .with("from", "71")
                    .with("extra_login_dialog_fragment_style", 0)
                    .go(getContext());
        }
    }

    @OnClick({R2.id.setting})
    public void onSettingClick(View view) {
        Router.build("qkan://app/setting").go(getContext());
        ReportUtil.reportMenuClick(ReportInfo.newInstance().setMenuKey("9"));
    }

    /**
     * Also starts a member info request and reloads the menus, then draws coin totals from
     * CoinTaskManager. The coin count is always written; money and today's coins are written only
     * when the model and its myCoin part exist, and otherwise keep their earlier text. Locale.US
     * keeps a dot as the decimal mark, so a value of 1.5 shows as "1.50", and 120 daily plus 30
     * extra coins shows 150.
     */
    private void refreshCoinInfo() {
        if (presenter == null) {
            return;
        }
        getMemberInfo();
        refreshAdMenus();
        mCoinTextView.setText(String.valueOf(CoinTaskManager.getInstance().getCoin()));
        CoinTasksModel coinTasksModel = CoinTaskManager.getInstance().getCoinTasksModel();
        if (null != coinTasksModel && null != coinTasksModel.getMyCoin()) {
            mCoinValueTextView.setText(String.format(Locale.US, "%.2f", CoinTaskManager.getInstance().getCoinValue()));
            mTodayCoinTextView.setText(String.format(Locale.US, "今日金币：%d", coinTasksModel.getMyCoin().getDailyCoins() + coinTasksModel.getMyCoin().getTodayExtCoin()));
        }
    }

    /**
     * Skips when there is no coin-task model or no adapter. Each call with visible items reports a
     * display event for every menu, so each refresh reports them again.
     */
    private void refreshAdMenus() {
        if (CoinTaskManager.getInstance().getCoinTasksModel() != null && adapter != null) {
            List<AdMenu> menus = CoinTaskManager.getInstance().getCoinTasksModel().getAdMenus();
            adapter.setMenus(menus);
            recyclerView.setVisibility(adapter.getItemCount() > 0 ? VISIBLE : GONE);
            if (adapter.getItemCount() > 0) {
                adapter.notifyDataSetChanged();
                if (null != menus) {
                    for (AdMenu adMenu : menus) {
                        reportAdMenu(false, adMenu);
                    }
                }
            }
        }
    }

    /**
     * The click is reported before any login check, so clicks that end at a login prompt are still
     * counted. A guest tapping a menu that needs a full login gets a login dialog whose title
     * depends on the key: "6012" and "5004" use the guest-withdraw title, and all others use the
     * default. The final jump casts the view's context to Activity, so the view must live in an
     * Activity.
     */
    private void onAdMenuClick(AdMenu adMenu) {
        if (adMenu != null) {
            reportAdMenu(true, adMenu);
            if (adMenu.shouldLogin()) {
                boolean loggedIn = checkLogin("74");
                if (!loggedIn) {
                    return;
                }
            }
            if (adMenu.shouldLoginInGuestModel()) {
                if (AccountUtil.getInstance().isGuest()) {
                    Router.build("qkan://app/account_login")
                            .with("from", "74")
                            .with("extra_login_dialog_fragment_style", 1)
                            .with("extra_login_dialog_fragment_title", (TextUtils.equals(adMenu.getKey(), "6012") || TextUtils.equals(adMenu.getKey(), "5004")) ?
                                    ColdStartCacheManager.getInstance().getConfig().getStrLoginTitleWithdrawInGuestModel() :
                                    ColdStartCacheManager.getInstance().getConfig().getStrLoginTitleDefault())
                            .go(getContext());
                    return;
                }
            }
            if (!TextUtils.isEmpty(adMenu.getJumpUrl())) {
                Uri uri = Uri.parse(adMenu.getJumpUrl());
                RouterUtil.openSpecifiedPage((Activity) getContext(), uri);
            }
        }
    }

    /**
     * Action "1" marks a click and "0" a display; a null jump URL is reported as the text "null".
     */
    private static void reportAdMenu(boolean isAdMenuClick, AdMenu adMenu) {
        ReportUtil.reportAdMenuAction(ReportInfo.newInstance().setAction(isAdMenuClick ? "1" : "0").setUrl(String.valueOf(adMenu.getJumpUrl())));
    }

    /**
     * Runs only when the stored flag is false; with no stored value, the default of true means no
     * ad. The dialog appears only after its ad loads, and load failures are silent.
     */
    private void showInterstitialAd() {
        boolean result = SpUtil.getBoolean("key_intro_withdraw_first", true);
        if (!result) {
            InterstitialAdDialog dialog = new InterstitialAdDialog(getContext());
            OnLoadAdListener loadAdListener = new OnLoadAdListener() {
                @Override
                public void onAdLoadFailed(AdConstants.AdPlot adPlot, int errorCode) {

                }

                @Override
                public void onAdLoaded(AdConstants.AdPlot adPlot, int code) {
                    if (null != dialog) {
                        DialogManager.showDialog(getContext(), dialog);
                    }
                }
            };
            dialog.bindAd(AdConstants.AdPlot.WIFI_PERSONAL_INTERSTITIAL, loadAdListener, true);
        }
    }

    /**
     * Returns true when the user is logged in; otherwise opens the login page with the given
     * source and activity "0" and returns false.
     */
    public boolean checkLogin(String from) {
        return checkLoginWithActivity(from, "0");
    }

    protected boolean checkLoginWithActivity(String from, String activityId) {
        if (!AccountUtil.getInstance().isLogin()) {
            Router.build("qkan://app/account_login").with("from", from)
                    .with("activity_id", activityId)
                    .with("extra_login_dialog_fragment_style", 0)
                    .go(getContext());
            return false;
        }
        return true;
    }
}
