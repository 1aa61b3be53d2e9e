/*
 * Drives account flows end to end against the backend that BackendTestBase manages: sign-in
 * through the login page, member info through AccountPresenter, and heartbeats. EventBus events
 * land in one Events subscriber, which a test registers when it needs it and which is unregistered
 * after every test. Its list keeps arrival order, so the index-based asserts depend on when
 * registration happens. Replies come back as main-looper callbacks, so each wait goes through
 * await.
 */
package com.selvirel.sdk;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.selvirel.sdk.account.AccountUtil;
import com.selvirel.sdk.goldrush.service.GoldRushService;
import com.selvirel.sdk.user.model.MemberInfo;
import com.selvirel.sdk.user.model.UserModel;
import com.selvirel.swtj.utils.GoldRushUtils;
import com.selvirel.util.ContextUtil;
import com.selvirel.video.qkdbase.event.LoginOrLogoutEvent;
import com.selvirel.video.qkdbase.event.PersonDotEvent;
import com.selvirel.video.qkdbase.presenter.impl.AccountPresenter;
import com.selvirel.video.qkdbase.service.HeartUtil;
import com.selvirel.video.qkdbase.view.AccountViewWrapper;
import com.selvirel.video.qkduser.R;
import com.selvirel.video.qkduser.view.activity.LoginActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountFlowTest extends BackendTestBase {

    /**
     * Gathers both event types in one list, in posting order, so a test reads them by index and
     * casts to the type it expects at that position.
     */
    public static class Events {
        public final List<Object> got = new ArrayList<>();

        @Subscribe
        public void on(LoginOrLogoutEvent e) {
            got.add(e);
        }

        @Subscribe
        public void on(PersonDotEvent e) {
            got.add(e);
        }
    }

    private final Events events = new Events();

    /**
     * Runs after every test so the subscriber never stays on the default bus into the next test.
     */
    @After
    public void unregister() {
        EventBus.getDefault().unregister(events);
    }

    @Test
    public void signInThroughLoginActivity() throws Exception {
        // Registered before sign-in, so the login event is the first entry, at index 0.
        EventBus.getDefault().register(events);
        // A login-gated tap opens the sign-in screen through the router.
        assertTrue(GoldRushUtils.checkLoginOrGo("111", com.selvirel.swtj.R.string.jump_login_earn_money));
        // Robolectric only records the started intent, so the test builds LoginActivity itself
        // from it.
        Intent gate = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), gate.getComponent().getClassName());
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, gate).setup().get();
        activity.findViewById(R.id.account_login_button).performClick();
        // The page finishing is the sign that the login reply, delivered on the main looper, has
        // been handled.
        await(activity::isFinishing);
        assertTrue(AccountUtil.getInstance().isLogin());
        // Once logged in, the same gate returns false and starts nothing.
        assertFalse(GoldRushUtils.checkLoginOrGo("111", com.selvirel.swtj.R.string.jump_login_earn_money));
        assertFalse(AccountUtil.getInstance().getUserId().isEmpty());
        // As these asserts show, type 0 marks the login event and type 1 the logout that follows
        // it.
        assertEquals(0, ((LoginOrLogoutEvent) events.got.get(0)).type);
        AccountUtil.getInstance().logout();
        assertFalse(AccountUtil.getInstance().isLogin());
        assertEquals(1, ((LoginOrLogoutEvent) events.got.get(1)).type);
    }

    @Test
    public void memberInfoIsTheSignedInUser() throws Exception {
        UserModel user = signIn();
        // A one-element array lets the anonymous callback store the result, since a captured local
        // must be effectively final.
        MemberInfo[] got = new MemberInfo[1];
        new AccountPresenter(new AccountViewWrapper(new Fragment()) {
            @Override
            public void getMemberInfoSuccess(MemberInfo data) {
                got[0] = data;
            }
        }).getMemberInfo();
        await(() -> got[0] != null);
        assertEquals(user.getMemberId(), got[0].getMemberId());
        // The expected nickname is the fixed prefix followed by the member id, so a member id of
        // 42 gives the prefix then "42".
        assertEquals("网友" + user.getMemberId(), got[0].getNickname());
    }

    @Test
    public void heartbeatCountsNewLedgerEntries() throws Exception {
        signIn();
        // execute runs synchronously on the test thread, so the 300-coin reward is in the ledger
        // before the first heartbeat.
        assertEquals(300, GoldRushService.requestBubbleCountReward(300, 0, false).execute().body().getData().getCoinAdd());
        // Registered only after the reward, so the list holds nothing but the two heartbeats'
        // PersonDotEvents.
        EventBus.getDefault().register(events);
        HeartUtil.getInstance().getHeart(ContextUtil.getContext());
        await(() -> events.got.size() == 1);
        HeartUtil.getInstance().getHeart(ContextUtil.getContext());
        await(() -> events.got.size() == 2);
        // The first heartbeat reports one new ledger entry as its red-spot message count. The
        // second reports none, because nothing was added between the two calls.
        assertEquals(1, ((PersonDotEvent) events.got.get(0)).getHeartModel().getRedSpot().getMessage());
        assertEquals(0, ((PersonDotEvent) events.got.get(1)).getHeartModel().getRedSpot().getMessage());
    }
}
