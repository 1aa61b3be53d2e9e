/*
 * Shared base for tests that need the local Backend, which it stops after every test. Its helpers
 * step Robolectric's main looper in frame-sized slices. await polls a condition while advancing
 * the clock, and idle moves time forward. The sign-in helpers either drive LoginActivity or log in
 * straight through the account API. closeRewardAd finds the dialog on screen, checks its label and
 * taps its second child.
 */
package com.selvirel.sdk;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jt.wfllzs.tools.TestWifiApplication;
import com.selvirel.sdk.account.AccountUtil;
import com.selvirel.sdk.user.model.UserModel;
import com.selvirel.video.qkduser.view.activity.LoginActivity;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Tests against the backend replacement, which the test Application starts for each test (as the
 * app's own start needs it); stopped after the test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTestBase {

    /** Waiting moves the clock a frame: with paused frames a pending layout holds other posts until then. */
    protected static final Duration FRAME = Duration.ofMillis(20);

    /** A fresh backend replacement (it reads its settings again), the app pointed at it. */
    protected static void startBackend() throws Exception {
        TestWifiApplication.startBackend();
    }

    @After
    public void stopBackend() {
        // Runs after every subclass test, so a backend a test restarted through startBackend is
        // stopped here too.
        Backend.stop();
    }

    /** Runs the main looper until the condition holds (callbacks arrive there). */
    protected static void await(BooleanSupplier done) throws InterruptedException {
        // At most 500 rounds of a 10 ms real sleep plus one 20 ms frame, which is about 5 s of
        // wall time and 10 s of looper time. The sleep gives network threads time to reply, and
        // idling runs the callbacks they post.
        for (int k = 0; k < 500 && !done.getAsBoolean(); k++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(FRAME);
        }
        // Checking once more after the loop makes a timeout fail here, not at some later assert.
        assertTrue(done.getAsBoolean());
    }

    /** Moves the clock a frame at a time, so a pending layout does not hold timers and posts back. */
    public static void idle(long millis) {
        // Advances in 20 ms slices with the last one shortened, so idle(50) moves 20, 20, then 10
        // ms.
        for (long t = 0; t < millis; t += FRAME.toMillis()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(FRAME.toMillis(), millis - t)));
        }
    }

    /** The reward video on screen (the ad stand-in's 广告 page) is watched and closed with its 关闭 button. */
    public static void closeRewardAd() {
        // Idles first so a dialog shown from a posted task is already on screen.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad != null && ad.isShowing());
        // The ad page is the first child of the dialog's content frame; its child 0 is the label
        // checked next and child 1 is the close button.
        ViewGroup page = (ViewGroup) ((ViewGroup) ad.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("广告", ((TextView) page.getChildAt(0)).getText().toString());
        page.getChildAt(1).performClick();
        // Runs what the close click posted, so the caller sees the dialog's aftermath.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The user signs in on the login page that the app opened last (its button signs this phone in). */
    protected static void signInOnLoginPage() throws Exception {
        // Consumes the next started intent, so this must run before anything else starts an
        // activity after the login page opened.
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        LoginActivity page = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        page.findViewById(com.selvirel.video.qkduser.R.id.account_login_button).performClick();
        await(page::isFinishing);
    }

    /** Signs a new account in on the backend replacement and stores it as the app's login. */
    protected static UserModel signIn() throws Exception {
        // The login call runs synchronously with the common params, so the user is stored as the
        // app's login before this method returns.
        UserModel user = QkdHttpService.account().login(QkdHttpService.params()).execute().body().getData();
        AccountUtil.getInstance().login(user);
        return user;
    }

    /**
     * Builds a UserModel from chosen JSON fields, letting a test log in without calling the
     * backend.
     */
    protected static UserModel user(String json) {
        return new Gson().fromJson(json, UserModel.class);
    }
}
