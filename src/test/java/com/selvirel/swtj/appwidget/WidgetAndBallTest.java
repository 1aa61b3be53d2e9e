/*
 * Exercises the home-screen widget and the floating coin ball. The widget test drives
 * SwtjAppWidgetModelManager and reads the drawn views through ShadowAppWidgetManager. It follows
 * each tap through PushJumpTransitionActivity to MainActivity and checks the extras passed along.
 * The ball tests find WifiCoinBallView among the views added to the WindowManager and check it
 * appears only while the app is in the background. Synthetic touches then check snapping to the
 * nearer edge, the saved position, and when a touch counts as a tap. Started intents are consumed
 * one at a time, so the checks follow the order the pages start in.
 */
package com.selvirel.swtj.appwidget;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.selvirel.swtj.R;
import com.selvirel.swtj.widgets.WifiCoinBallView;
import com.selvirel.swtj.widgets.bubblecounter.core.GoldRushBubbleCountCreator;
import com.selvirel.util.DensityUtil;
import com.selvirel.util.ScreenUtil;
import com.selvirel.util.SpUtil;
import com.selvirel.video.qkdbase.activity.MainActivity;
import com.selvirel.video.qkdbase.activity.push.PushJumpTransitionActivity;
import com.selvirel.video.qkdbase.common.lifecycle.AppLifeBroker;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowChoreographer;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WidgetAndBallTest {

    /** The home page runs endless animations: frames come only when a test moves the clock. */
    @Before
    public void pauseFrames() {
        ShadowChoreographer.setPaused(true);
    }

    /**
     * The application for this test; started activities and broadcasts are recorded on it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private static void idle(long ms) {
        // Moves the clock in one step, not frame by frame.
        shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The page the app started last, checked for its class. */
    private Intent started(Class<? extends Activity> page) {
        // Consumes the next recorded start, so callers must check pages in the order they were
        // started.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(page.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** A widget tap goes through the transition page to main; returns main's intent. */
    private Intent tapThroughTransition(View widget, int id) {
        widget.findViewById(id).performClick();
        Intent jump = started(PushJumpTransitionActivity.class);
        // Built from the recorded intent; during setup the page finishes itself and starts
        // MainActivity, which the next started call picks up.
        Activity transition = Robolectric.buildActivity(PushJumpTransitionActivity.class, jump).setup().get();
        assertTrue(transition.isFinishing());
        Intent main = started(MainActivity.class);
        // The from extra marks the widget as the source of the jump.
        assertEquals("appwidget", main.getStringExtra("from"));
        return main;
    }

    @Test
    public void widgetDrawsTheModelAndItsTapsOpenMain() {
        // Registered once per process: an earlier test's Application may hold it.
        SwtjWidgetManager.getInstance().receiver = null;
        // createWidget installs the provider with the given layout and returns the new widget's
        // id.
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int id = widgets.createWidget(SwtjAppWidgetProvider.class, R.layout.swtj_app_widget);
        SwtjAppWidgetModelManager model = SwtjAppWidgetModelManager.getInstance();
        // Redraws inside the 500 ms double-click window are dropped; the last values are drawn once it has passed.
        model.setDataUsage("1.5GB");
        model.setCoin("88");
        model.setTipCount(3);
        // 700 ms passes the 500 ms window, so the three quick updates end in one redraw that shows
        // the last values.
        idle(700);
        View widget = widgets.getViewFor(id);
        assertEquals("1.5GB", text(widget, R.id.tv_data_usage));
        assertEquals("88", text(widget, R.id.tv_coin));
        assertEquals("3", text(widget, R.id.tv_tipcount));
        assertEquals(View.VISIBLE, widget.findViewById(R.id.tv_tipcount).getVisibility());

        Intent coin = tapThroughTransition(widget, R.id.vg_coin);
        // The coin area opens the home tab with the gold-bubble event, while the tip area below
        // opens goldrush_activity with no event key.
        assertEquals("goldrush_home", coin.getStringExtra("type"));
        assertEquals("click_gold_bubble", coin.getStringExtra("eventKey"));
        Intent tip = tapThroughTransition(widget, R.id.vg_tipcount);
        assertEquals("goldrush_activity", tip.getStringExtra("type"));
        assertNull(tip.getStringExtra("eventKey"));

        // No tips hide the badge; the refresh also registered the open-envelope receiver.
        model.setTipCount(0);
        idle(700);
        // The widget view is fetched again because the redraw replaced it.
        assertEquals(View.GONE, widgets.getViewFor(id).findViewById(R.id.tv_tipcount).getVisibility());
        app.sendBroadcast(new Intent("com.appwidget.action.openenvelop"));
        // idle(0) runs the queued broadcast delivery without moving the clock.
        idle(0);
        assertEquals("goldrush_activity", started(MainActivity.class).getStringExtra("type"));

        // Building the filter activity starts MainActivity on goldrush_activity right away.
        Activity hop = Robolectric.buildActivity(SwtjAppWidgetFilterActivity.class).setup().get();
        assertEquals("goldrush_activity", started(MainActivity.class).getStringExtra("type"));
        // The hop page closes itself, so Back does not come to it.
        idle(300);
        // After 300 ms the hop page has finished itself.
        assertTrue(hop.isFinishing());
    }

    /** The coin balls among the windows added through the WindowManager. */
    private List<WifiCoinBallView> balls() {
        // Lists every view added through addView, whatever its type, so it is filtered for balls.
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        List<WifiCoinBallView> balls = new ArrayList<>();
        for (View v : windows.getViews()) {
            if (v instanceof WifiCoinBallView) {
                balls.add((WifiCoinBallView) v);
            }
        }
        return balls;
    }

    @Test
    public void coinBallShowsInTheBackgroundAndItsTapOpensMain() throws Exception {
        // Allows overlay windows, which the ball needs in order to be added.
        ShadowSettings.setCanDrawOverlays(true);
        // Activities of earlier tests in this JVM were never stopped: start the count afresh.
        Field started = AppLifeBroker.class.getDeclaredField("startedCount");
        started.setAccessible(true);
        // Resets the private started count on the shared instance by reflection, so stopping this
        // test's one activity brings the count to zero.
        started.setInt(AppLifeBroker.getInstance(), 0);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // While MainActivity is in the foreground, no ball is shown.
        assertTrue(balls().isEmpty());

        // Stopping the only started activity sends the app to the background, which adds exactly
        // one ball.
        main.pause().stop();
        List<WifiCoinBallView> views = balls();
        assertEquals(1, views.size());
        WifiCoinBallView ball = views.get(0);
        // Signed out, the bubble stands full.
        int coins = GoldRushBubbleCountCreator.getBubbleCounter().createInfoModel().getRewardCoins();
        assertEquals(String.valueOf(coins), text(ball, R.id.tv_traffic_coin));
        assertEquals("已集满", text(ball, R.id.tv_traffic_tip));

        // Tapping the ball opens MainActivity on the home tab with the gold-bubble event.
        ball.performClick();
        Intent home = started(MainActivity.class);
        assertEquals("goldrush_home", home.getStringExtra("type"));
        assertEquals("click_gold_bubble", home.getStringExtra("eventKey"));

        // Back in the foreground, the ball is removed.
        main.start().resume();
        assertTrue(balls().isEmpty());
    }

    private static void touch(View view, int action, float x, float y) {
        // The event has down time 0 and meta state 0 and is dispatched straight to the view, then
        // recycled into the pool.
        MotionEvent event = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void ballSnapsToTheNearerEdgeAndKeepsItsPosition() {
        WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        WifiCoinBallView ball = new WifiCoinBallView(app);
        // The params are worked out at construction, before the ball is added to any window.
        WindowManager.LayoutParams lp = ball.getWindowLayoutParams();
        int width = DensityUtil.getScreenWidth(app);
        int margin = ScreenUtil.dp2px(5);
        // No stored position: the right edge, centred in height.
        assertEquals(width - ball.ballWidth - margin, lp.x);
        assertEquals(DensityUtil.getScreenHeight(app) / 2 - ball.ballHeight / 2, lp.y);
        wm.addView(ball, lp);

        int y = lp.y;
        // The drag ends at a third of the width, left of the middle, so the ball snaps to the left
        // margin. The vertical move from y+50 to y+150 is kept whole, leaving lp.y at y+100.
        touch(ball, MotionEvent.ACTION_DOWN, width - 50, y + 50);
        touch(ball, MotionEvent.ACTION_MOVE, width / 3f, y + 150);
        touch(ball, MotionEvent.ACTION_UP, width / 3f, y + 150);
        assertEquals(margin, lp.x);
        assertEquals(y + 100, lp.y);
        // The position is saved as "x#y"; for example, a 10 px margin and y+100 of 900 give
        // "10#900".
        assertEquals(margin + "#" + (y + 100), SpUtil.getString("key_wifi_coin_ball_position", ""));

        // A short sideways drag is no tap; a tap in place is one.
        int[] taps = {0};
        ball.setOnClickListener(v -> taps[0]++);
        idle(20); // a frame lays the ball out
        // A 20 px sideways move between down and up.
        touch(ball, MotionEvent.ACTION_DOWN, 20, 20);
        touch(ball, MotionEvent.ACTION_MOVE, 40, 20);
        touch(ball, MotionEvent.ACTION_UP, 40, 20);
        idle(20);
        // That drag did not count as a click.
        assertEquals(0, taps[0]);
        touch(ball, MotionEvent.ACTION_DOWN, 20, 20);
        // A down and up at the same point counts as one tap.
        touch(ball, MotionEvent.ACTION_UP, 20, 20);
        idle(20);
        assertEquals(1, taps[0]);

        // This drag ends at 60% of the width, right of the middle, so the ball snaps back to the
        // right edge while its height stays at y+100.
        touch(ball, MotionEvent.ACTION_DOWN, 50, y + 150);
        touch(ball, MotionEvent.ACTION_MOVE, width * 0.6f, y + 150);
        touch(ball, MotionEvent.ACTION_UP, width * 0.6f, y + 150);
        assertEquals(width - ball.ballWidth - margin, lp.x);
        wm.removeView(ball);

        // A new ball starts where the last one was left.
        WifiCoinBallView next = new WifiCoinBallView(app);
        // The new ball reads the saved position: x at the right edge from the last snap, and y+100
        // from the first drag, since the last drag had no vertical move.
        assertEquals(width - ball.ballWidth - margin, next.getWindowLayoutParams().x);
        assertEquals(y + 100, next.getWindowLayoutParams().y);
        // Building a ball does not attach it; only addView does.
        assertFalse(next.isAttachedToWindow());
    }
}
