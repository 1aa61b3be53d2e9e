/*
 * A floating coin ball shown in an overlay window. It displays a coin count and a status label,
 * can be dragged, and on release snaps to the nearest side edge and saves its position. The caller
 * adds it to the WindowManager using getWindowLayoutParams, which initLayoutParams fills from the
 * saved "x#y" position or from a default at the right edge, centred vertically. The bubble counter
 * callbacks update the two labels, and attaching to a window sends a show report.
 */
package com.selvirel.swtj.widgets;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.selvirel.swtj.R;
import com.selvirel.swtj.widgets.bubblecounter.core.IGoldRushBubbleCountView;
import com.selvirel.util.ContextUtil;
import com.selvirel.util.DensityUtil;
import com.selvirel.util.ScreenUtil;
import com.selvirel.util.SpUtil;

import statistic.report.ReportUtil;

public class WifiCoinBallView extends FrameLayout implements View.OnTouchListener, IGoldRushBubbleCountView {

    /**
     * Both dimensions are 62 dp converted to pixels and are used for the window size and for edge
     * snapping.
     */
    public int ballWidth;
    public int ballHeight;

    private WindowManager windowManager;

    TextView coinText;
    TextView tipText;

    /**
     * One params instance serves the caller's initial add and every later updateViewLayout.
     */
    WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();

    public static final String TAG = "CleanBallView";

    public WifiCoinBallView(@NonNull Context context) {
        super(context);
        initView();
    }

    int screenWidth;

    private void initView() {
        ballWidth = ScreenUtil.dp2px(62);
        ballHeight = ScreenUtil.dp2px(62);
        windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        // The width is read once, so snapping always uses the width from creation time.
        screenWidth = DensityUtil.getScreenWidth(ContextUtil.getContext());
        View root = LayoutInflater.from(getContext()).inflate(R.layout.view_wifi_coin_ball, this, true);
        coinText = root.findViewById(R.id.tv_traffic_coin);
        tipText = root.findViewById(R.id.tv_traffic_tip);
        setOnTouchListener(this);
        // This must run after the ball size and screen width are set, because the default position
        // uses them.
        initLayoutParams();
    }

    private void initLayoutParams() {
        Point point = new Point();
        point.x = -1;
        point.y = -1;
        try {
            // 读取上次保存的悬浮球位置，格式为 "x#y"
            String content = SpUtil.getString("key_wifi_coin_ball_position", "");
            if (!TextUtils.isEmpty(content)) {
                String xyArray[] = content.split("#");
                // A stored value without exactly one '#', such as "120", keeps both defaults. A
                // non-number throws and is caught, leaving that coordinate and any after it at -1.
                if (!TextUtils.isEmpty(content) && xyArray.length == 2) {
                    point.x = Integer.parseInt(xyArray[0]);
                    point.y = Integer.parseInt(xyArray[1]);
                }
            }
        } catch (Exception e) {

        }
        // A negative value, whether unsaved or saved, uses the default, which is the right edge
        // minus a 5 dp margin; for example, at 3x density 1080 - 186 - 15 = 879.
        layoutParams.x = point.x < 0 ? screenWidth - ballWidth - ScreenUtil.dp2px(5) : point.x;
        // The default y centres the ball vertically; for example, 1920 / 2 - 93 = 867 for a 186 px
        // ball.
        layoutParams.y = point.y < 0 ? DensityUtil.getScreenHeight(ContextUtil.getContext()) / 2 - ballHeight / 2 : point.y;
        layoutParams.width = ballWidth;
        layoutParams.height = ballHeight;
        layoutParams.gravity = Gravity.START | Gravity.TOP;
        // Not focusable and not touch-modal, so key input and touches outside the ball go to the
        // windows beneath it.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        layoutParams.format = PixelFormat.RGBA_8888;
        // Android O and later require TYPE_APPLICATION_OVERLAY for app overlay windows, and older
        // versions use the system alert type.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        reportShow();
    }

