/*
 * Runs the red-packet group list, the red-packet received page and the appeal page end to end
 * against the backend from the test base. Every page is reached by following its route against the
 * Application and then building the activity from the captured intent, so routing and extras are
 * checked on the way in. Clicks are checked by the intent they start or the toast they show, and
 * await is used wherever a result arrives only after a server reply. Opened controllers are
 * destroyed after each test.
 */
package com.selvirel.bizcommon.reg;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.EditText;
import android.widget.TextView;

import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.router.IRouter;
import com.norvarel.framework.router.Router;
import com.norvarel.qu.open.QWebViewActivity;
import com.selvirel.bizcommon.reg.views.activity.RegChatActivity;
import com.selvirel.bizcommon.reg.views.activity.RegRedPacketReceivedSuccessActivity;
import com.selvirel.sdk.BackendTestBase;
import com.selvirel.sdk.QkdHttpService;
import com.selvirel.sdk.UrlConstants;
import com.selvirel.sdk.account.AccountUtil;
import com.selvirel.sdk.reg.model.RegOpenModel;
import com.selvirel.sdk.user.model.MemberInfo;
import com.selvirel.util.SpUtil;
import com.selvirel.video.common.R;
import com.selvirel.video.qkdbase.activity.FragmentContainerActivity;
import com.selvirel.video.qkdbase.manager.CoinTaskManager;
import com.selvirel.video.qkduser.view.activity.GrievanceActivity;
import com.selvirel.video.qkduser.view.activity.WithdrawActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * signIn and await come from the base class chain.
 */
public class RegAndGrievanceTest extends BackendTestBase {

    /**
     * Routes are followed against the Application, so started intents are read from its shadow
     * rather than from an activity's.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every controller built by open, so closePages can destroy them even when a test fails
     * partway.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    /** Destroys the pages so their fragments leave the EventBus and the countdown stops. */
    @After
    public void closePages() {
        for (ActivityController<?> page : opened) {
            page.destroy();
        }
    }

