/*
 * Runs a staged large-reward withdrawal page. The LargeRewardPresenter loads the reward package,
 * and showPackage fills a horizontal list of steps and the summary labels. selectItem then picks
 * the tapped step, or the first step still to unlock, and updateButtonState and updateTaskArea set
 * the commit button and task area from that step's status. A second WithdrawPresenter loads
 * account-binding info; tryWithdraw requires a non-guest login, then a bound phone and a bound
 * WeChat account, before asking the large-reward presenter to withdraw. The shared
 * WithdrawTaskManager singleton runs the unlock tasks and reloads the package when one completes;
 * its listener is cleared in onDestroy. A switch adds or removes a calendar reminder and keeps its
 * state in a preference flag.
 */
package com.selvirel.video.qkduser.view.fragment;

import android.content.Intent;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norvarel.framework.router.Router;
import com.norvarel.platform.log.LogUtils;
import com.selvirel.sdk.account.AccountUtil;
import com.selvirel.sdk.user.UserEvent;
import com.selvirel.sdk.user.model.BigPackageResponse;
import com.selvirel.sdk.user.model.TaskProgressModel;
import com.selvirel.sdk.user.model.WithdrawBindModel;
import com.selvirel.sdk.user.model.WithdrawPayIndexModel;
import com.selvirel.sdk.user.model.WithdrawSkuResponse;
import com.selvirel.share.util.ToastUtil;
import com.selvirel.util.SpUtil;
import com.selvirel.video.qkdbase.ad.coin.CoinDialogManager;
import com.selvirel.video.qkdbase.ad.coin.OnCoinListener;
import com.selvirel.video.qkdbase.base.MBaseFragment;
import com.selvirel.video.qkdbase.load.MBasePresenter;
import com.selvirel.video.qkdbase.manager.withdraw.TaskProgressListener;
import com.selvirel.video.qkdbase.manager.withdraw.WithdrawTaskManager;
import com.selvirel.video.qkdbase.util.WriteCalendarManager;
import com.selvirel.video.qkdbase.widget.switchbutton.SwitchButton;
import com.selvirel.video.qkduser.R;
import com.selvirel.video.qkduser.R2;
import com.selvirel.video.qkduser.presenter.IWithdrawPresenter;
import com.selvirel.video.qkduser.presenter.impl.LargeRewardPresenter;
import com.selvirel.video.qkduser.presenter.impl.WithdrawPresenter;
import com.selvirel.video.qkduser.view.ILargeRewardView;
import com.selvirel.video.qkduser.view.WithdrawViewWrapper;
import com.selvirel.video.qkduser.view.activity.LargeRewardWithdrawActivity;
import com.selvirel.video.qkduser.view.adapter.LargeRewardWithDrawAdapter;
import com.selvirel.video.qkduser.widget.WithdrawGoodsItemView;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import statistic.report.ReportUtil;

/**
 * Step status codes as this class handles them: 0 can be withdrawn, 1 is locked until a task is
 * done, 2 is not open yet, 3 is already withdrawn, and 4 is counting down to a later withdrawal.
 */
public class LargeRewardWithdrawFragment extends MBaseFragment implements ILargeRewardView {

    @BindView(R2.id.tv_amount)
    TextView tvAmount;
    @BindView(R2.id.tv_coin_count)
    TextView tvCoinCount;
    @BindView(R2.id.rv_task)
    RecyclerView rvTask;
    @BindView(R2.id.sv_list)
    NestedScrollView svList;
    @BindView(R2.id.tv_rule_tips)
    TextView tvRuleTips;
    @BindView(R2.id.viewGoodsItem)
    WithdrawGoodsItemView viewGoodsItem;
    @BindView(R2.id.tl_trans_ad_view)
    FrameLayout mTlTransAdView;
    @BindView(R2.id.layout_task_progress)
    LinearLayout layoutTaskProgress;
    @BindView(R2.id.pl_trans_ad_view)
    FrameLayout mPlTransAdView;
    @BindView(R2.id.tv_commit)
    TextView tvCommit;
    @BindView(R2.id.tv_rule)
    TextView tvRule;
    @BindView(R2.id.tv_withdraw_remind)
    TextView tvWithdrawRemind;
    @BindView(R2.id.calendar_reminder)
    SwitchButton calendarReminder;

