/*
 * Wraps the app's start in a reset of process-wide state, reached through reflection, before
 * WifiApplication.onCreate runs. onCreate starts the backend and then start. restart repeats only
 * start, after unregistering every lifecycle callback and receiver recorded since the last start.
 * The overridden register and unregister methods keep those two lists. The lists tell restart what
 * the previous start left behind, and they tell start whether the Wi-Fi helper's receiver is
 * already registered here.
 */
package com.jt.wfllzs.tools;

import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.SparseArray;

import com.norvarel.framework.core.utils.ClickUtil;
import com.selvirel.cache.SimpleCache;
import com.selvirel.sdk.UrlConstants;
import com.selvirel.sdk.config.Variables;
import com.selvirel.sdk.network.domain.DomainManager;
import com.selvirel.swtj.manager.WiFiHelper;
import com.selvirel.util.ActivityTaskManager;
import com.selvirel.video.qkdbase.common.lifecycle.AppLifeBroker;
import com.selvirel.video.qkdbase.manager.CoinTaskManager;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import backend.Backend;
import butterknife.internal.DebouncingOnClickListener;

/**
 * The app's own Application as Robolectric runs it for each test (found by the Test- prefix),
 * on a phone with animations switched off (duration scale 0: animators, endless ones too, jump to
 * their end, so idling the main looper ends). Each test starts as a new process would: a fresh
 * EventBus (pages of earlier tests get no events), clicks enabled and no remembered click times
 * (the test clock starts again, so an earlier test's click would read as a double click), no
 * pages, app-life listeners, domain manager, disk cache or task list of an earlier start, and the
 * Wi-Fi helper, built once, listens on this Application with no listeners of earlier pages. A
 * fresh backend replacement is started before the app's own start, on a loopback port free at the
 * first test.
 */
public class TestWifiApplication extends WifiApplication {

    /**
     * Static, so it survives across Application instances. It starts at 0 and then holds whatever
     * Backend.start returned, which later starts pass back in.
     */
    private static int port;
    /**
     * Every lifecycle callback registered since the last start, so restart can unregister them.
     */
    private final List<ActivityLifecycleCallbacks> callbacks = new ArrayList<>();
    /**
     * Receivers registered since the last start and not yet unregistered.
     */
    private final List<BroadcastReceiver> receivers = new ArrayList<>();

    /** A fresh backend replacement (it reads its settings again) on its port, the app pointed at it. */
    public static void startBackend() throws IOException {
        // Backend.start receives the previous port and returns the one it uses, and the app's base
        // URL is pointed at that port.
        port = Backend.start(port);
        UrlConstants.baseUrl = "http://localhost:" + port;
    }

    @Override
    public void onCreate() {
        try {
            startBackend();
        } catch (IOException e) {
            // A backend that cannot start fails the Application's creation, and with it the test,
            // instead of letting the app call an unset address.
            throw new IllegalStateException(e);
        }
        start();
    }

    /**
     * The app started again, as a new process after the last one ended (its pages are gone): the
     * stored data and the backend replacement stay, the last start's callbacks and receivers go.
     */
    public void restart() {
        // super is called directly so the overrides below do not change the lists while they are
        // iterated; the lists are cleared afterwards.
        for (ActivityLifecycleCallbacks callback : callbacks) {
            super.unregisterActivityLifecycleCallbacks(callback);
        }
        for (BroadcastReceiver receiver : receivers) {
            super.unregisterReceiver(receiver);
        }
        callbacks.clear();
        receivers.clear();
        start();
    }

    private void start() {
        // The base address setting; the domain list may move it.
        UrlConstants.baseUrl = "http://localhost:" + port;
        // Set before super.onCreate, so animators the app starts are already affected.
        ValueAnimator.setDurationScale(0f);
        // With the default instance cleared, EventBus.getDefault builds a new bus on its next
        // call.
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        ReflectionHelpers.<SparseArray<?>>getStaticField(ClickUtil.class, "lastClickTimes").clear();
        ReflectionHelpers.<List<?>>getField(AppLifeBroker.getInstance(), "listeners").clear();
        // The broker's counters go back to their starting values along with its listener list.
        ReflectionHelpers.setField(AppLifeBroker.getInstance(), "startedCount", 0);
        ReflectionHelpers.setField(AppLifeBroker.getInstance(), "created", false);
        ReflectionHelpers.<List<?>>getStaticField(ActivityTaskManager.class, "activities").clear();
        ReflectionHelpers.setStaticField(ActivityTaskManager.class, "startedCount", 0);
        Variables.isAppActive.set(false);
        ReflectionHelpers.setStaticField(DomainManager.class, "instance", null);
        ReflectionHelpers.setStaticField(SimpleCache.class, "instance", null);
        // Coins and the task model are cleared on the shared manager instance, because that
        // singleton outlives each Application.
        ReflectionHelpers.setField(CoinTaskManager.getInstance(), "coinTasksModel", null);
        ReflectionHelpers.setField(CoinTaskManager.getInstance(), "coin", 0);
        // Runs the app's own start with all of the above reset; anything it registers goes through
        // the overrides below and is recorded.
        super.onCreate();
        WiFiHelper helper = WiFiHelper.getInstance();
        // The helper's receiver is kept only when it is in this Application's current list.
        // Otherwise the helper's manager, receiver and listeners are dropped and its receiver is
        // registered again here.
        if (!receivers.contains(ReflectionHelpers.<BroadcastReceiver>getField(helper, "receiver"))) {
            ReflectionHelpers.setField(helper, "wifiManager", null);
            ReflectionHelpers.setField(helper, "receiver", null);
            ReflectionHelpers.<List<?>>getField(helper, "scanListeners").clear();
            helper.registerReceiver();
        }
    }

    @Override
    public void registerActivityLifecycleCallbacks(ActivityLifecycleCallbacks callback) {
        // Recorded before delegating, so restart can remove it later.
        callbacks.add(callback);
        super.registerActivityLifecycleCallbacks(callback);
    }

    @Override
    public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        receivers.add(receiver);
        return super.registerReceiver(receiver, filter);
    }

    @Override
    public void unregisterReceiver(BroadcastReceiver receiver) {
        // Removed from the list, so restart does not unregister this receiver a second time.
        receivers.remove(receiver);
        super.unregisterReceiver(receiver);
    }
}