    /** Follows the route as the app does and starts the page it opens. */
    private <A extends Activity> A open(IRouter route, Class<A> page) {
        route.go(app);
        // The route must start exactly the expected page; otherwise the assertion fails with both
        // class names.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(page.getName(), intent.getComponent().getClassName());
        // setup drives the page through create, start and resume before the looper is idled.
        ActivityController<A> controller = Robolectric.buildActivity(page, intent).setup();
        opened.add(controller);
        A activity = controller.get();
        // Work the page posted during setup has run by the time open returns.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Pops the next intent started from the Application and checks its target; used for clicks
     * that leave the page.
     */
    private Intent started(Class<?> page) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(page.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void groupListCountsDownOpensGroupsAndReloadsOnSignInAndOut() throws Exception {
        FragmentContainerActivity activity = open(Router.build("qkan://app/fragment/red_env_group"), FragmentContainerActivity.class);
        RecyclerView list = activity.findViewById(R.id.rvReg);
        // Two groups for a signed-out user. The list fills only after the server answers, hence
        // await.
        await(() -> list.getChildCount() == 2);
        // The countdown ticks each second towards the server's next round (every 10 minutes).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        TextView countDown = list.getChildAt(0).findViewById(R.id.tv_reg_countdown);
        // The pattern allows minutes 00 to 09 and seconds 00 to 59, which fits a round at most ten
        // minutes away.
        assertTrue(countDown.getText().toString(), countDown.getText().toString().matches("0\\d:[0-5]\\d后发下一轮红包"));

        list.getChildAt(0).performClick();
        Intent chat = started(RegChatActivity.class);
        // The first group opens the chat of type 0.
        assertEquals(0, chat.getIntExtra("reg_chat_type", -1));
        assertEquals("新人红包群", chat.getStringExtra("reg_page_title"));
        activity.findViewById(R.id.tv_reg_withdraw).performClick();
        // The withdraw button opens WithdrawActivity with from set to 9.
        assertEquals("9", started(WithdrawActivity.class).getStringExtra("from"));

        // A signed-in user also gets his own group; signing out takes it away again.
        signIn();
        // Signing in adds a third row, the user's own group, at index 2.
        await(() -> list.getChildCount() == 3);
        TextView own = list.getChildAt(2).findViewById(R.id.tv_reg_title);
        assertEquals("网友" + AccountUtil.getInstance().getUserId() + "的红包群", own.getText().toString());
        AccountUtil.getInstance().logout();
        await(() -> list.getChildCount() == 2);
    }

    @Test
    public void redPacketReceivedShowsCoinsRankAndOpeners() {
        // The model travels to the page as the extra_args extra of the route.
        RegOpenModel model = JSONUtils.toObj("{addCoin:88,myCoin:{coins:24000,extCoin:1000},rank:'12',totalNum:3,totalCoin:300,"
                + "list:[{avatar:'',userName:'小红'},{avatar:'',userName:'小明'}]}", RegOpenModel.class);
        RegRedPacketReceivedSuccessActivity activity = open(Router.build("qkan://app/red_packet_received_success").with("extra_args", model),
                RegRedPacketReceivedSuccessActivity.class);
        assertEquals("88", ((TextView) activity.findViewById(R.id.tv_rp_amount)).getText().toString());
        // The balance is coins plus extCoin from the model, 24000 + 1000 = 25000, plus any extra
        // coin CoinTaskManager holds. For exactly 25000 the text reads 2.50 at 10000 coins per
        // unit.
        int coins = 25000 + (CoinTaskManager.getInstance().getExtraCoinInfo() == null ? 0 : CoinTaskManager.getInstance().getExtraCoinInfo().getExtraCoin());
        assertEquals("余额" + coins + "金币≈" + String.format(Locale.US, "%.2f", coins / 10000f) + "元",
                ((TextView) activity.findViewById(R.id.tv_rp_balance)).getText().toString());
        // The rank sits at character 6 of the tip and is coloured.
        CharSequence tips = ((TextView) activity.findViewById(R.id.tv_rp_tips)).getText();
        assertEquals("恭喜你成为第12个领取红包的人", tips.toString());
        // The first colour span must have this colour and cover 6 to 8, the two characters of 12.
        ForegroundColorSpan span = ((Spanned) tips).getSpans(0, tips.length(), ForegroundColorSpan.class)[0];
        assertEquals(0xFFF35543, span.getForegroundColor());
        assertEquals(6, ((Spanned) tips).getSpanStart(span));
        assertEquals(8, ((Spanned) tips).getSpanEnd(span));
        // Index 0 is never the shown user: with two openers it is always the second.
        assertEquals("小明", ((TextView) activity.findViewById(R.id.tv_name)).getText().toString());
        // totalNum 3 and totalCoin 300 from the model make up the list title.
        assertEquals("3人领取，共300金币", ((TextView) activity.findViewById(R.id.tv_list_title)).getText().toString());
        assertEquals(3, ((RecyclerView) activity.findViewById(R.id.frl_list)).getAdapter().getItemCount());

        activity.findViewById(R.id.tv_rp_withdraw).performClick();
        // Withdraw from this page opens WithdrawActivity with from set to 12.
        assertEquals("12", started(WithdrawActivity.class).getStringExtra("from"));
        activity.findViewById(R.id.tv_rp_add_amount).performClick();
        // The add-amount button opens a web page under the base URL the tests point at the
        // backend.
        assertEquals(UrlConstants.baseUrl + "/h5/reg_popularity.html", started(QWebViewActivity.class).getStringExtra("webview_url"));
        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
        // Lets ButterKnife's click debouncer re-enable clicks before the looper is reset.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Always the same punishment, type 3 for 7 days, so a second call targets what the first one
     * appealed.
     */
    private GrievanceActivity openAppeal() {
        return open(Router.build("qkan://app/grievance")
                .with("extra_user_punishment_type_name", "发布违规内容")
                .with("extra_user_influence_time_name", "禁言7天")
                .with("extra_user_punishment_type", 3)
                .with("extra_user_influence_time", 7), GrievanceActivity.class);
    }

    /**
     * Types the reason, taps apply, and idles the main looper so the click's posted work has run
     * before the caller checks.
     */
    private static void apply(Activity activity, String reason) {
        ((EditText) activity.findViewById(com.selvirel.video.qkduser.R.id.et_content)).setText(reason);
        activity.findViewById(com.selvirel.video.qkduser.R.id.btn_apply).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void appealIsSentOnceAndRecordedByTheServer() throws Exception {
        signIn();
        // Fetches the member info from the backend directly and caches it under key_member_info,
        // which the page's nickname is expected to come from.
        MemberInfo info = QkdHttpService.account().memberInfo(QkdHttpService.params()).execute().body().getData();
        SpUtil.putObject("key_member_info", info);
        GrievanceActivity activity = openAppeal();
        assertEquals(info.getNickname(), text(activity, com.selvirel.video.qkduser.R.id.tv_nickname));
        assertEquals("发布违规内容", text(activity, com.selvirel.video.qkduser.R.id.tv_punishment_type));
        assertEquals("禁言7天", text(activity, com.selvirel.video.qkduser.R.id.tv_influence_time));
        // The padded reason is sent; only the success toast and the finishing page are checked.
        apply(activity, "  误判了，请复核  ");
        await(activity::isFinishing);
        assertEquals("申诉成功", ShadowToast.getTextOfLatestToast());

        // The server holds the record: a second appeal against the same punishment is refused.
        GrievanceActivity again = openAppeal();
        apply(again, "再申诉一次");
        await(() -> "该处罚已申诉，请等待审核".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());
    }

    @Test
    public void reasonBoxCountsAndRefusesABlankReason() throws Exception {
        signIn();
        GrievanceActivity activity = openAppeal();
        // Nothing cached: the default nickname.
        assertEquals("上网网友", text(activity, com.selvirel.video.qkduser.R.id.tv_nickname));
        // Apply starts disabled while the box is empty.
        assertFalse(activity.findViewById(com.selvirel.video.qkduser.R.id.btn_apply).isEnabled());
        apply(activity, "   ");
        // Three spaces count as three characters: the counter uses the raw length, while the tap
        // is refused as blank.
        assertEquals("3/200", text(activity, com.selvirel.video.qkduser.R.id.tv_content_amount));
        // Any text, whitespace included, enables the button; the blank check happens on the tap.
        assertTrue(activity.findViewById(com.selvirel.video.qkduser.R.id.btn_apply).isEnabled());
        assertEquals("申诉理由不可以为空", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // The blank reason was not sent: the first real one is still accepted.
        apply(activity, "误判");
        // The counter follows the new text, now two characters.
        assertEquals("2/200", text(activity, com.selvirel.video.qkduser.R.id.tv_content_amount));
        await(activity::isFinishing);
        assertEquals("申诉成功", ShadowToast.getTextOfLatestToast());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
