/*
 * Shows when the next activity round starts with a live countdown to it, pulses the confirm icon,
 * and opens the activity page on click. The constructor loads the images, refreshes the
 * activity-scoped GoldRushActivityEnvVM and observes its data. Each delivered model goes to
 * showNextTime, which turns an "HH:mm" time into a delay and runs a CountDownTimer that fills four
 * text fields. When the timer finishes it refreshes the view model, whose next value restarts the
 * cycle. Attaching restarts the pulse and re-observes; detaching cancels the timer and removes the
 * observer.
 */
package com.selvirel.swtj.widgets;

import android.arch.lifecycle.ViewModelProvider;
import android.content.Context;
import android.os.CountDownTimer;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.norvarel.framework.router.Router;
import com.selvirel.sdk.goldrush.model.GoldRushHomeActivityEnvModel;
import com.selvirel.sdk.mvvm.ResultObserver;
import com.selvirel.swtj.R;
import com.selvirel.swtj.R2;
import com.selvirel.swtj.appwidget.SwtjAppWidgetModelManager;
import com.selvirel.swtj.model.GoldRushActivityEnvVM;
import com.selvirel.swtj.utils.GoldRushUtils;
import com.selvirel.util.DateAndTimeUtils;
import com.selvirel.util.LocaleTimeTask;
import com.selvirel.video.qkdbase.widget.bottomtab.BottomTabManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import statistic.report.ReportUtil;

public class GoldRushHomeActivityEnvelopLayout extends ConstraintLayout {
    public static final String btnBgUrl = "http://static.example/image/2021/01/28/601225572b3ca.png";
    public static final String confirmIconUrl = "http://static.example/image/2021/01/28/601224b88fbcc.png";
    /**
     * 86,400,000 ms, added when the next time of day has already passed today.
     */
    public static final long dayMillis = 24 * 3600 * 1000;

    public GoldRushHomeActivityEnvelopLayout(@NonNull Context context) {
        this(context, null);
    }

    public GoldRushHomeActivityEnvelopLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoldRushHomeActivityEnvelopLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * At most one timer runs, because showNextTime cancels the old one before creating a new one.
     */
    private CountDownTimer countDownTimer;
    /**
     * Created on the first attach and reused afterwards.
     */
    private Animation scaleAnim;

    @BindView(R2.id.ivConfirmBg)
    SimpleDraweeView mBtnBg;
    @BindView(R2.id.ivConfirm)
    SimpleDraweeView mIvConfirm;

    @BindView(R2.id.tvNextTime)
    TextView mTvNextTime;
    @BindView(R2.id.tvTimeCDH)
    TextView mTvTimeCDH;
    @BindView(R2.id.tvTimeCDM)
    TextView mTvTimeCDM;
    @BindView(R2.id.tvTimeCDS)
    TextView mTvTimeCDS;
    @BindView(R2.id.tvTimeCDMil)
    TextView mTvTimeCDMil;


    private void initViews() {
        inflate(getContext(), R.layout.gold_rush_view_home_activity_envelop, this);
        ButterKnife.bind(this);

        mBtnBg.setImageURI(btnBgUrl);
        mIvConfirm.setImageURI(confirmIconUrl);
        // A click anywhere on the layout, not only on the button images, opens the activity page.
        setOnClickListener(v -> openActivityPage());

        // The refresh is requested before observing; observeEnvData then receives whatever the
        // view model publishes.
        getGoldRushActivityEnvVM().refresh();
        observeEnvData();
    }

    private GoldRushActivityEnvVM activityEnvVM;

    /**
     * Fetched lazily; with the activity as owner, every caller in that activity gets the same
     * instance.
     */
    private GoldRushActivityEnvVM getGoldRushActivityEnvVM() {
        if (activityEnvVM == null) {
            activityEnvVM = new ViewModelProvider(getActivity(), new ViewModelProvider.NewInstanceFactory()).get(GoldRushActivityEnvVM.class);
        }
        return activityEnvVM;
    }

    /**
     * Reports the click first, so it is logged even when the login check ends the flow; when
     * checkLoginOrGo returns true nothing else happens. Goes to the standalone page if no bottom
     * tab with that key exists, otherwise to the main page with that tab selected.
     */
    private void openActivityPage() {
        ReportUtil.create(11010)
                .put("action", "4")
                .send();
        if (GoldRushUtils.checkLoginOrGo("107", R.string.jump_login_earn_money)) {
            return;
        }
        if (BottomTabManager.getInstance().getBottomTabItem("goldrush_activity") == null) { // 没有对应的tab
            Router.build("qkan://app/activity_draw_red_env").go(getContext());
        } else {
            Router.build("qkan://app/main").with("type", "goldrush_activity").go(getContext());
        }
    }

