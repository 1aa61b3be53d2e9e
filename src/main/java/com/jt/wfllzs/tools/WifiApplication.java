package com.jt.wfllzs.tools;

import android.app.Application;
import android.text.TextUtils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.norvarel.framework.router.Router;
import com.selvirel.flavor.AppFlavor;
import com.selvirel.sdk.QkdApi;
import com.selvirel.sdk.QkdHttpService;
import com.selvirel.sdk.TestEnvironmentUtil;
import com.selvirel.sdk.config.AbTestManager;
import com.selvirel.sdk.config.Variables;
import com.selvirel.sdk.network.domain.DomainManager;
import com.selvirel.util.ActivityTaskManager;
import com.selvirel.util.AppUtil;
import com.selvirel.util.ContextUtil;
import com.selvirel.video.qkdbase.common.lifecycle.AppLifeBroker;
import com.selvirel.video.qkdbase.common.lifecycle.AppLifeListener;
import com.selvirel.video.qkdbase.flavor.BaseAppFlavor;

/**
 * The app's start: context, lifecycle tracking, images, the cached A/B config and the API
 * domains, the server's config, the routes, then the flavor's hooks.
 */
public class WifiApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ContextUtil.init(this);
        ActivityTaskManager.init(this);
        AppLifeBroker.init(this);
        Fresco.initialize(this);
        // initBubbleCounter reads the A/B values once, so the config comes first.
        AbTestManager.getInstance().loadFromCache();
        // The API base address is a setting (UrlConstants); the domain list only moves it when
        // fail-over is on.
        DomainManager.getInstance().switchEnvironment(TestEnvironmentUtil.isTestEnvironment() ? 1 : 0, BuildConfig.DEBUG);
        DomainManager.getInstance().startDomainCheck(TextUtils.equals(AppUtil.getCurrentProcessName(), getPackageName()));
        QkdHttpService.requestBaseConfig();
        Router.init();
        AppFlavor flavor = new AppFlavor();
        flavor.onInit();
        flavor.initAppData(this);
        flavor.initBubbleCounter(this);
        flavor.onAppStart();
        Variables.initialized.set(true);
        Variables.userInfoEnabled.set(true);
        AppLifeBroker.getInstance().addListener(new AppLifeListener() {
            @Override
            public void onAppCreate() {
            }

            @Override
            public void onAppForeground() {
                Variables.isAppActive.set(true);
                // The task list: the coin-task switch and the balance, fresh at each start and return.
                QkdApi.getTaskApi().requestCoinTasks(false);
            }

            @Override
            public void onAppBackground() {
                Variables.isAppActive.set(false);
                BaseAppFlavor.get().onStop();
            }
        });
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        BaseAppFlavor.get().onTrimMemory(level);
    }
}