    private List<BigPackageResponse.Items> items;
    private LargeRewardWithDrawAdapter adapter;
    protected IWithdrawPresenter withdrawPresenter;

    public LargeRewardWithdrawFragment() {
    }

    @Override
    protected MBasePresenter createPresenter() {
        // The presenter comes from an overridable factory method, and the class casts presenter
        // back to LargeRewardPresenter at every use, so a replacement must be of that type.
        return newLargeRewardPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_large_reward_withdraw;
    }

    @Override
    protected boolean isNeedEventBus() {
        // Registration is needed so that onWithdrawEvent receives UserEvent posts on the main
        // thread.
        return true;
    }

    @Override
    protected void initView(View view) {
        ReportUtil.create(3031).put("action", "0").send();
        // Tapping the goods card starts the current unlock task, the same action the commit button
        // takes for a status-1 step.
        viewGoodsItem.setListener(() -> WithdrawTaskManager.getInstance().doTask());
        adapter = new LargeRewardWithDrawAdapter();
        adapter.setListener(new LargeRewardWithDrawAdapter.Listener() {
            @Override
            public void onClick(BigPackageResponse.Items item, int position) {
                // Steps with status 2 or 3 only show a toast and cannot be selected. A null item
                // skips these checks and is selected by its position.
                if (item != null) {
                    if (item.getStepStatus() == 2) {
                        ToastUtil.show("任务还未开启");
                        return;
                    } else if (item.getStepStatus() == 3) {
                        ToastUtil.show("该金额已提现");
                        return;
                    }
                }
                // Setting the index first makes selectItem use this position instead of searching
                // for a step to unlock.
                selectedIndex = position;
                selectItem();
            }

            @Override
            public void onReload() {
                showProgressDialog();
                if (presenter != null) {
                    ((LargeRewardPresenter) presenter).loadData();
                }
            }

            @Override
            public void onCountdownTick(String time) {
                // The countdown text replaces the commit label only while the selected step has
                // status 4; updateButtonState disables the button in that case but sets no text.
                if (selectedItem != null && selectedItem.getStepStatus() == 4) {
                    tvCommit.setText(String.format("%s 后可提现", time));
                }
            }
        });
        rvTask.setAdapter(adapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvTask.setLayoutManager(linearLayoutManager);
        tvRule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Jumps the scroll view straight to the top of the rule text.
                svList.scrollTo(0, tvRuleTips.getTop());
            }
        });

        // The stored flag is applied before bindListeners attaches the switch listener, so
        // restoring the state adds or removes no calendar event.
        boolean isReminded = SpUtil.getBoolean("key_reminder", false);
        calendarReminder.setChecked(isReminded);
        bindListeners();
    }

    private void bindListeners() {
        calendarReminder.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Before any step is selected, toggling the switch adds no event and leaves the stored
            // flag unchanged.
            if (selectedItem == null) return;
            if (isChecked) {
                // The reminder carries the selected step's cash in its title and uses the step's
                // seconds value as the event time.
                addCalendarReminder(String.format("【%s】您有%s元可提现，立即领取", getString(R.string.app_name), selectedItem.getCash()), selectedItem.getSeconds());
            } else {
                removeCalendarReminder(String.format("您有%s元可提现，立即领取", selectedItem.getCash()));
            }
        });
        // When an unlock task completes, the package is reloaded so every step's status and the
        // selection's button refresh.
        WithdrawTaskManager.getInstance().setOnTaskCompleteListener(() -> {
            LogUtils.i("large_reward", "解锁任务完成");
            if (presenter != null) {
                ((LargeRewardPresenter) presenter).loadData();
            }
        });
    }

    /**
     * -1 means nothing is selected yet, which lets selectItem choose a step on its own.
     */
    private int selectedIndex = -1;
    private BigPackageResponse.Items selectedItem;//选中的item

    private void updateButtonState(BigPackageResponse.Items item) {
        // The string array is indexed by status code; only codes 2 and 3 read from it.
        String[] statusTexts = context.getResources().getStringArray(com.selvirel.sdk.R.array.large_reward_status);
        selectedItem = item;
        switch (selectedItem.getStepStatus()) {
            case 0:
                tvCommit.setEnabled(true);
                tvCommit.setText("提现");
                break;
            case 1:
                tvCommit.setEnabled(true);
                tvCommit.setText("完成任务解锁");
                break;
            case 2:
                tvCommit.setEnabled(false);
                tvCommit.setText(statusTexts[item.getStepStatus()]);
                break;
            case 3:
                tvCommit.setEnabled(false);
                tvCommit.setText(statusTexts[item.getStepStatus()]);
                break;
            case 4:
                // The label for status 4 is left to onCountdownTick.
                tvCommit.setEnabled(false);
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWithdrawEvent(UserEvent event) {
        // Only events of type 91 act here; they reload the binding info.
        switch (event.type) {
            case 91:
                withdrawPresenter.loadPageInfo();
                break;
            default:
                break;
        }
    }

    private void selectItem() {
        // A chosen index is kept across reloads. If index 2 was selected, showPackage keeps index
        // 2 even after its status changes.
        if (selectedIndex != -1) {
            adapter.setSelected(selectedIndex);
        } else {
            if (items != null) {
                // With no selection yet, the first status-1 step wins. Statuses [3, 3, 1, 2]
                // select index 2.
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i).getStepStatus() == 1) {
                        selectedIndex = i;
                        adapter.setSelected(selectedIndex);
                        break;
                    }
                }
            }
        }
        // Both updates read the step at selectedIndex; with no step to unlock nothing is selected.
        if (selectedIndex == -1) return;
        updateButtonState(items.get(selectedIndex));
        updateTaskArea(items.get(selectedIndex));
    }

    private void updateTaskArea(BigPackageResponse.Items item) {
        // Statuses 1 and 0 both show the goods card and bind the step to the task manager with a
        // fresh progress model. Each progress update is then drawn on the card.
        if (item.getStepStatus() == 1) {
            viewGoodsItem.setVisibility(View.VISIBLE);
            WithdrawTaskManager.getInstance().setProgressTextView(viewGoodsItem.findViewById(R.id.tv_complete_progress));
            WithdrawTaskManager.getInstance().bindTask(item, new TaskProgressModel(), mTlTransAdView, mPlTransAdView, tvCommit, new TaskProgressListener() {
                @Override
                public void onProgress(TaskProgressModel taskProgressModel) {
                    LogUtils.i("large_reward", taskProgressModel.toString());
                    viewGoodsItem.setData(taskProgressModel);
                }
            });
            layoutTaskProgress.setVisibility(View.GONE);
        } else if (item.getStepStatus() == 4) {
            tvWithdrawRemind.setText(String.format("提醒我明天提现%s", item.getName()));
            layoutTaskProgress.setVisibility(View.VISIBLE);
            viewGoodsItem.setVisibility(View.GONE);
            viewGoodsItem.stopAutoScroll();
        } else if (item.getStepStatus() == 0) {
            viewGoodsItem.setVisibility(View.VISIBLE);
            WithdrawTaskManager.getInstance().setProgressTextView(viewGoodsItem.findViewById(R.id.tv_complete_progress));
            WithdrawTaskManager.getInstance().bindTask(item, new TaskProgressModel(), mTlTransAdView, mPlTransAdView, tvCommit, new TaskProgressListener() {
                @Override
                public void onProgress(TaskProgressModel taskProgressModel) {
                    LogUtils.i("large_reward", taskProgressModel.toString());
                    viewGoodsItem.setData(taskProgressModel);
                }
            });
            layoutTaskProgress.setVisibility(View.GONE);
        } else {
            layoutTaskProgress.setVisibility(View.GONE);
            viewGoodsItem.setVisibility(View.GONE);
            viewGoodsItem.stopAutoScroll();
        }
    }

    @OnClick(R2.id.tv_commit)
    public void onClick(View v) {
        // Before data loads nothing happens. Once a step is selected, only statuses 0 and 1
        // respond to the click.
        if (selectedItem == null) return;
        switch (selectedItem.getStepStatus()) {
            case 0:
                tryWithdraw();
                break;
            case 1:
                WithdrawTaskManager.getInstance().doTask();
                break;
            default:
                break;
        }
    }

    /**
     * The flag is stored only if the event is written. On failure the switch is unchecked, which
     * runs the switch listener again and calls removeCalendarReminder, so the flag ends up false.
     */
    public void addCalendarReminder(String title, long time) {
        ReportUtil.create(3029).put("action", "1").send();
        WriteCalendarManager.getInstance().addEvent(getActivity(), title, time, new WriteCalendarManager.WriteCalendarListener() {
            @Override
            public void onResult(boolean isSuccess, int hour) {
                if (isSuccess) {
                    SpUtil.putBoolean("key_reminder", true);
                } else {
                    calendarReminder.setChecked(false);
                }
            }
        });

    }

    public void removeCalendarReminder(String title) {
        WriteCalendarManager.getInstance().deleteEvent(title);
        // The flag is cleared whatever deleteEvent finds.
        SpUtil.putBoolean("key_reminder", false);
    }

    @Override
    protected void initData() {
        // showPackage dismisses this dialog once the package arrives.
        showProgressDialog();
        ((LargeRewardPresenter) presenter).loadData();
        // The wrapper's page-info callback is empty. The binding state is read later only through
        // withdrawPresenter.getBindModel().
        withdrawPresenter = new WithdrawPresenter(new WithdrawViewWrapper(this) {
            @Override
            public void onPageInfoSuccess(WithdrawBindModel model, WithdrawPayIndexModel payIndexModel,
                    WithdrawSkuResponse response) {
            }
        });
        withdrawPresenter.loadPageInfo();
    }

    protected LargeRewardPresenter newLargeRewardPresenter() {
        return new LargeRewardPresenter();
    }

    @Override
    public void showPackage(BigPackageResponse.BigPackageModel model) {
        dismissProgressDialog();
        // The title is set only when the host is a LargeRewardWithdrawActivity.
        if (getActivity() instanceof LargeRewardWithdrawActivity) {
            ((LargeRewardWithdrawActivity) getActivity()).setTitleText(model.getTitle());
        }
        items = model.getItems();
        adapter.setData(items);
        tvCoinCount.setText(model.getLeftCash());
        tvAmount.setText(String.format("还剩%s天", model.getLeftDays()));
        tvRuleTips.setText(String.format(getString(R.string.string_rules), model.getTotalCash(), String.valueOf(model.getTotalDays())));
        // selectItem runs after the list is replaced, so the button and task area follow the new
        // statuses.
        selectItem();
    }

    @Override
    public void onWithdrawSuccess() {
        dismissProgressDialog();
        ReportUtil.create(3030).put("action", "0").send();
        CoinDialogManager coinDialogManager;
        // Withdrawing any step other than the last shows a "keep doing tasks" dialog; the last
        // step shows a plain confirmation.
        if (selectedIndex != items.size() - 1) {
            coinDialogManager = new CoinDialogManager.Builder()
                    .setActivity(getActivity())
                    .setType(CoinDialogManager.Type.COIN)
                    .setFrom(CoinDialogManager.From.TASK_DEFAULT)
                    .setCoin(0)
                    .setShowCoinAmount(false)
                    .setButtonText("继续做任务赚钱")
                    .setShowButton(true)
                    .setCustomContent(true)
                    .setTitle(new SpannableString("申请提现成功"))
                    .setContent(new SpannableString(String.format("已申请提现%s元到微信账号", selectedItem.getCash())))
                    .build();
        } else {
            coinDialogManager = new CoinDialogManager.Builder()
                    .setActivity(getActivity())
                    .setType(CoinDialogManager.Type.COIN)
                    .setFrom(CoinDialogManager.From.TASK_DEFAULT)
                    .setCoin(0)
                    .setShowCoinAmount(false)
                    .setButtonText("我知道了")
                    .setShowButton(true)
                    .setCustomContent(true)
                    .setTitle(new SpannableString("提现成功"))
                    .setContent(new SpannableString(String.format("提现成功%s元，剩余金额可继续解锁，每次金额随机，有机会全部提现", selectedItem.getCash())))
                    .build();
        }

        // Both the button and the dismissal reload the package, so the withdrawn step shows its
        // new status.
        coinDialogManager.setOnCoinListener(new OnCoinListener() {
            @Override
            public void onCenterButtonClick() {
                super.onCenterButtonClick();
                ReportUtil.create(3030).put("action", "1").send();
                showProgressDialog();
                ((LargeRewardPresenter) presenter).loadData();
            }

            @Override
            public void onDismiss() {
                super.onDismiss();
                showProgressDialog();
                ((LargeRewardPresenter) presenter).loadData();
            }
        });
        coinDialogManager.show();
    }

    public void tryWithdraw() {
        // ensureLoggedIn returns true when it opened the login page; the withdrawal then stops
        // there.
        if (ensureLoggedIn()) return;
        // Without binding info yet, it is requested and this tap ends, so the user has to tap
        // again. If withdrawPresenter is null, startWithdraw runs but does nothing because
        // bindModel is null.
        if (withdrawPresenter != null && withdrawPresenter.getBindModel() == null) {
            withdrawPresenter.loadPageInfo();
            LogUtils.i("large_reward", withdrawPresenter.getBindModel());
        } else {
            startWithdraw();
        }
    }

    /**
     * 确保已经登录，未登录或为游客时跳转登录
     *
     * @return 是否跳转了登录
     */
    private boolean ensureLoggedIn() {
        // A guest session and a missing login both open the login page; only a logged-in non-guest
        // returns false.
        boolean openedLogin = false;
        if (AccountUtil.getInstance().isLogin()) {
            //游客
            if (AccountUtil.getInstance().isGuest()) {
                gotoLogin();
                openedLogin = true;
            }
        } else {
            gotoLogin();
            openedLogin = true;
        }

        return openedLogin;
    }

    private void gotoLogin() {
        withdrawPresenter.reset();
        // The route opens in the dialog login style, with a "from" value that tags where it came
        // from.
        Router.build("qkan://app/account_login")
                .with("from", "83")
                .with("extra_login_dialog_fragment_style", 1)
                .go(getActivity());
    }


    private void startWithdraw() {
        WithdrawBindModel bindModel;
        if (withdrawPresenter != null) {
            bindModel = withdrawPresenter.getBindModel();
        } else {
            bindModel = null;
        }
        if (bindModel != null) {
            // The phone binding is checked before WeChat. Each missing one opens the bind page
            // with its own request code, and onActivityResult reloads the binding so the next tap
            // sees the change.
            if (bindModel.getIsBindTel() == 0) {
                Router.build("qkan://app/bind_account")
                        .with("extra_login_dialog_fragment_style", 1)
                        .with("extra_bind_account_type", 2)
                        .with("extra_bind_account_from", 2)
                        .requestCode(REQUEST_BIND_TEL)
                        .go(this);
            } else if (bindModel.getIsBindWx() == 0) {
                Router.build("qkan://app/bind_account")
                        .with("extra_login_dialog_fragment_style", 1)
                        .with("extra_bind_account_type", 1)
                        .with("extra_bind_account_from", 2)
                        .requestCode(REQUEST_BIND_WX)
                        .go(this);
            } else {
                LogUtils.i("large_reward", "开始提现");
                // The withdrawal uses the selected step's sku id and the task manager's parameter
                // for that same sku.
                showProgressDialog("数据加载中...", true);
                ((LargeRewardPresenter) presenter).withdraw(String.valueOf(selectedItem.getSkuId()), WithdrawTaskManager.getInstance().getTaskParam(String.valueOf(selectedItem.getSkuId())));
            }
        }
    }

    private final int REQUEST_BIND_TEL = 2004;
    private final int REQUEST_BIND_WX = 2005;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The binding info reloads after any returned result, whatever the request or result code.
        if (withdrawPresenter != null) {
            withdrawPresenter.loadPageInfo();
        }
    }

    @Override
    public void onDestroy() {
        // The manager outlives this page, so its listener must not keep the page.
        WithdrawTaskManager.getInstance().setOnTaskCompleteListener(null);
        super.onDestroy();
    }
}
