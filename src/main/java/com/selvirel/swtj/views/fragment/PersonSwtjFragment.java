/*
 * Runs a task-center screen: a RecyclerView of coin tasks loaded by CoinTaskPresenter, plus a
 * treasure-box block and a three-card flip block. The adapter's bind callbacks start the box, card
 * and native-ad requests. Their results come back as UserEvent posts, and onUserEvent sends each
 * response type to bindTreasureBox or bindCardTasks, which set up views, click handlers and
 * countdowns again on every call. Check-in coin dialogs are built in showCoinDialog, which is
 * reached from onCoinTasksLoaded, day clicks and highlight events. The flags coinAddPending,
 * highLightPending, manualCheckFlag and isWithdrawIntroFirst decide the amount shown and what
 * opens after the dialog closes. Fields such as completedTaskCount, cardOrder and the round
 * markers are shared between binding code and later callbacks, and SharedPreferences keys keep
 * per-day round numbers and video-task baselines across sessions.
 */
package com.selvirel.swtj.views.fragment;

import android.animation.Animator;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.norvarel.bridge.base.model.ApiRequest;
import com.norvarel.bridge.util.AppUtils;
import com.norvarel.framework.annotation.Route;
import com.norvarel.framework.router.Router;
import com.norvarel.framework.router.RouterUtil;
import com.selvirel.product.ProductUtil;
import com.selvirel.sdk.QkdApi;
import com.selvirel.sdk.account.AccountUtil;
import com.selvirel.sdk.config.AbTestManager;
import com.selvirel.sdk.config.AccountSPKey;
import com.selvirel.sdk.config.ColdStartEvent;
import com.selvirel.sdk.config.Variables;
import com.selvirel.sdk.config.model.CheckInCalendar;
import com.selvirel.sdk.config.model.HeartModel;
import com.selvirel.sdk.event.LocalEvent;
import com.selvirel.sdk.goldrush.model.GoldRushCounterGuideEvent;
import com.selvirel.sdk.user.UserEvent;
import com.selvirel.sdk.user.model.Checkin;
import com.selvirel.sdk.user.model.CoinAddModel;
import com.selvirel.sdk.user.model.CoinAddResponse;
import com.selvirel.sdk.user.model.CoinTask;
import com.selvirel.sdk.user.model.CoinTasksModel;
import com.selvirel.sdk.user.model.DayCoin;
import com.selvirel.sdk.user.model.ExtraCoinResponse;
import com.selvirel.sdk.user.model.TreasureBoxTasksResponse;
import com.selvirel.sdk.video.HighLightEvent;
import com.selvirel.sdk.video.model.ReportInfo;
import com.selvirel.share.util.MsgUtilsWrapper;
import com.selvirel.share.util.ToastUtil;
import com.selvirel.swtj.R;
import com.selvirel.swtj.appwidget.SwtjWidgetManager;
import com.selvirel.swtj.manager.NewUserWithDrawGuideManager;
import com.selvirel.swtj.utils.WifiCoinBallManager;
import com.selvirel.util.ActivityTaskManager;
import com.selvirel.util.ContextUtil;
import com.selvirel.util.DateAndTimeUtils;
import com.selvirel.util.SpUtil;
import com.selvirel.util.anim.SimpleAnimationListener;
import com.selvirel.util.anim.SimpleAnimatorListener;
import com.selvirel.video.qkdbase.ad.AdConstants;
import com.selvirel.video.qkdbase.ad.AdManager2;
import com.selvirel.video.qkdbase.ad.bxm.BxmAdManager;
import com.selvirel.video.qkdbase.ad.coin.CoinDialogManager;
import com.selvirel.video.qkdbase.ad.coin.CoinDialogUtil;
import com.selvirel.video.qkdbase.ad.coin.OnCoinListener;
import com.selvirel.video.qkdbase.ad.coin.reward.ReAdManager;
import com.selvirel.video.qkdbase.ad.listener.OnLoadAdListener;
import com.selvirel.video.qkdbase.common.lifecycle.AppLifeBroker;
import com.selvirel.video.qkdbase.common.lifecycle.AppLifeListener;
import com.selvirel.video.qkdbase.config.H5PathUtil;
import com.selvirel.video.qkdbase.event.DialogShowStateEvent;
import com.selvirel.video.qkdbase.event.FinishTaskEvent;
import com.selvirel.video.qkdbase.event.LoginOrLogoutEvent;
import com.selvirel.video.qkdbase.event.PersonDotEvent;
import com.selvirel.video.qkdbase.manager.CleanTaskManager;
import com.selvirel.video.qkdbase.manager.CoinTaskManager;
import com.selvirel.video.qkdbase.manager.PlayDurationManager;
import com.selvirel.video.qkdbase.manager.coin.CoinTabGuideManager;
import com.selvirel.video.qkdbase.permission.FloatPermissionHelper;
import com.selvirel.video.qkdbase.presenter.impl.CoinTaskPresenter;
import com.selvirel.video.qkdbase.service.HeartUtil;
import com.selvirel.video.qkdbase.util.OperationWriteCalendarManager;
import com.selvirel.video.qkdbase.util.PersonRedDotManager;
import com.selvirel.video.qkdbase.util.apm.AppApmManager;
import com.selvirel.video.qkdbase.widget.CoinTaskView;
import com.selvirel.video.qkdbase.widget.NoAnimLinearLayoutManager;
import com.selvirel.video.qkdbase.widget.TreasureBoxCountdownTextView;
import com.selvirel.video.qkdbase.widget.bottomtab.BottomTabManager;
import com.selvirel.video.qkdbase.widget.dialog.NewBieRedWalletDialog;
import com.selvirel.video.qkdbase.widget.dialog.base.DialogManager;
import com.selvirel.video.qkdbase.widget.dialog.base.TreasureBoxOpenDialog;
import com.selvirel.video.qkduser.utils.CacheCollectListUtil;
import com.selvirel.video.qkduser.view.adapter.CoinTaskAdapter;
import com.selvirel.video.qkduser.view.fragment.BaseTaskFragment;
import com.selvirel.video.qkduser.view.fragment.PersonFragment;
import com.selvirel.video.qkduser.widget.CardTaskView;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import statistic.report.ReportUtil;

/**
 * Routable fragment that implements the presenter callbacks of BaseTaskFragment and subscribes to
 * EventBus events on the main thread. Most work is triggered by events and presenter results
 * rather than done directly in the lifecycle methods.
 */
@Route("qkan://app/fragment/person_swtj_fragment")
public class PersonSwtjFragment extends BaseTaskFragment {

