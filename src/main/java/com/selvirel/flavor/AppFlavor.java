/*
 * Customises the shared BaseAppFlavor for this app. It supplies the bottom tabs, the theme, a
 * dialog text for location permission, and the bubble-counter setup from A/B values. When the app
 * starts, it downloads the bubble animation image and then registers a receiver that opens the
 * lock screen each time the screen turns off. Most other hooks simply call the base class.
 */
package com.selvirel.flavor;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.annotation.Nullable;

import com.norvarel.framework.router.Router;
import com.selvirel.flavor.bottombar.BottomTabClickListener;
import com.selvirel.flavor.bottombar.BottomTabProvider;
import com.selvirel.sdk.config.AbTestManager;
import com.selvirel.swtj.R;
import com.selvirel.swtj.widgets.bubblecounter.BubbleCountWaveAnimView;
import com.selvirel.swtj.widgets.bubblecounter.BubbleRewardAdController;
import com.selvirel.swtj.widgets.bubblecounter.GoldRushBubbleNetStatusController;
import com.selvirel.swtj.widgets.bubblecounter.core.GoldRushBubbleCountCreator;
import com.selvirel.util.ContextUtil;
import com.selvirel.video.qkdbase.common.utils.PermissionManager;
import com.selvirel.video.qkdbase.flavor.BaseAppFlavor;
import com.selvirel.video.qkdbase.util.AppDataUtil;

import java.util.List;

public class AppFlavor extends BaseAppFlavor {

    @Override
    protected void registerBottomTabs() {
        setBottomTabProvider(new BottomTabProvider());
        setBottomTabClickListener(new BottomTabClickListener());
    }

    @Nullable
    @Override
    public PermissionManager.PermissionDesc getPermissionDesc(List<String> permissionList, int requestCode) {
        // A list that holds either location permission gets this app's dialog (title, text, button
        // label and location icon). A null list or any other permission falls back to the base
        // description.
        if (permissionList != null
                && (permissionList.contains(Manifest.permission.ACCESS_COARSE_LOCATION) || permissionList.contains(Manifest.permission.ACCESS_FINE_LOCATION))) {
            return new PermissionManager.PermissionDesc()
                    .setTitle("开启定位服务权限")
                    .setDesc("扫描附近安全WI-FI列表所需")
                    .setButtonText("去开启")
                    .setIconRes(R.drawable.icon_permission_location);
        }
        return super.getPermissionDesc(permissionList, requestCode);
    }

    @Override
    public int getThemeRes(Activity activity) {
        return R.style.QkdAppTheme;
    }

    @Override
    public void onInit() {
        super.onInit();
    }

    @Override
    public void onAppStart() {
        super.onAppStart();
        // The image download is started before the lock-screen receiver is registered, and each
        // call to onAppStart registers another receiver.
        showBubbleAnim();
        registerLockScreen();
    }

    /**
     * The screen going off opens the lock screen, so it is there when the screen comes on: in a
     * task of its own, so that closing it leaves to where the user was.
     */
    private void registerLockScreen() {
        // Screen-off broadcasts only reach receivers registered in code, so the receiver is
        // registered here against the application context from ContextUtil.
        ContextUtil.getContext().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Router.build("qkan://app/gold_rush_fragment_lock_screen")
                        .flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK)
                        .go(context);
            }
        }, new IntentFilter(Intent.ACTION_SCREEN_OFF));
    }

    private void showBubbleAnim() {
        Context context = ContextUtil.getContext();
        // A null application context skips the image download rather than failing.
        if (context == null) {
            return;
        }
        BubbleCountWaveAnimView.downloadImage(context,null);
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    @Override
    public void initAppData(Context context) {
        AppDataUtil.init();
    }

    @Override
    public void initBubbleCounter(Context context) {
        // Every interval, count and coin limit is read from AbTestManager once, at init, and the
        // daily reset time is fixed at "00:00". The ad and network-status controllers are set
        // before build().
        GoldRushBubbleCountCreator
                .init(context)
                .setDefaultTimerInterval(AbTestManager.getInstance().getBubbleCounterDefaultTimerInterval())
                .setSpeedTimerInterval(AbTestManager.getInstance().getBubbleCounterSpeedTimerInterval())
                .setDefaultAddCount(AbTestManager.getInstance().getBubbleCounterDefaultAddCount()).setSpeedAddCount(AbTestManager.getInstance().getBubbleCounterSpeedAddCount())
                .setCoinMaxOnce(AbTestManager.getInstance().getBubbleCounterCoinMaxOnce()).setJumpAdDirectlyCoinCount(AbTestManager.getInstance().getBubbleCounterJumpAdDirectlyCoinCount())
                .setResetTime("00:00")
                .setAdController(new BubbleRewardAdController())
                .setNetStatusController(new GoldRushBubbleNetStatusController())
                .build();
    }
}