    private void reportShow() {
        ReportUtil.create(3019)
                .put("page", "cleanball")
                .put("action", "3")
                .report();
    }

    public WindowManager.LayoutParams getWindowLayoutParams() {
        return layoutParams;
    }

    private void reportDismiss() {
        ReportUtil.create(3019)
                .put("page", "cleanball")
                .put("action", "4")
                .report();
    }

    /**
     * The position of the previous event, so each move shifts the ball by the step since then.
     */
    float lastRawX;
    float lastRawY;

    /**
     * The ACTION_DOWN position, used on release to tell a drag from a tap.
     */
    float downRawX;
    float downRawY;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        try {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastRawX = event.getRawX();
                    lastRawY = event.getRawY();
                    downRawX = event.getRawX();
                    downRawY = event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    float dx = event.getRawX() - lastRawX;
                    float dy = event.getRawY() - lastRawY;
                    Log.i("WY_CLEAN_BALL", "dx:" + dx + ",dy:" + dy);
                    // Float deltas added to int fields are narrowed, so each step's fractional
                    // part is dropped.
                    layoutParams.x += dx;
                    layoutParams.y += dy;
                    windowManager.updateViewLayout(this, layoutParams);
                    lastRawX = event.getRawX();
                    lastRawY = event.getRawY();
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    float downX = event.getRawX();
                    float downY = event.getRawY();
                    // 松手后贴靠到最近的屏幕左右边缘
                    float adjustX;
                    // The release position chooses the side: left of the screen middle snaps to 5
                    // dp, otherwise to the right edge minus the width and margin; this happens for
                    // taps too.
                    if (downX < screenWidth / 2f) {
                        adjustX = ScreenUtil.dp2px(5);
                    } else {
                        adjustX = screenWidth - ballWidth - ScreenUtil.dp2px(5);
                    }
                    layoutParams.x = (int) adjustX;
                    windowManager.updateViewLayout(this, layoutParams);
                    // Saves the snapped x and the current y, which initLayoutParams reads the next
                    // time a ball is created.
                    SpUtil.putString("key_wifi_coin_ball_position", String.format("%s#%s", layoutParams.x, layoutParams.y));
                    // A move of more than 6 px on either axis counts as a drag and consumes the
                    // event; a smaller one returns false so the view's own click handling can
                    // still run.
                    if (Math.abs(downX - downRawX) > 6 || Math.abs(downY - downRawY) > 6) {
                        return true;
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onCoinsUpdated(int coins, int maxCount, int index) {
        if (coinText == null || tipText == null) return;
        coinText.setText(String.valueOf(coins));
        // Below maxCount the label shows 收集中, otherwise 已集满; for example, 29 of 30 is collecting
        // and 30 of 30 is full.
        tipText.setText(coins < maxCount ? "收集中" : "已集满");
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onCountChanged(int newTotalCount, int maxCount, int increment) {
        if (coinText == null || tipText == null) return;
        // Uses the same count and label rule as onCoinsUpdated.
        coinText.setText(String.valueOf(newTotalCount));
        tipText.setText(newTotalCount < maxCount ? "收集中" : "已集满");
    }

    @Override
    public void onReset() {

    }

    @Override
    public void onStateChanged(int totalCoinCount, boolean done) {
        if (coinText == null || tipText == null) return;
        // When not done, the count is shown with 已集满; when done, the count is hidden and the
        // two-line 今日\n已领完 label is shown.
        if (!done) {
            coinText.setVisibility(VISIBLE);
            coinText.setText(String.valueOf(totalCoinCount));
            tipText.setText("已集满");
        } else {
            coinText.setVisibility(GONE);
            tipText.setText("今日\n已领完");
        }
    }

    @Override
    public void onCoinsAdded(int totalCoinCount, int maxCount, int increment) {
        if (coinText == null || tipText == null) return;
        // Uses the same count and label rule as onCoinsUpdated.
        coinText.setText(String.valueOf(totalCoinCount));
        tipText.setText(totalCoinCount < maxCount ? "收集中" : "已集满");
    }
}