    /**
     * These arrays are handed to CoinTaskAdapter as holders, so the adapter and this fragment
     * share the same slots. cardViewGroups is only passed on to updateCardVisibility here.
     */
    ViewGroup[] cardViewGroups = new ViewGroup[2];
    View[] treasureBoxView = new View[1];
    ViewGroup[] nativeAdContainer = new ViewGroup[1];
    /**
     * bindCardTasks reads only slot 0 and does nothing while it is null. This class never puts a
     * view into it; initView only resets it to null.
     */
    ViewGroup[] taskGroupContainer = new ViewGroup[1];
    ViewGroup[] extraGroupContainer = new ViewGroup[1];
    /**
     * Becomes true on the first onCoinTasksLoaded that runs while the person tab is current. Until
     * then onResume binds the cached model from CoinTaskManager so the list is not left empty.
     */
    private boolean tasksLoaded = false;
    /**
     * Static, so the A/B value is read once when the class loads and shared by every instance. A
     * config change after that point does not affect the video-task threshold.
     */
    private static final long minPlayDuration = AbTestManager.getInstance().getTaskPlayDuration();
    PersonSwtjHeader header;
    @BindView(2131493658)
    RecyclerView mLayoutPersonContent;
    private boolean isFragmentVisible;
    private Typeface dinTypeface;
    private CoinTaskAdapter taskAdapter;
    /**
     * Id of a finished task whose coins are collected automatically. onTaskFinished sets it,
     * checkPendingAutoTask shows its coin dialog on resume once the task reaches status 2, and
     * onTaskCoinReceived clears it.
     */
    private String autoGetTaskId = null;
    /**
     * Number of finished treasure-box tasks from the last bindTreasureBox, from 0 to 3. The box
     * click handler and onTaskFinished read this value later, so it must match the box that is
     * currently shown.
     */
    private int completedTaskCount = 0;
    /**
     * Maps card slots to task-list indexes. Arrays.asList gives a fixed-size list that still
     * supports set, which lets Collections.shuffle reorder it in place.
     */
    private List<Integer> cardOrder = Arrays.asList(0, 1, 2);
    /**
     * Last round for which the round-end and round-opened requests were sent. -1 means none has
     * been sent yet, so the first round number always passes.
     */
    private int endedRound = -1;
    private int openedRound = -1;
    private boolean manualCheckFlag;
    private boolean isWithdrawIntroFirst = false;
    /**
     * Set after a sign-in reward ad closes. The next onCoinTasksLoaded then shows the dialog with
     * coin plus extra coin, and showCoinDialog uses it for the button text, amount and doubled
     * state. onCoinTasksLoaded clears it.
     */
    private boolean coinAddPending = false;
    /**
     * Source code of the last check-in dialog. The doubled dialog reuses it so it reports the same
     * source as the dialog that led to it.
     */
    private String dialogSource = "";
    /**
     * Set by the type-12 highlight event. The dialog-close listener reads it to open the withdraw
     * web page instead of the withdraw route and to hold back the counter-guide event, then clears
     * it.
     */
    private boolean highLightPending = false;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_person_swtj;
    }

    @Override
    protected void doBeforeBind(View contentView) {
        // The header has to exist before initView runs, because the adapter built there takes it
        // as its header view.
        super.doBeforeBind(contentView);
        header = new PersonSwtjHeader(contentView.getContext());
        header.setFragment(this);
    }

    @Override
    protected void initView(View contentView) {
        initPresenter();
        mLayoutPersonContent.setLayoutManager(new NoAnimLinearLayoutManager(contentView.getContext()));
        // The font is loaded from assets once per fragment instance and reused for the box coin
        // count. bindTreasureBox checks it for null before applying it.
        if (dinTypeface == null) {
            dinTypeface = Typeface.createFromAsset(ContextUtil.getContext().getAssets(), "DIN-Bold.otf");
        }
        // The view is inflated with attachToRoot false, so it only takes layout params from the
        // parent. The adapter receives it through the treasureBoxView array and decides where it
        // is placed.
        treasureBoxView[0] = LayoutInflater.from(contentView.getContext()).inflate(com.selvirel.video.qkduser.R.layout.item_treasure_box, (ViewGroup) contentView, false);
        // The card container slot starts empty for each new view, so bindCardTasks will not touch
        // a view from an earlier binding.
        taskGroupContainer[0] = null;
        taskAdapter = new CoinTaskAdapter(header, cardViewGroups, treasureBoxView, nativeAdContainer, extraGroupContainer,
                taskGroupContainer, new CoinTaskAdapter.OnItemNewListener() {
            @Override
            public void onTasksBind() {
                resetTaskState();
            }

            @Override
            public void onTreasureBoxBind() {
                loadTreasureBoxTasks(false);
            }

            @Override
            public void onNativeAdBind() {
                loadNativeTaskAd();
            }

            @Override
            public void onCardTasksBind() {
                loadCardTasks(true);
            }

            @Override
            public void onExtraBind() {
            }
        }) {
            // Before binding, the check-in task with id 12101 is rewritten in place. If today is
            // already checked in but today's progress is still below its total, it shows as a
            // doubling offer with coin multiplier 3.
            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                CoinTask coinTask = getTask(position);
                if (coinTask != null && TextUtils.equals("12101", coinTask.getTaskId())) {
                    CoinTasksModel coinTasksModel = CoinTaskManager.getInstance().getCoinTasksModel();
                    if (coinTasksModel != null && coinTasksModel.getCheckin() != null) {
                        Checkin checkin = coinTasksModel.getCheckin();
                        // The entry for today is found by the check-in's todayPosition index into
                        // its day list.
                        DayCoin dayCoin = checkin.getDayList().get(checkin.getTodayPosition());
                        if (dayCoin.hasChecked() && dayCoin.getProgress() < dayCoin.getTotalProgress()) {
                            coinTask.setTitle("普通签到奖励翻倍");
                            coinTask.setButton("去翻倍");
                            coinTask.setCoinShowPrefix("金币翻倍x");
                            coinTask.setCoinShow(3);
                        }
                    }
                }
                // The super call has to come after the edits so the holder binds the changed
                // title, button and coin values.
                super.onBindViewHolder(holder, position);
            }
        };
        // Any task row tap is cast to CoinTaskView, so the adapter must only report clicks from
        // that view type.
        taskAdapter.setOnTaskClickListener(view -> showCoinDialogFromTaskView((CoinTaskView) view));
        mLayoutPersonContent.setAdapter(taskAdapter);
    }

    private void refreshPresenter() {
        if (presenter != null) {
            presenter.loadCoinTasks();
        }
    }

    @Override
    protected void initData() {
        // Defaults to true, so the withdraw intro counts as pending until the stored value is set
        // to false.
        isWithdrawIntroFirst = SpUtil.getBoolean("key_intro_withdraw_first", true);
        presenter.loadCoinTasks();
        resetTaskState();
        ReAdManager.getInstance().preload();
        SwtjWidgetManager.getInstance().refresh(getContext());
        registerAppLifeListener();
    }

    private AppLifeListener appLifeListener;

    private void registerAppLifeListener() {
        // initData runs again for a new view: the earlier listener goes first.
        AppLifeBroker.getInstance().removeListener(appLifeListener);
        AppLifeBroker.getInstance().addListener(appLifeListener = new AppLifeListener() {
            @Override
            public void onAppCreate() {
            }

            @Override
            public void onAppForeground() {
                // The Wi-Fi coin ball is removed in the foreground and shown in the background.
                // Both need overlay permission and the A/B switch, and both use the activity held
                // by mFragmentActivity.
                if (FloatPermissionHelper.hasPermission(mFragmentActivity.get()) && AbTestManager.getInstance().isWifiCoinBallEnabled()) {
                    WifiCoinBallManager.getInstance().removeBall();
                }
            }

            @Override
            public void onAppBackground() {
                if (FloatPermissionHelper.hasPermission(mFragmentActivity.get()) && AbTestManager.getInstance().isWifiCoinBallEnabled()) {
                    WifiCoinBallManager.getInstance().showBall();
                }
            }
        });
    }

    private void initPresenter() {
        presenter = new CoinTaskPresenter(this);
    }

    private void resetTaskState() {

    }

    private void bindCardTasks(TreasureBoxTasksResponse.Data data, boolean newRound) {
        if (taskGroupContainer[0] == null) {
            return;
        }
        // The block is collapsed to height 0 when there is no info or task list, when there are
        // not exactly three tasks, or when no rounds remain and the status is 3 or more. Example:
        // roundRemain 0 with status 3 hides it, while roundRemain 0 with status 1 still shows the
        // open round.
        if (data == null || data.getInfo() == null || data.getTaskList() == null || data.getTaskList().size() != 3 ||
                (data.getInfo().getRoundRemain() == 0 && data.getInfo().getStatus() >= 3)) {
            // The countdown is stopped when the block collapses, so a hidden timer does not fire
            // its listener and request cards again.
            taskGroupContainer[0].getLayoutParams().height = 0;
            TreasureBoxCountdownTextView taskFinishTimeView = taskGroupContainer[0].findViewById(R.id.card_countdown);
            taskFinishTimeView.stopCountDown();
            return;
        }

        // The round is kept in a static on PersonFragment, and every openCard call in this method
        // reads it from there.
        PersonFragment.cardRound = data.getInfo().getRound();
        taskGroupContainer[0].getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        ReportUtil.reportCardTask(ReportInfo.newInstance().setAction("0"));
        ((TextView) taskGroupContainer[0].findViewById(R.id.task_group_title)).setText(TextUtils.isEmpty(data.getInfo().getTitle()) ? "翻卡领金币" : data.getInfo().getTitle());
        ((TextView) taskGroupContainer[0].findViewById(R.id.tips)).setText(TextUtils.isEmpty(data.getInfo().getSubTitle()) ? "天天有惊喜，最高可获28888金币" : data.getInfo().getSubTitle());
        final int status = data.getInfo().getStatus();
        int countDown = data.getInfo().getCountDown();
        final CardTaskView cardView1 = taskGroupContainer[0].findViewById(R.id.card_1);
        final CardTaskView cardView2 = taskGroupContainer[0].findViewById(R.id.card_2);
        final CardTaskView cardView3 = taskGroupContainer[0].findViewById(R.id.card_3);
        final View shuffleView = taskGroupContainer[0].findViewById(R.id.shuffle);
        final View flopView = taskGroupContainer[0].findViewById(R.id.flop);
        final TreasureBoxCountdownTextView taskFinishTimeView = taskGroupContainer[0].findViewById(R.id.card_countdown);
        // Shuffling only on a new round keeps the order stable across the repeated rebinds of the
        // same round. That way a card keeps its slot while the round is in progress.
        if (newRound) {
            Collections.shuffle(cardOrder);
        }
        // Status 0 shows tasks in list order (0, 1, 2) before the shuffle. Any other status maps
        // each slot through cardOrder, the same mapping the shuffle animation applies.
        cardView1.setTask(data.getTaskList().get(status == 0 ? 0 : cardOrder.get(0)), newRound, countDown);
        cardView2.setTask(data.getTaskList().get(status == 0 ? 1 : cardOrder.get(1)), newRound, countDown);
        cardView3.setTask(data.getTaskList().get(status == 0 ? 2 : cardOrder.get(2)), newRound, countDown);
        // One listener serves all three cards. A tap is ignored while the shuffle button is
        // showing or once any card is open, so only one card can be chosen per round. Every card
        // is opened, and only the tapped one is marked as the pick.
        View.OnClickListener listener = view -> {
            if (shuffleView.getVisibility() == View.VISIBLE || cardView1.isCardOpened() || cardView2.isCardOpened() || cardView3.isCardOpened()) {
                return;
            }
            if (!checkLogin("101")) {
                return;
            }
            cardView1.openCard(PersonFragment.cardRound, view == cardView1, status);
            cardView2.openCard(PersonFragment.cardRound, view == cardView2, status);
            cardView3.openCard(PersonFragment.cardRound, view == cardView3, status);
            ReportUtil.reportCardTask(ReportInfo.newInstance().setAction("2"));
        };
        cardView1.setOnClickListener(listener);
        cardView2.setOnClickListener(listener);
        cardView3.setOnClickListener(listener);
        ((TextView) taskGroupContainer[0].findViewById(R.id.flop_left_count)).setText(String.valueOf((status == 0 ? 1 : 0) + data.getInfo().getRoundRemain()));
        taskFinishTimeView.setPrefixTitle("金币领取倒计时");
        // Any earlier countdown is stopped first, because this method may run many times for one
        // view, and only status 1 starts a new one.
        taskFinishTimeView.stopCountDown();
        switch (status) {
            case 0:
                // The shuffle button is reset only on a new round. A rebind during status 0 leaves
                // a finished shuffle in place instead of showing the button again.
                if (newRound) {
                    shuffleView.setVisibility(View.VISIBLE);
                    taskFinishTimeView.setVisibility(View.GONE);
                    flopView.setVisibility(View.GONE);
                }
                shuffleView.setOnClickListener(view -> {
                    if (!checkLogin("101")) {
                        return;
                    }
                    // The closing animations run together. Only the third card's end callback
                    // continues the sequence, so the slide starts once that close ends.
                    cardView1.startCloseCardAnimator(null);
                    cardView2.startCloseCardAnimator(null);
                    cardView3.startCloseCardAnimator(new SimpleAnimatorListener() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Cards one and three slide toward card two's x position and back,
                            // which looks like a shuffle. Only card three's animation has a
                            // listener, so the tasks are reassigned after its return pass.
                            translateView(cardView1, cardView2.getX() - cardView1.getX(), null);
                            translateView(cardView3, cardView2.getX() - cardView3.getX(), new SimpleAnimationListener() {
                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    // After the slide the cards get their tasks through the
                                    // shuffled cardOrder with countdown 0. The flip button then
                                    // replaces the shuffle button.
                                    cardView1.setTask(data.getTaskList().get(cardOrder.get(0)), false, 0);
                                    cardView2.setTask(data.getTaskList().get(cardOrder.get(1)), false, 0);
                                    cardView3.setTask(data.getTaskList().get(cardOrder.get(2)), false, 0);
                                    flopView.setVisibility(View.VISIBLE);
                                    shuffleView.setVisibility(View.GONE);
                                    taskFinishTimeView.setVisibility(View.GONE);
                                }
                            });
                        }
                    });
                    ReportUtil.reportCardTask(ReportInfo.newInstance().setAction("1"));
                });
                break;
            case 1:
                // When the card views show no opened card, the card whose task id matches the
                // stored last id is opened as the pick. If neither of the first two matches, the
                // third card is treated as the pick by default.
                if (!cardView1.isCardOpened() && !cardView2.isCardOpened() && !cardView3.isCardOpened()) {
                    String lastTaskId = SpUtil.getString("key_cards_last_id", "");
                    if (cardView1.getTask().getTaskId().equals(lastTaskId)) {
                        cardView1.openCard(PersonFragment.cardRound, true, status);
                        cardView2.openCard(PersonFragment.cardRound, false, status);
                        cardView3.openCard(PersonFragment.cardRound, false, status);
                    } else if (cardView2.getTask().getTaskId().equals(lastTaskId)) {
                        cardView1.openCard(PersonFragment.cardRound, false, status);
                        cardView2.openCard(PersonFragment.cardRound, true, status);
                        cardView3.openCard(PersonFragment.cardRound, false, status);
                    } else {
                        cardView1.openCard(PersonFragment.cardRound, false, status);
                        cardView2.openCard(PersonFragment.cardRound, false, status);
                        cardView3.openCard(PersonFragment.cardRound, true, status);
                    }
                }
                shuffleView.setVisibility(View.GONE);
                taskFinishTimeView.setVisibility(View.VISIBLE);
                flopView.setVisibility(View.GONE);
                // When the claim countdown ends and the user is logged in, the cards are requested
                // again without force.
                taskFinishTimeView.setCountdownListener(() -> {
                    if (!checkLogin("101")) {
                        return;
                    }
                    QkdApi.getTaskApi().requestCardTasks(false);
                });
                // The countdown takes its length from the server countDown value.
                taskFinishTimeView.setDuration(countDown, 0);
                break;
            case 2:
                // Status 2 and 3 report round state only once per round number; see
                // reportRoundOpened and reportRoundEnd.
                reportRoundOpened(PersonFragment.cardRound);
                break;
            case 3:
                reportRoundEnd(PersonFragment.cardRound);
                break;
        }
    }

    /**
     * offsetX is an offset from the view's current position, not an absolute coordinate.
     */
    private static void translateView(View view, float offsetX, Animation.AnimationListener listener) {
        // Only x moves, from 0 to offsetX. No fill-after is set, so the view is drawn back at its
        // own position when the animation ends.
        TranslateAnimation translateAnimation = new TranslateAnimation(0f, offsetX, 0f, 0f);
        translateAnimation.setAnimationListener(listener);
        translateAnimation.setDuration(500);
        // One reverse repeat plays the move out and then back, so each call lasts 1000 ms in
        // total. The listener's end callback fires only after the return pass.
        translateAnimation.setRepeatCount(1);
        translateAnimation.setRepeatMode(Animation.REVERSE);
        translateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        view.startAnimation(translateAnimation);
    }

    private void bindTreasureBox(TreasureBoxTasksResponse.Data data, boolean focus, boolean newRound, boolean force) {
        if (treasureBoxView[0] == null) {
            return;
        }
        // These are the same hide rules as the card block, but here the timer is not stopped.
        if (data == null || data.getInfo() == null || data.getTaskList() == null || data.getTaskList().size() != 3 ||
                (data.getInfo().getRoundRemain() == 0 && data.getInfo().getStatus() >= 3)) {
            treasureBoxView[0].getLayoutParams().height = 0;
            return;
        }
        treasureBoxView[0].getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // The count is reset before the loop, and the loop also builds a comma-joined id list for
        // the report. Example: ids 10001, 10003 and 10006 with the first two finished give a count
        // of 2 and the string 10001,10003,10006.
        completedTaskCount = 0;
        StringBuilder taskIds = new StringBuilder();
        for (CoinTask coinTask : data.getTaskList()) {
            if (coinTask.isFinish()) {
                completedTaskCount++;
            }
            if (taskIds.length() != 0) {
                taskIds.append(",");
            }
            taskIds.append(coinTask.getTaskId());
        }
        SimpleDraweeView treasureBoxImage = treasureBoxView[0].findViewById(com.selvirel.video.qkduser.R.id.treasure_box_image);
        treasureBoxImage.setImageURI("http://static.example/image/2020/11/26/5fbf1cf3adc49.png");
        // The handler reads completedTaskCount when it is clicked, not when it is bound. It opens
        // the box only at 3, otherwise it shows a toast, and either way it reports action 1.
        treasureBoxImage.setOnClickListener(v -> {
            if (!checkLogin("97")) {
                return;
            }
            if (completedTaskCount == 3) {
                QkdApi.getTaskApi().openTreasureBox();
            } else {
                ToastUtil.show("完成3个任务才能开启宝箱哦~");
            }
            ReportUtil.reportTreasureBox(ReportInfo.newInstance().setAction("1"));
        });
        // 换一换
        treasureBoxView[0].findViewById(com.selvirel.video.qkduser.R.id.change).setOnClickListener(v -> {
            if (!checkLogin("97")) {
                return;
            }
            QkdApi.getTaskApi().changeTreasureBoxTasks();
            ReportUtil.reportTreasureBox(ReportInfo.newInstance().setAction("3"));
        });
        TextView treasureBoxCoin = treasureBoxView[0].findViewById(com.selvirel.video.qkduser.R.id.treasure_box_coin);
        if (dinTypeface != null) {
            treasureBoxCoin.setTypeface(dinTypeface);
        }
        treasureBoxCoin.setText(String.valueOf(data.getInfo().getCoin()));
        // 金币领取倒计时
        TreasureBoxCountdownTextView treasureBoxCountdownTextView = treasureBoxView[0].findViewById(com.selvirel.video.qkduser.R.id.treasure_box_countdown);
        // When the box countdown ends and the user is logged in, the box tasks are refreshed.
        treasureBoxCountdownTextView.setCountdownListener(() -> {
            if (!checkLogin("97")) {
                return;
            }
            QkdApi.getTaskApi().refreshTreasureBoxTasks();
        });
        treasureBoxCountdownTextView.setDuration(data.getInfo().getCountDown(), 0);
        ImageView openIv = treasureBoxView[0].findViewById(com.selvirel.video.qkduser.R.id.open);
        // 打开
        openIv.setOnClickListener(v -> {
            if (!checkLogin("97")) {
                return;
            }
            QkdApi.getTaskApi().openTreasureBox();
            ReportUtil.reportTreasureBox(ReportInfo.newInstance().setAction("2"));
        });
        ProgressBar progressBar = treasureBoxView[0].findViewById(com.selvirel.video.qkduser.R.id.progressBar);
        progressBar.setProgress(completedTaskCount);
        TextView progressTipTv = treasureBoxView[0].findViewById(com.selvirel.video.qkduser.R.id.progressBar_tip);
        progressTipTv.setText(completedTaskCount + "/3");
        // At 3 finished tasks the open button replaces the progress bar and its tip. Below 3 it is
        // the other way round.
        openIv.setVisibility(completedTaskCount == 3 ? View.VISIBLE : View.GONE);
        progressBar.setVisibility(completedTaskCount == 3 ? View.GONE : View.VISIBLE);
        progressTipTv.setVisibility(completedTaskCount == 3 ? View.GONE : View.VISIBLE);
        CoinTaskView taskView1 = treasureBoxView[0].findViewById(com.selvirel.video.qkduser.R.id.treasure_box_task_1);
        CoinTaskView taskView2 = treasureBoxView[0].findViewById(com.selvirel.video.qkduser.R.id.treasure_box_task_2);
        // The third slot is a plain FrameLayout for an ad task, so its CoinTask is kept in the
        // view tag. applyTaskTag reads it back from there.
        FrameLayout taskView3 = treasureBoxView[0].findViewById(com.selvirel.video.qkduser.R.id.treasure_box_task_3);
        View task3CoverView = treasureBoxView[0].findViewById(com.selvirel.video.qkduser.R.id.treasure_box_task_3_cover);
        // The cover is shown only when logged out and holds the third task's id in its tag, so a
        // tap goes to the login check for that task.
        task3CoverView.setVisibility(AccountUtil.getInstance().isLogin() ? View.GONE : View.VISIBLE);
        task3CoverView.setTag(data.getTaskList().get(2).getTaskId());
        task3CoverView.setOnClickListener(v -> { checkTaskLogin("97", (String) v.getTag()); });
        taskView1.setTask(data.getTaskList().get(0));
        taskView2.setTask(data.getTaskList().get(1));
        taskView3.setTag(data.getTaskList().get(2));
        // The first slot handles video tasks 10001 and 10002 by playback time and page tasks 10003
        // and 10004. It only acts when the task status is 1.
        taskView1.setOnClickListener(v -> {
            CoinTask coinTask = ((CoinTaskView) v).getTask();
            if (coinTask == null) {
                return;
            }
            if (!checkTaskLogin("97", coinTask.getTaskId())) {
                return;
            }
            ReportUtil.reportTreasureBox(ReportInfo.newInstance().setAction("4").setTaskId(coinTask.getTaskId()));
            switch (coinTask.getTaskId()) {
                case "10001":
                    if (coinTask.getStatus() == 1) {
                        // The first tap stores the current total playback time as a baseline and
                        // opens the task page. A later tap finishes the task once playback has
                        // grown by at least minPlayDuration since the baseline, and removes the
                        // baseline. Example: baseline 120000, now 150000, minimum 30000 gives a
                        // gain of 30000, so the task finishes.
                        long duration = PlayDurationManager.getInstance().getVideoPlayDuration();
                        if (!SpUtil.contains(AccountSPKey.boxVideoTaskStartKey())) {
                            SpUtil.putLong(AccountSPKey.boxVideoTaskStartKey(), duration);
                            RouterUtil.openSpecifiedPage(getActivity(), Uri.parse(coinTask.getJumpUrl()));
                        } else {
                            if (duration - SpUtil.getLong(AccountSPKey.boxVideoTaskStartKey(), 0L) >= minPlayDuration) {
                                SpUtil.remove(AccountSPKey.boxVideoTaskStartKey());
                                presenter.finishTask(coinTask.getTaskId());
                            } else {
                                RouterUtil.openSpecifiedPage(getActivity(), Uri.parse(coinTask.getJumpUrl()));
                            }
                        }
                    }
                    break;
                case "10002":
                    if (coinTask.getStatus() == 1) {
                        // This is the same baseline scheme as 10001, but with short-video playback
                        // time and its own key, so the two tasks keep separate baselines.
                        long duration = PlayDurationManager.getInstance().getSmallVideoPlayDuration();
                        if (!SpUtil.contains(AccountSPKey.boxSmallVideoTaskStartKey())) {
                            SpUtil.putLong(AccountSPKey.boxSmallVideoTaskStartKey(), duration);
                            RouterUtil.openSpecifiedPage(getActivity(), Uri.parse(coinTask.getJumpUrl()));
                        } else {
                            if (duration - SpUtil.getLong(AccountSPKey.boxSmallVideoTaskStartKey(), 0L) >= minPlayDuration) {
                                SpUtil.remove(AccountSPKey.boxSmallVideoTaskStartKey());
                                presenter.finishTask(coinTask.getTaskId());
                            } else {
                                RouterUtil.openSpecifiedPage(getActivity(), Uri.parse(coinTask.getJumpUrl()));
                            }
                        }
                    }
                    break;
                case "10003":
                case "10004":
                    // A page task, as in the second slot: the page it opens completes it.
                    if (coinTask.getStatus() == 1) {
                        RouterUtil.openSpecifiedPage(getActivity(), Uri.parse(coinTask.getJumpUrl()));
                    }
                    break;
                default:
                    break;
            }
        });
        // When logged in, the video baseline is checked on every bind as well. A task whose
        // playback goal was reached while away is finished without a tap.
        if (AccountUtil.getInstance().isLogin()) {
            CoinTask coinTask = data.getTaskList().get(0);
            switch (coinTask.getTaskId()) {
                case "10001":
                    if (coinTask.getStatus() == 1 && SpUtil.contains(AccountSPKey.boxVideoTaskStartKey())) {
                        long lastDuration = SpUtil.getLong(AccountSPKey.boxVideoTaskStartKey(), 0L);
                        long duration = PlayDurationManager.getInstance().getVideoPlayDuration();
                        if (duration - lastDuration >= minPlayDuration) {
                            SpUtil.remove(AccountSPKey.boxVideoTaskStartKey());
                            presenter.finishTask(coinTask.getTaskId());
                        }
                    }
                    break;
                case "10002":
                    if (coinTask.getStatus() == 1 && SpUtil.contains(AccountSPKey.boxSmallVideoTaskStartKey())) {
                        long lastDuration = SpUtil.getLong(AccountSPKey.boxSmallVideoTaskStartKey(), 0L);
                        long duration = PlayDurationManager.getInstance().getSmallVideoPlayDuration();
                        if (duration - lastDuration >= minPlayDuration) {
                            SpUtil.remove(AccountSPKey.boxSmallVideoTaskStartKey());
                            presenter.finishTask(coinTask.getTaskId());
                        }
                    }
                    break;
                default:
                    break;
            }
        }
        // The second slot handles page tasks and reward-ad task 10005. Like the first slot, it
        // only acts when the task status is 1.
        taskView2.setOnClickListener(v -> {
            CoinTask coinTask = ((CoinTaskView) v).getTask();
            if (coinTask == null) {
                return;
            }
            if (!checkTaskLogin("97", coinTask.getTaskId())) {
                return;
            }
            ReportUtil.reportTreasureBox(ReportInfo.newInstance().setAction("4").setTaskId(coinTask.getTaskId()));
            switch (coinTask.getTaskId()) {
                case "10003":
                case "10004":
                    if (coinTask.getStatus() == 1) {
                        RouterUtil.openSpecifiedPage(getActivity(), Uri.parse(coinTask.getJumpUrl()));
                    }
                    break;
                case "10005":
                    if (coinTask.getStatus() == 1) {
                        showBoxRewardAd(coinTask.getTaskId());
                    }
                    break;
                default:
                    break;
            }
        });

        // With force, ads are bound for both ad task ids. On a new round, the id that is not in
        // the tag is bound first and applyTaskTag then binds the tag's task, so both are prepared.
        // Otherwise only the tag's task is bound again, without new-round handling.
        if (force) {
            loadTaskAd(taskView3, true, true, false, "10006");
            loadTaskAd(taskView3, true, true, false, "10007");
        } else if (newRound) {
            CoinTask coinTask = (CoinTask)taskView3.getTag();
            if (TextUtils.equals(coinTask.getTaskId(), "10006")) {
                loadTaskAd(taskView3, true, true, false, "10007");
            } else {
                loadTaskAd(taskView3, true, true, false, "10006");
            }
            applyTaskTag(taskView3, focus, true);
        } else {
            applyTaskTag(taskView3, focus, false);
        }
        ReportUtil.reportTreasureBox(ReportInfo.newInstance().setAction("0").setTaskId(taskIds.toString()));
    }

    private void showBoxRewardAd(String taskId) {
        // The box task is finished only when the reward ad reports that a reward was earned.
        AdManager2.getInstance().showRewardAd(getActivity(), taskId, AdConstants.AdPlot.BOX_REWARD, isReward -> {
            if (isReward) {
                presenter.finishTask(taskId);
            }
        });
    }

    private void applyTaskTag(ViewGroup taskView, boolean playAnim, boolean newRound) {
        // The task's own finish state is passed on, so a finished ad task is bound as finished and
        // its reward callback does not finish it again.
        CoinTask coinTask = (CoinTask) taskView.getTag();
        loadTaskAd(taskView, playAnim, newRound, coinTask.isFinish(), coinTask.getTaskId());
    }

    private void loadTaskAd(ViewGroup taskView, boolean playAnim, boolean newRound, boolean finish, String taskId) {
        // When the ad reports a reward for an unfinished task, that task is finished through the
        // presenter.
        AdManager2.getInstance().bindTaskAd(taskView, taskId, playAnim, finish, newRound, isReward -> {
            if (!finish && isReward) {
                presenter.finishTask(taskId);
            }
        });
    }

    private void loadNativeTaskAd() {
        // Loading is skipped once the container has a height above 0, which means an ad was
        // already laid out there. This keeps rebinds from loading the ad again.
        if (nativeAdContainer == null || nativeAdContainer.length == 0 || nativeAdContainer[0].getHeight() > 0) {
            return;
        }
        BxmAdManager.getInstance().loadNativeAd(getActivity(), AdConstants.AdPlot.BXM_NATIVE_TASK, nativeAdContainer[0], new OnLoadAdListener() {
            @Override
            public void onAdLoadFailed(AdConstants.AdPlot adPlot, int source) {
                updateCardVisibility(nativeAdContainer[0], false);
            }

            @Override
            public void onAdLoaded(AdConstants.AdPlot adPlot, int source) {
                updateCardVisibility(nativeAdContainer[0], true);
            }
        });
    }

    private void updateCardVisibility(ViewGroup viewGroup, boolean visible) {

    }

    @Override
    public void onDestroy() {
        // The app-life listener is removed before super so the ball callbacks stop. The presenter
        // is destroyed after super returns.
        CacheCollectListUtil.clear();
        NewUserWithDrawGuideManager.getInstance().stop();
        AppLifeBroker.getInstance().removeListener(appLifeListener);
        super.onDestroy();
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The header is refreshed on every resume, before the visibility flag and data loads that
        // follow.
        header.refresh();
        isFragmentVisible = true;
        // Cached tasks and the red dot are used only once Variables reports initialization. The
        // heart, pending-task and box/card requests below run either way.
        if (Variables.initialized.get()) {
            if (!tasksLoaded) {
                CoinTasksModel coinTasksModel = CoinTaskManager.getInstance().getCoinTasksModel();
                if (coinTasksModel != null) {
                    onCoinTasksLoaded(coinTasksModel);
                }
            }
            updateRedDot();
            AppApmManager.getInstance().report(51, getClass().getSimpleName());
        }
        HeartUtil.getInstance().getHeart(getContext());
        // This shows the coin dialog for an auto-collect task that finished while the fragment was
        // away.
        checkPendingAutoTask();
        loadTreasureBoxTasks(false);
        loadCardTasks(false);
    }

    @Override
    public void onPause() {
        super.onPause();
        isFragmentVisible = false;
        // The pending card is dismissed when the fragment pauses, and also when it is hidden.
        dismissPostCard();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (taskAdapter != null) {
            // Adapter views are paused on stop, and also when the fragment is hidden in
            // onHiddenChanged.
            taskAdapter.pauseViews();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        header.onHiddenChanged(hidden);
        // Hidden fragments in a tab container get no onResume or onPause, so visibility is tracked
        // here as well. Reloading is done only when shown, initialized and the presenter exists.
        isFragmentVisible = !hidden;
        if (!hidden) {
            if (presenter == null) {
                return;
            }
            resetTaskState();
            if (Variables.initialized.get()) {
                presenter.loadCoinTasks();
                loadTreasureBoxTasks(false);
                loadCardTasks(false);
                HeartUtil.getInstance().getHeart(getContext());
            }
        } else {
            dismissPostCard();
            if (taskAdapter != null) {
                taskAdapter.pauseViews();
            }
        }
    }

    private void updateRedDot() {
        // This reads the shared heart model's red spot and shows the message dot when the message
        // count is above 0. Nothing here hides it.
        HeartModel.RedSpotEntity redSpotEntity = PersonRedDotManager.heartModel.getRedSpot();
        if (redSpotEntity != null && redSpotEntity.getMessage() > 0) {
            PersonRedDotManager.showRedDot(PersonRedDotManager.Action.MESSAGE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PersonDotEvent personDotEvent) {
        if (personDotEvent == null) {
            return;
        }
        HeartModel heartModel = personDotEvent.getHeartModel();
        if (heartModel != null) {
            PersonRedDotManager.heartModel.setRedSpot(heartModel.getRedSpot());
            updateRedDot();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FinishTaskEvent finishTaskEvent) {
        // Only finishes of tasks 5011 and 5012 cause a task list reload.
        if (finishTaskEvent != null && (TextUtils.equals(finishTaskEvent.getFinishTaskId(), "5011")
                || TextUtils.equals(finishTaskEvent.getFinishTaskId(), "5012"))) {
            if (presenter != null) {
                presenter.loadCoinTasks();
            }
        }
    }

    private void checkPendingAutoTask() {
        // The dialog is shown only while the task is still at status 2. Once coins are received,
        // onTaskCoinReceived clears the id.
        if (!TextUtils.isEmpty(autoGetTaskId)) {
            CoinTask coinTask = CoinTaskManager.getInstance().getTask(autoGetTaskId);
            if (coinTask != null && coinTask.getStatus() == 2) {
                showTaskCoinDialog(coinTask, CoinDialogManager.From.TASK_DEFAULT);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginOrLogoutEvent(LoginOrLogoutEvent loginOrLogoutEvent) {
        if (Variables.initialized.get()) {
            // Type 0 runs the full resume path and then forces box and card reloads. Type 1 hides
            // the card groups before forcing the same reloads. The task list and header are
            // updated after the switch whether or not initialization has finished.
            switch (loginOrLogoutEvent.type) {
                case 0:
                    onResume();
                    resetTaskState();
                    loadTreasureBoxTasks(true);
                    loadCardTasks(true);
                    break;
                case 1:
                    updateCardVisibility(cardViewGroups[0], false);
                    updateCardVisibility(cardViewGroups[1], false);
                    loadTreasureBoxTasks(true);
                    loadCardTasks(true);
                    break;
            }
        }
        presenter.loadCoinTasks();
        header.onLoginOrLogout(loginOrLogoutEvent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLocalEvent(LocalEvent localEvent) {
        switch (localEvent.type) {
            case 1:
                // Type 1 carries the task id in data and a package tag or page uri in ext. Both
                // must be non-empty strings, or the event is ignored.
                if (!(localEvent.data instanceof String) || !(localEvent.ext instanceof String)) {
                    return;
                }
                String taskId = (String) localEvent.data;
                String packageTag = (String) localEvent.ext;
                if (TextUtils.isEmpty(taskId) || TextUtils.isEmpty(packageTag)) {
                    return;
                }
                switch (taskId) {
                    case "5002": {
                        openExternalTask(taskId, packageTag);
                        break;
                    }
                    case "5003": {
                        openExternalAppTask(taskId, packageTag);
                        break;
                    }
                    case "5005": {
                        RouterUtil.openSpecifiedPage(getActivity(), Uri.parse(packageTag));
                        // A task object is built here with the given id, jump url and status 1 so
                        // startTask can track it. It is not loaded from the task list.
                        CoinTask openTxspTask = new CoinTask();
                        openTxspTask.setTaskId(taskId);
                        openTxspTask.setJumpUrl(packageTag);
                        openTxspTask.setStatus(1);
                        startTask(openTxspTask);
                        break;
                    }
                    case "5008": {
                        RouterUtil.openSpecifiedPage(getActivity(), Uri.parse(packageTag));
                        // The calendar check is posted to the main looper, so it runs after this
                        // handler and the page navigation call have returned.
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                onCalendarTask(taskId);
                            }
                        });
                        break;
                    }
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(UserEvent userEvent) {
        switch (userEvent.type) {
            case 125: {
                if (userEvent.success) {
                    TreasureBoxTasksResponse treasureBoxTasksResponse = (TreasureBoxTasksResponse) userEvent.data;
                    if (treasureBoxTasksResponse.isSuccess()) {
                        int round = treasureBoxTasksResponse.getData().getInfo().getRound();
                        // The last round is stored under a key that includes today, so the first
                        // response of each day always counts as a new round.
                        int lastRound = SpUtil.getInt("key_treasure_box_round" + DateAndTimeUtils.getToday(), -1);
                        if (round != lastRound) {
                            SpUtil.putInt("key_treasure_box_round" + DateAndTimeUtils.getToday(), round);
                        }
                        // ext is cast to boolean without a null check, so a type-125 event must
                        // carry a Boolean in ext.
                        bindTreasureBox(treasureBoxTasksResponse.getData(), false, round != lastRound, (boolean) userEvent.ext);
                    }
                }
                break;
            }
            case 126: {
                if (userEvent.success) {
                    TreasureBoxTasksResponse treasureBoxTasksResponse = (TreasureBoxTasksResponse) userEvent.data;
                    if (treasureBoxTasksResponse.isSuccess()) {
                        // Type 126 rebinds with focus on the tag task but without new-round ad
                        // handling. Type 127 does the same as a new round.
                        bindTreasureBox(treasureBoxTasksResponse.getData(), true, false, false);
                    }
                }
                break;
            }
            case 127: {
                if (userEvent.success) {
                    TreasureBoxTasksResponse treasureBoxTasksResponse = (TreasureBoxTasksResponse) userEvent.data;
                    if (treasureBoxTasksResponse.isSuccess()) {
                        bindTreasureBox(treasureBoxTasksResponse.getData(), true, true, false);
                    }
                }
                break;
            }
            case 128: {
                if (userEvent.success) {
                    Activity activity = getActivity();
                    if (activity != null && !activity.isFinishing()) {
                        CoinAddResponse coinAddResponse = (CoinAddResponse) userEvent.data;
                        // The box-open dialog is shown only while the activity is alive. Closing
                        // it reloads the box without force.
                        TreasureBoxOpenDialog treasureBoxOpenDialog = new TreasureBoxOpenDialog(activity, coinAddResponse.getData().getCoinAdd(),
                                coinAddResponse.getData().getCoinAddExtra());
                        treasureBoxOpenDialog.setCancelListener(view -> loadTreasureBoxTasks(false));
                        DialogManager.showDialog(activity, treasureBoxOpenDialog);
                    }
                }
                break;
            }
            case 130: {
                if (userEvent.success) {
                    TreasureBoxTasksResponse treasureBoxTasksResponse = (TreasureBoxTasksResponse) userEvent.data;
                    if (treasureBoxTasksResponse.isSuccess()) {
                        int round = treasureBoxTasksResponse.getData().getInfo().getRound();
                        int lastRound = SpUtil.getInt("key_cards_task_round" + DateAndTimeUtils.getToday(), -1);
                        if (round != lastRound) {
                            SpUtil.putInt("key_cards_task_round" + DateAndTimeUtils.getToday(), round);
                        }
                        // Here ext is optional and counts as false when null. A changed round or a
                        // true ext marks a new round, which reshuffles the cards.
                        boolean newRound = userEvent.ext != null ? (boolean) userEvent.ext : false;
                        bindCardTasks(treasureBoxTasksResponse.getData(), round != lastRound || newRound || userEvent.type == 131);
                    }
                }
                break;
            }
            case 131: {
                if (userEvent.success) {
                    // Types 131 and 132 only request the cards again, with force for 131 and
                    // without it for 132. The card data then arrives as a type-130 event.
                    QkdApi.getTaskApi().requestCardTasks(true);
                }
                break;
            }
            case 132: {
                if (userEvent.success) {
                    QkdApi.getTaskApi().requestCardTasks(false);
                }
                break;
            }
            // A successful coin add shows the amount in a toast, then refreshes both the cards and
            // the task list.
            case 133: {
                if (userEvent.success) {
                    CoinAddResponse coinAddResponse = (CoinAddResponse) userEvent.data;
                    if (coinAddResponse.isSuccess()) {
                        ToastUtil.show("恭喜获得" + coinAddResponse.getData().getCoinAdd() + "金币");
                        QkdApi.getTaskApi().requestCardTasks(false);
                        presenter.loadCoinTasks();
                    }
                }
                break;
            }
        }
        // The header gets every user event, including types not handled above.
        header.onUserEvent(userEvent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onColdStartEvent(ColdStartEvent coldStartEvent) {
        if (coldStartEvent.status == 0) {
            // The pending coin dialog is posted to the next loop pass instead of shown inside the
            // event callback.
            new Handler().post(() -> CoinTaskManager.getInstance().showPendingCoinDialog(6));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDialogShowStateEvent(DialogShowStateEvent dialogShowStateEvent) {
        // Dialog state changes are ignored while the fragment is not visible, so pending coin
        // dialogs are not shown over another screen.
        if (!isFragmentVisible) {
            return;
        }
        switch (dialogShowStateEvent.getShowState()) {
            case 2:
                CoinTaskManager.getInstance().showPendingCoinDialog(9);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHighLightEvent(HighLightEvent highLightEvent) {
        if (highLightEvent.type == 12) {
            // This assumes the cached task model and its check-in are present. The dialog shows
            // the reward-ad type when today has extra coin.
            Checkin checkin = CoinTaskManager.getInstance().getCoinTasksModel().getCheckin();
            DayCoin dayCoin = checkin.getDayList().get(checkin.getTodayPosition());
            showCoinDialog(checkin, String.valueOf(checkin.getId()), dayCoin, dayCoin.hasExtraCoin() ? CoinDialogManager.Type.COIN_REWARD_AD : CoinDialogManager.Type.COIN, "5");
            // The flag is set after show is called, but the close listener reads it later, so the
            // web page still opens when the dialog closes.
            highLightPending = true;
        }
    }

    @Override
    public void onCoinTasksLoaded(CoinTasksModel coinTasksModel) {
        // Results are applied only while the person tab is current. Otherwise the list, the dialog
        // and the tasksLoaded flag stay as they were.
        if (BottomTabManager.getInstance().isTab("person")) {
            taskAdapter.setData(coinTasksModel);
            taskAdapter.notifyDataSetChanged();
            // A pending doubled reward takes priority over the automatic check-in prompt. The
            // pending flag is cleared whichever branch runs.
            if (coinAddPending) {
                Checkin checkin = coinTasksModel.getCheckin();
                DayCoin dayCoin = checkin.getDayList().get(checkin.getTodayPosition());
                showCoinDialog(checkin, String.valueOf(checkin.getId()), dayCoin, CoinDialogManager.Type.COIN, dialogSource);
            } else if (coinTasksModel.isHasLogin()) {
                handleCheckInPrompt(coinTasksModel.getCheckin(), true);
            }
            coinAddPending = false;
            if (!tasksLoaded) {
                tasksLoaded = true;
            }
            // The clean task starts once, and only when the task config enables it.
            if (!CleanTaskManager.getInstance().isStarted() && CoinTaskManager.getInstance().isCleanTaskEnabled()) {
                CleanTaskManager.getInstance().start();
            }
        }
    }

    @Override
    public void onCoinTasksFailed(String msg) {
        MsgUtilsWrapper.showToast(mFragmentActivity.get(), msg);
    }

    @Override
    public void onExtraCoinLoaded(ExtraCoinResponse.ExtraCoinModel extraCoinModel) {

    }

    @Override
    public void onCoinAdded(CoinAddModel coinAddModel) {
        presenter.loadCoinTasks();
        CoinTabGuideManager.getInstance().onCoinAdded();
    }

    @Override
    public void onCoinAddFailed(String msg) {
        MsgUtilsWrapper.showToast(mFragmentActivity.get(), msg);
    }

    @Override
    public void onTaskFinished(CoinAddModel coinAddModel, String taskId) {
        boolean updatePostTask = true;
        // Box ad tasks 10006 and 10007 can be the third finish. When two tasks were already
        // complete, the box is opened at once and the reload is skipped. Example: a count of 1
        // shows a toast saying 1 more task is needed, because 2 - 1 = 1.
        if (CoinTaskManager.isTreasureBoxTask(taskId)) {
            switch (taskId) {
                case "10006":
                case "10007":
                    if (completedTaskCount == 2) {
                        QkdApi.getTaskApi().openTreasureBox();
                        updatePostTask = false;
                    } else {
                        ToastUtil.show("还需完成" + (2 - completedTaskCount) + "个任务就可以打开宝箱啦");
                    }
                    break;
            }
            if (updatePostTask) {
                loadTreasureBoxTasks(false);
            }
        } else {
            // Other tasks update their row, reload the list, and remember the id when its coins
            // are collected automatically.
            updateTaskItem(taskId);
            presenter.loadCoinTasks();
            CoinTask coinTask = CoinTaskManager.getInstance().getTask(taskId);
            if (coinTask != null && coinTask.isAutoGetCoin()) {
                autoGetTaskId = taskId;
            }
        }
    }

    @Override
    public void onTaskFinishFailed(String taskId, String reason) {

    }

    @Override
    public void onTaskCoinReceived(CoinAddModel coinAddModel, String taskId) {
        updateTaskItem(taskId);
        // The auto-collect id is cleared only when the received task is the one being tracked.
        if (!TextUtils.isEmpty(autoGetTaskId) && autoGetTaskId.equals(taskId)) {
            autoGetTaskId = null;
        }
    }

    @Override
    public void onTaskCoinFailed(String taskId, String reason) {

    }

    @Override
    public void onTasksChanged() {
        // This reloads only while the fragment is visible, which avoids network calls for a hidden
        // tab.
        if (isVisible()) {
            presenter.loadCoinTasks();
        }
    }

    private void updateTaskItem(String taskId) {
        taskAdapter.updateTask(taskId);
    }

    @Override
    protected void onCalendarTask(String taskId) {
        // The calendar task finishes at once only when the user is logged in and reminders are
        // already on. In every other case a calendar write is asked for, with reporting turned on.
        if (AccountUtil.getInstance().isLogin() && SpUtil.getBoolean(AccountSPKey.calendarRemindKey(), false)) {
            if (!AbTestManager.getInstance().isCalendarTaskDisabled()) {
                presenter.finishTask(taskId);
            }
        } else {
            requestCalendarWrite(true, "0");
        }
    }

    @Override
    protected void onCalendarSwitchChanged(String from, CompoundButton view, boolean isChecked, String action) {
        if (TextUtils.isEmpty(from) || view == null) {
            return;
        }
        if (!checkLogin(from)) {
            return;
        }
        // The switch state is saved before the write. The write callback sets it back to false on
        // failure.
        SpUtil.putBoolean(AccountSPKey.calendarRemindKey(), isChecked);
        if (isChecked) {
            requestCalendarWrite(true, action);
        } else {
            ReportUtil.reportCalendar(ReportInfo.newInstance().setAction("0").setFrom(action).setResult("0"));
        }
    }

    private void requestCalendarWrite(boolean shouldReport, String action) {
        CheckInCalendar checkInCalendar = AbTestManager.getInstance().getCheckInCalendar();
        // Reminders are written for 6 days when there is no config or the configured day count is
        // 0.
        int days = (checkInCalendar == null || checkInCalendar.getDays() == 0) ? 6 : checkInCalendar.getDays();
        OperationWriteCalendarManager.getInstance().writeCalendar(getActivity(), days, new OperationWriteCalendarManager.WriteCalendarListener() {
            @Override
            public void onResult(boolean success, int msg) {
                if (success) {
                    if (shouldReport) {
                        ToastUtil.show("设置成功");
                        if (shouldReport) {
                            ReportUtil.reportCalendar(ReportInfo.newInstance().setAction("1")
                                    .setFrom(action).setResult("0"));
                        }
                    }
                    // Task 5008 is finished only when it is not already done. If it is missing
                    // from the list, it is finished by id only when reporting is on.
                    if (!AbTestManager.getInstance().isCalendarTaskDisabled()) {
                        CoinTask coinTask = CoinTaskManager.getInstance().getTask("5008");
                        if (coinTask != null) {
                            if (!coinTask.isDone()) {
                                presenter.finishTask(coinTask.getTaskId());
                            }
                        } else if (shouldReport) {
                            presenter.finishTask("5008");
                        }
                    }
                } else {
                    if (shouldReport) {
                        ToastUtil.show("请去【手机-设置】开启日历权限");
                        if (shouldReport) {
                            ReportUtil.reportCalendar(ReportInfo.newInstance().setAction("1")
                                    .setFrom(action).setResult(String.valueOf(msg)));
                        }
                    }
                    // A failed write turns the stored reminder switch off, so onCalendarTask will
                    // try writing again next time.
                    SpUtil.putBoolean(AccountSPKey.calendarRemindKey(), false);
                }
            }
        });
    }

    @Override
    protected boolean onCheckInDayClick(Checkin checkin, DayCoin currentDay, int dayPos, boolean fromAd) {
        // Returns true only when a dialog was shown. Taps on other days only show a toast if that
        // day's status is 0.
        boolean handled = false;
        if (!checkLogin("59")) {
            return handled;
        }
        if (dayPos != checkin.getTodayPosition()) {
            if (currentDay.getStatus() == 0) {
                ToastUtil.show("第" + currentDay.getDay() + "天才能领取哦");
                return handled;
            }
            return handled;
        }
        if (!checkin.isTodayCheck()) {
            if (checkin.isAutoCheck() || checkin.isAllowCheck()) {
                showCoinDialog(checkin, String.valueOf(checkin.getId()), currentDay, currentDay.hasExtraCoin() ? CoinDialogManager.Type.COIN_REWARD_AD : CoinDialogManager.Type.COIN, "2");
                return true;
            }
            return handled;
        }
        // The doubling limit is ignored when CoinTaskManager says so. After check-in, a day with
        // extra coin and unfinished progress then offers the reward-ad dialog.
        boolean doubleLimitReached = CoinTaskManager.getInstance().isCheckInRewardDoubled();
        if (CoinTaskManager.getInstance().isDoubleLimitIgnored()) {
            doubleLimitReached = false;
        }
        if (currentDay.hasExtraCoin() && currentDay.getProgress() < currentDay.getTotalProgress() && !doubleLimitReached) {
            showCoinDialog(checkin, String.valueOf(checkin.getId()), currentDay, CoinDialogManager.Type.COIN_REWARD_AD, "2");
            return true;
        }
        return handled;
    }

    private boolean handleCheckInPrompt(Checkin checkin, boolean isManual) {
        boolean hasShow = false;
        // The static withdraw flag wins over everything else. It is cleared, the withdraw page
        // opens, and no check-in prompt is shown.
        if (NewBieRedWalletDialog.sShouldToWithdrawSwtj) {
            NewBieRedWalletDialog.sShouldToWithdrawSwtj = false;
            Router.build("qkan://app/withdraw_laotie").with("from", "6").go(getContext());
            manualCheckFlag = isManual;
            return false;
        } else if (checkin == null) {
            return false;
        } else if (checkin.isTodayCheck()) {
            return false;
        } else if (!AccountUtil.getInstance().isLogin()) {
            return false;
        } else if (!checkin.hasTask()) {
            return false;
        } else if (mFragmentActivity == null || mFragmentActivity.get() == null || mFragmentActivity.get().isFinishing() || !mFragmentActivity.get().hasWindowFocus()) {
            return false;
        } else {
            // The day key joins the Calendar year, month and day fields with no separators, and is
            // compared to the stored auto check-in key.
            Calendar calendar = Calendar.getInstance();
            StringBuilder date = new StringBuilder();
            date.append(calendar.get(Calendar.YEAR)).append(calendar.get(Calendar.MONTH)).append(calendar.get(Calendar.DAY_OF_MONTH));
            // Auto check-in prompts at most once per day key. A manual prompt is shown only on a
            // non-manual call when checking in is allowed.
            if (checkin.isAutoCheck()) {
                if (SpUtil.getString(AccountSPKey.lastAutoCheckInDateKey(), "").equals(date.toString())) {
                    return false;
                }
            } else if (isManual || !checkin.isAllowCheck()) {
                return false;
            }
            manualCheckFlag = isManual;
            // The key is saved for both prompt kinds before the dialog opens.
            SpUtil.putString(AccountSPKey.lastAutoCheckInDateKey(), date.toString());
            DayCoin dayCoin = checkin.getDayList().get(checkin.getTodayPosition());
            showCoinDialog(checkin, String.valueOf(checkin.getId()), dayCoin, dayCoin.hasExtraCoin() ? CoinDialogManager.Type.COIN_REWARD_AD : CoinDialogManager.Type.COIN, "3");
            hasShow = true;
        }
        return hasShow;
    }

    private boolean shouldShowWithdrawGuide() {
        // The withdraw guide is shown only while the intro is pending and the dialog came from a
        // highlight or a manual check.
        return isWithdrawIntroFirst && (highLightPending || manualCheckFlag);
    }

    private void showCoinDialog(Checkin checkin, String checkinId, DayCoin currentDayCoin, CoinDialogManager.Type type, String source) {
        if (mFragmentActivity == null || mFragmentActivity.get() == null || mFragmentActivity.get().isFinishing()) {
            return;
        }
        dialogSource = source;
        SpannableString btnWords = null;
        // The button shows coin plus extra coin when doubled. The reward-ad type shows second
        // extra coin once progress is above 0 and extra coin before that. Any other type uses
        // fixed text.
        if (coinAddPending) {
            btnWords = CoinDialogUtil.getCoinText(currentDayCoin.getCoin() + currentDayCoin.getExtraCoin());
        } else {
            btnWords = type == CoinDialogManager.Type.REWARD_AD ? CoinDialogUtil.getCoinText((currentDayCoin.getProgress() > 0) ? currentDayCoin.getSecondExtraCoin() : currentDayCoin.getExtraCoin()) : new SpannableString("每天签到领现金");
        }
        ForegroundColorSpan foregroundColorSpanGold = new ForegroundColorSpan(Color.parseColor("#F6E725"));
        SpannableString tip;
        int consecutiveDays = checkin.getConsecutiveDays();
        // On the last day before the list ends, one gold span covers the day count plus 4 more
        // characters. Example: 6 days gives the span 2 to 7.
        if (checkin.getConsecutiveDays() == checkin.getDayList().size() - 1) {
            tip = new SpannableString(String.format("已签%d天  领最高88元现金红包", consecutiveDays));
            tip.setSpan(foregroundColorSpanGold, 2,
                    2 + String.valueOf(checkin.getConsecutiveDays()).length() + 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        } else {
            ForegroundColorSpan rewardColorSpan = new ForegroundColorSpan(Color.parseColor("#F6E725"));
            tip = new SpannableString(String.format("已签%d天  再签到%d天领最高88元现金红包", consecutiveDays, checkin.getDayList().size() - consecutiveDays));
            // The gold span covers only the day-count digits, starting at index 2. Example: 3 days
            // gives the span 2 to 3.
            tip.setSpan(foregroundColorSpanGold, 2, 2 + String.valueOf(checkin.getConsecutiveDays()).length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            // The second span starts after the count, 6 fixed characters, the digits of the list
            // size and 2 more, and runs to the end. Example: 3 days with 7 entries starts it at
            // 2+1+6+1+2 = 12.
            tip.setSpan(rewardColorSpan, 2 + String.valueOf(checkin.getConsecutiveDays()).length() + 6 + String.valueOf(checkin.getDayList().size()).length() + 2, tip.length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        // The topmost activity is preferred so the dialog opens over whatever screen is in front.
        // The fragment's own activity is the fallback.
        Activity topCurrentActivity = ActivityTaskManager.getTopActivity();
        CoinDialogManager coinDialogManager = new CoinDialogManager.Builder()
                .setActivity(topCurrentActivity != null ? topCurrentActivity : mFragmentActivity.get())
                .setCancelable(false)
                .setType(type)
                .setFrom(currentDayCoin.hasChecked() ? CoinDialogManager.From.CHECK_IN_MORE : CoinDialogManager.From.CHECK_IN)
                .setTaskId(checkinId)
                .setCoin(coinAddPending ? currentDayCoin.getExtraCoin() + currentDayCoin.getCoin() : currentDayCoin.getCoin())
                .setShowCoinBonus(type == CoinDialogManager.Type.REWARD_AD ? false : currentDayCoin.getCoinBonus() > 0)
                .setExtraCoin(currentDayCoin.getExtraCoin())
                .setDoubleTitle(currentDayCoin.hasChecked() ? "奖励翻倍" : "高级签到")
                .setSecondDoubleTitle(!TextUtils.isEmpty(currentDayCoin.getSecondExtraCoinTxt()) ? currentDayCoin.getSecondExtraCoinTxt() : "金币再翻倍")
                .setRemainProgress(currentDayCoin.getTotalProgress() - currentDayCoin.getProgress())
                .setSecondExtraCoin(currentDayCoin.getSecondExtraCoin())
                .setButtonText(btnWords)
                .setTip(tip)
                .setDoubled(coinAddPending)
                .setSource(source)
                .setShowWithdrawGuide(shouldShowWithdrawGuide())
                .build();
        // The listener captures the fragment, and each callback reads the shared flags when it
        // fires, not when the dialog was built.
        coinDialogManager.setOnCoinListener(new OnCoinListener() {
            @Override
            public void onLastCoinDialogClose() {
                // A pending highlight takes priority: it opens the withdraw web page and clears
                // the flag. Without one, a pending withdraw intro opens the withdraw route with
                // from set to 2.
                if (highLightPending) {
                    highLightPending = false;
                    ApiRequest.WebViewOptions withdrawRedRainOptions = new ApiRequest.WebViewOptions();
                    withdrawRedRainOptions.translucentStatusBarEnable = false;
                    withdrawRedRainOptions.url = H5PathUtil.getInstance(ContextUtil.getContext()).getWithdrawRedRain();
                    withdrawRedRainOptions.engine = 1;
                    AppUtils.openWebView(getContext(), withdrawRedRainOptions);
                } else if (isWithdrawIntroFirst) {
                    Router.build("qkan://app/withdraw_laotie").with("from", "2").go(PersonSwtjFragment.this);
                }
            }

            @Override
            public void onRewardAdClose(String type, boolean isShare) {
                super.onRewardAdClose(type, isShare);
                // Only sign-type ads (type 1) in the tools product, and only while the reward is
                // not yet doubled, mark a doubled dialog as pending and force a task reload.
                boolean isFromSign = ProductUtil.isSwtjTools() && TextUtils.equals("1", type);
                if (isFromSign && !CoinTaskManager.getInstance().isCheckInRewardDoubled()) {
                    coinAddPending = true;
                    QkdApi.getTaskApi().requestCoinTasks(true);
                }
            }

            @Override
            public void onRewardAdCloseOnly(int type) {
                super.onRewardAdCloseOnly(type);
            }

            @Override
            public void onResult(CoinDialogManager.Result result) {
                // The counter guide event is posted when the front dialog closes, but only if no
                // highlight is pending and the withdraw intro still counts as pending.
                if (!highLightPending && result == CoinDialogManager.Result.FRONT_DIALOG_CLOSE && isWithdrawIntroFirst) {
                    EventBus.getDefault().post(new GoldRushCounterGuideEvent());
                }
            }
        });
        coinDialogManager.show();
        // The report uses the day number and base coin value, whatever type of dialog was shown.
        ReportUtil.reportCheckInDialog(ReportInfo.newInstance().setFrom(String.valueOf(source)).setCount(String.valueOf(currentDayCoin.getDay()))
                .setValue(String.valueOf(currentDayCoin.getCoin())));
    }

    private void loadTreasureBoxTasks(boolean force) {
        // Box and card requests go out only when enabled. The results come back as UserEvent types
        // handled in onUserEvent.
        if (AbTestManager.getInstance().isTreasureBoxEnabled()) {
            QkdApi.getTaskApi().requestTreasureBoxTasks(force);
        }
    }

    private void loadCardTasks(boolean force) {
        if (CoinTaskManager.getInstance().isCardTaskEnabled()) {
            QkdApi.getTaskApi().requestCardTasks(force);
        }
    }

    private void reportRoundEnd(int round) {
        // The request is sent once for each distinct round. Example: round 4 sends it, a second
        // round 4 is skipped, and round 5 sends it again.
        if (endedRound < 0 || endedRound != round) {
            endedRound = round;
            QkdApi.getTaskApi().requestCardsRoundEnd();
        }
    }

    private void reportRoundOpened(int round) {
        // This uses the same once-per-round rule as reportRoundEnd, but with its own marker.
        if (openedRound < 0 || openedRound != round) {
            openedRound = round;
            QkdApi.getTaskApi().requestCardsRoundOpened();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The view is gone, so dialog state events are ignored until the fragment is shown again.
        isFragmentVisible = false;
    }
}
