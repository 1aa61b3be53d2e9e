/*
 * Singleton that shows and removes one floating coin ball through the system WindowManager.
 * showBall runs only when the A/B flag allows it and no ball is marked as added. It builds a fresh
 * view, routes clicks to the gold-rush home, binds the bubble counter, adds the view and reports a
 * show event. removeBall takes the view out again, and the isBallAdded flag shared by both methods
 * keeps repeated shows from adding a second ball.
 */
package com.selvirel.swtj.utils;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import com.norvarel.framework.router.Router;
import com.selvirel.sdk.config.AbTestManager;
import com.selvirel.sdk.video.model.ReportInfo;
import com.selvirel.swtj.widgets.WifiCoinBallView;
import com.selvirel.swtj.widgets.bubblecounter.core.GoldRushBubbleCountCreator;
import com.selvirel.swtj.widgets.bubblecounter.core.IBubbleCounter;
import com.selvirel.util.ContextUtil;

import statistic.report.ReportUtil;

public class WifiCoinBallManager {
    /**
     * Volatile so the double-checked creation in getInstance publishes a fully built manager to
     * other threads.
     */
    private static volatile WifiCoinBallManager instance;

    private WindowManager windowManager;
    private WifiCoinBallView ballView;
    /**
     * Becomes true only after addView succeeds and false only after removeView succeeds, so a
     * failed add lets a later showBall try again.
     */
    private boolean isBallAdded = false;
    /**
     * Fetched once from the creator and then kept for every later show.
     */
    private IBubbleCounter bubbleCounter;

    private WifiCoinBallManager() {
        initWindowManager();
    }

    public static WifiCoinBallManager getInstance() {
        if (instance == null) {
            synchronized (WifiCoinBallManager.class) {
                if (instance == null) {
                    instance = new WifiCoinBallManager();
                }
            }
        }
        return instance;
    }

    private void initWindowManager() {
        windowManager = (WindowManager) ContextUtil.getContext().getSystemService(Context.WINDOW_SERVICE);
    }

    public synchronized void removeBall() {
        try {
            // Removes the view only when it was added and is still attached. Exceptions are
            // swallowed and leave the flag as it was.
            if (isBallAdded && windowManager != null && ballView != null && ballView.getParent() != null) {
                windowManager.removeView(ballView);
                isBallAdded = false;
            }
        } catch (Exception e) {
        }
    }

    private void setBallClickListener() {
        ballView.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Router.build("qkan://app/main")
                        .with("type", "goldrush_home")
                        .with("from", "from_wifi_coin_ball")
                        .with("eventKey", "click_gold_bubble")
                        .go(view.getContext());
                // Click report uses action "1"; the show report uses action "0", and both use
                // source "3".
                ReportUtil.reportWifiCoinBall(ReportInfo.newInstance()
                        .setAction("1")
                        .setFrom("3"));
            }
        });
    }

    private void bindBubbleCounter() {
        // The attach runs once the creator is ready, using whichever ballView the field holds at
        // that time.
        GoldRushBubbleCountCreator.runWhenReady(() -> {
            if (bubbleCounter == null) {
                bubbleCounter = GoldRushBubbleCountCreator.getBubbleCounter();
            }
            bubbleCounter.attachView(ballView);
        });
    }

    public void showBall() {
        if (AbTestManager.getInstance().isWifiCoinBallEnabled() && !isBallAdded) {
            // A new view is built on every permitted call, replacing the reference held in
            // ballView.
            ballView = new WifiCoinBallView(ContextUtil.getContext());
            setBallClickListener();
            bindBubbleCounter();
            // If the view already has a parent, its layout is updated in place instead of being
            // added a second time.
            if (ballView != null && ballView.getParent() != null) {
                updateBallLayout();
            } else {
                try {
                    windowManager.addView(ballView, ballView.getWindowLayoutParams());
                    isBallAdded = true;
                    ReportUtil.reportWifiCoinBall(ReportInfo.newInstance()
                            .setAction("0")
                            .setFrom("3"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void updateBallLayout() {
        try {
            windowManager.updateViewLayout(ballView, ballView.getWindowLayoutParams());
        } catch (Exception e) {
        }
    }
}
