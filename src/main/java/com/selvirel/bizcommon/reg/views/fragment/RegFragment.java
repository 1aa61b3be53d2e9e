/*
 * Shows the list of red-envelope groups and keeps a shared countdown running while the fragment
 * exists. onCreate prepares the RegChatDataManager singleton, starts its timer and hands it the
 * callback that pushes each tick into the adapter. initView sets up the views, creates the
 * presenter and asks it for the list, and the presenter answers through showRegList. Login and
 * logout events trigger the same request again, and onDestroy releases the manager.
 */
package com.selvirel.bizcommon.reg.views.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.norvarel.framework.annotation.Route;
import com.norvarel.framework.router.Router;
import com.selvirel.bizcommon.reg.adapter.RegHomeAdapter;
import com.selvirel.bizcommon.reg.manager.RegChatDataManager;
import com.selvirel.bizcommon.reg.presenter.RegPresenter;
import com.selvirel.bizcommon.reg.view.IRegView;
import com.selvirel.sdk.account.AccountUtil;
import com.selvirel.sdk.reg.model.RegGetListModel;
import com.selvirel.sdk.reg.model.RegHomeModel;
import com.selvirel.sdk.reg.model.RegOpenModel;
import com.selvirel.sdk.video.model.ReportInfo;
import com.selvirel.util.ListUtils;
import com.selvirel.video.common.R;
import com.selvirel.video.qkdbase.base.BaseFragment;
import com.selvirel.video.qkdbase.event.LoginOrLogoutEvent;
import com.selvirel.video.qkdbase.util.StatusBarUtil;
import com.selvirel.video.qkdbase.widget.dialog.CrashCatchLinearManager;

import java.lang.ref.SoftReference;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import statistic.report.ReportUtil;

@Route("qkan://app/fragment/red_env_group")
public class RegFragment extends BaseFragment implements View.OnClickListener, RegHomeAdapter.OnRegHomeItemListener, IRegView {

    @BindView(R.id.reg_top)
    View          regTop;
    @BindView(R.id.rvReg)
    RecyclerView  rvReg;
    @BindView(R.id.tv_reg_withdraw)
    TextView      tvWithDraw;
    private RegHomeAdapter         adapter;
    private List<RegHomeModel>     homeList;
    private RegPresenter           presenter;

    /**
     * The manager receives this callback wrapped in a SoftReference from onCreate, so this field
     * is what keeps a strong reference to it for the fragment's lifetime.
     */
    RegChatDataManager.OnRegTimerCallBack timerCallBack = new RegChatDataManager.OnRegTimerCallBack() {
        @Override
        public void onTimerTick(long remainingTime) {
            // Ticks can arrive before initView has built the adapter or after the host is no
            // longer valid; either way the tick is dropped.
            if (!isFragmentActValid() || adapter == null) {
                return;
            }
            adapter.updateCountDown(remainingTime);
        }

        @Override
        public void onTimerFinish() {

        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init, then startTimer, then setTimerCallBack: the timer may run before a callback is
        // set, and any ticks in that gap go nowhere.
        RegChatDataManager.getInstance().init();
        RegChatDataManager.getInstance().startTimer();
        RegChatDataManager.getInstance().setTimerCallBack(new SoftReference<>(timerCallBack));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_reg;
    }

    @Override
    protected void initView(View rootView) {
        adjustTopBarHeight();
        // The presenter is created after the RecyclerView setup and before loadData, so
        // showRegList always finds a non-null adapter to fill.
        initRecyclerView();
        this.presenter = new RegPresenter(this);
        bindWithdrawClick();
        loadData();
    }

    private void loadData() {
        // Without this check, a login event arriving before initView would reach a null presenter.
        if (presenter != null) {
            presenter.requestRegList();
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected boolean isNeedEventBus() {
        return true;
    }

    private void adjustTopBarHeight() {
        // The cast needs regTop to sit inside a LinearLayout; with any other parent this throws
        // ClassCastException.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) regTop.getLayoutParams();
        // Matching the status bar height makes regTop act as a spacer, so the list starts below
        // the status bar.
        layoutParams.height = StatusBarUtil.getStatusBarHeight(context);
        regTop.setLayoutParams(layoutParams);
    }

    private void initRecyclerView() {
        // An adapter kept from an earlier initView is reused, so it keeps its data when the view
        // is rebuilt.
        if (adapter == null) {
            adapter = new RegHomeAdapter(getContext());
        }
        CrashCatchLinearManager linearManager = new CrashCatchLinearManager(getContext());
        rvReg.setLayoutManager(linearManager);
        rvReg.setAdapter(adapter);
        adapter.setOnRegHomeItemListener(this);
    }

    private void bindWithdrawClick() {
        tvWithDraw.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_reg_withdraw) {
            Router.build("qkan://app/withdraw_laotie")
                    .with("from", "9")
                    .go(getContext());
        }
    }

    @Override
    public void showRegList(RegGetListModel registrationModel) {
        // A null model or an empty group list leaves whatever the adapter already shows in place.
        if (isFragmentActValid() && registrationModel != null) {
            List<RegHomeModel> homeModelList = registrationModel.getHomeGroupList();
            if (!ListUtils.isEmpty(homeModelList)) {
                boolean isPersonReco = AccountUtil.getInstance().isPersonReco();
                // Unless the account has isPersonReco set, every group marked isSelf is removed in
                // place. The iterator's remove avoids a ConcurrentModificationException. For
                // example, [A, self, B] becomes [A, B].
                if (!isPersonReco) {
                    Iterator<RegHomeModel> iterator = homeModelList.iterator();
                    while (iterator.hasNext()) {
                        if (iterator.next().isSelf()) {
                            iterator.remove();
                        }
                    }
                }
                // The filtered list becomes the fragment's list and the adapter's data, with no
                // copy made.
                homeList = homeModelList;
                adapter.setData(homeList);
            }
        }
    }

    @Override
    public void onRegOpened(RegOpenModel registrationOpenModel) {

    }

    @Override
    public void onRegHomeItemClick(RegHomeModel homeModel) {
        int type = homeModel.getType();
        // Type 0 is reported as "0", and every other type as "3". The chat page is then opened
        // with the raw type and the title.
        if (type == 0) {
            ReportUtil.reportRegClick(ReportInfo.newInstance().setType("0"));
        } else {
            ReportUtil.reportRegClick(ReportInfo.newInstance().setType("3"));
        }
        Router.build("qkan://app/activity_reg_chat_group")
                .with("reg_chat_type", homeModel.getType())
                .with("reg_page_title", homeModel.getTitle())
                .go(getContext());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginOrLogoutEvent(LoginOrLogoutEvent loginOrLogoutEvent) {
        // Types 0 and 1 both reload the list, and any other type is ignored.
        switch (loginOrLogoutEvent.type) {
            case 0:
                loadData();
                break;
            case 1:
                loadData();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The manager started in onCreate is released here, so each create has a matching release.
        RegChatDataManager.getInstance().release();
    }
}