    /**
     * Scales from 1 to 1.1 around the view's center over 400 ms and reverses forever, one
     * grow-and-shrink every 800 ms.
     */
    private Animation getScaleAnim() {
        ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 1.1f, 1f, 1.1f, ScaleAnimation.RELATIVE_TO_SELF, .5f, ScaleAnimation.RELATIVE_TO_SELF, .5f);
        scaleAnimation.setDuration(400);
        scaleAnimation.setRepeatCount(Animation.INFINITE);
        scaleAnimation.setRepeatMode(Animation.REVERSE);
        return scaleAnimation;
    }

    private FragmentActivity getActivity() {
        return (FragmentActivity) getContext();
    }

    private ResultObserver<GoldRushHomeActivityEnvModel> envObserver;

    private void observeEnvData() {
        // The observer from the constructor is replaced by the one from attach, so it goes first.
        if (envObserver != null) {
            getGoldRushActivityEnvVM().getActivityEnv().removeObserver(envObserver);
        }
        envObserver = new ResultObserver<GoldRushHomeActivityEnvModel>() {
            @Override
            public void onResult(GoldRushHomeActivityEnvModel model) {
                showNextTime(model);
            }
        };
        getGoldRushActivityEnvVM().getActivityEnv().observe(getActivity(), envObserver);
    }

    /**
     * A null model, an empty time or an unparseable one shows dashes instead of a countdown.
     */
    private void showNextTime(GoldRushHomeActivityEnvModel model) {
        if (model == null || TextUtils.isEmpty(model.getNextTime())) {
            showEmptyTime();
            return;
        }
        long delayTime = computeDelayMillis(model.getNextTime());
        if (delayTime <= 0) {//格式不对
            showEmptyTime();
            return;
        }
        mTvNextTime.setText(model.getNextTime());
        cancelCountDown();
        // Ticks every 10 ms so the two-digit sub-second field can update; each tick formats the
        // remaining time and splits it into the four fields.
        countDownTimer = new CountDownTimer(delayTime, 10) {
            @Override
            public void onTick(long millisUntilFinished) {
                String time = DateAndTimeUtils.getInstance().formatCountDown(millisUntilFinished);
                showCountDownText(time);
            }

            @Override
            public void onFinish() { // 倒计时结束，重新获取时间
                if (activityEnvVM != null) {
                    activityEnvVM.refresh();
                }
            }
        };
        countDownTimer.start();
        // The app widget's tip count is updated only when a valid countdown starts.
        SwtjAppWidgetModelManager.getInstance().setTipCount(model.getTimesPerRound());
    }

    /**
     * Compares time of day only, as milliseconds since midnight: if equal the delay is 1000 ms, if
     * earlier a day is added. Example: now 23:30 (84,600,000) and next "08:00" (28,800,000) gives
     * 28,800,000 + 86,400,000 - 84,600,000 = 30,600,000 ms, 8.5 hours. Returns -1 only when
     * parsing fails.
     */
    private long computeDelayMillis(String nextTime) {
        long delay = -1;
        Calendar nowCal = Calendar.getInstance();
        // The current time comes from LocaleTimeTask rather than directly from the device clock.
        nowCal.setTimeInMillis(LocaleTimeTask.getInstance().getCurrentTime());
        long currentMilliOfDay = toMillisOfDay(nowCal);
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        try {
            Calendar calendar = Calendar.getInstance();
            // Parsing only hours and minutes leaves seconds and milliseconds at 0.
            calendar.setTime(format.parse(nextTime));
            long nextMillisOfDay = toMillisOfDay(calendar);
            if (nextMillisOfDay == currentMilliOfDay) {
                nextMillisOfDay += 1000;
            } else if (nextMillisOfDay < currentMilliOfDay) {
                nextMillisOfDay += dayMillis;
            }
            delay = nextMillisOfDay - currentMilliOfDay;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return delay;
    }

    private void showEmptyTime() {
        mTvNextTime.setText("--:--");
        // The dash string has the 11-character shape showCountDownText expects, so each field
        // shows "--".
        showCountDownText("--:--:--:--");
    }

    private void showCountDownText(String text) {
        // Only text of exactly 11 characters, such as "01:02:03:45", is split into 2-character
        // fields at offsets 0, 3, 6 and 9; anything else leaves the fields unchanged.
        if (TextUtils.isEmpty(text) || text.length() != 11) {
            return;
        }
        mTvTimeCDH.setText(text.substring(0, 2));
        mTvTimeCDM.setText(text.substring(3, 5));
        mTvTimeCDS.setText(text.substring(6, 8));
        mTvTimeCDMil.setText(text.substring(9, 11));
    }

    private long toMillisOfDay(Calendar calendar) {// 一天中的毫秒数
        // int arithmetic suffices: the largest value, 23:59:59.999, is 86,399,999.
        return calendar.get(Calendar.HOUR_OF_DAY) * 3600 * 1000 +
                calendar.get(Calendar.MINUTE) * 60 * 1000 +
                calendar.get(Calendar.SECOND) * 1000 +
                calendar.get(Calendar.MILLISECOND);
    }

    private void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (scaleAnim == null) {
            scaleAnim = getScaleAnim();
        }
        // Clears any running animation before starting the shared instance again, so each attach
        // restarts the pulse.
        mIvConfirm.clearAnimation();
        mIvConfirm.startAnimation(scaleAnim);
        // Re-observing on attach replaces the constructor's observer and restores the one removed
        // on detach.
        observeEnvData();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Both the countdown and the observer stop, so no ticks or refreshes run while detached.
        cancelCountDown();
        if (activityEnvVM != null && envObserver != null) {
            activityEnvVM.getActivityEnv().removeObserver(envObserver);
        }
        super.onDetachedFromWindow();
    }
}
