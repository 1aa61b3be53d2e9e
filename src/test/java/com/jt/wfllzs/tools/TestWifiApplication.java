package com.jt.wfllzs.tools;

import android.animation.ValueAnimator;
import android.util.SparseArray;

import com.norvarel.framework.core.utils.ClickUtil;
import com.selvirel.sdk.UrlConstants;
import com.selvirel.swtj.manager.WiFiHelper;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.List;

import backend.Backend;

import butterknife.internal.DebouncingOnClickListener;

/**
 * The app's own Application as Robolectric runs it for each test (found by the Test- prefix),
 * on a phone with animations switched off (duration scale 0: animators, endless ones too, jump to
 * their end, so idling the main looper ends). Each test starts as a new process would: a fresh
 * EventBus (pages of earlier tests get no events), clicks enabled and no remembered click times
 * (the test clock starts again, so an earlier test's click would read as a double click), and the
 * Wi-Fi helper, built once, listens on this Application with no listeners of earlier pages. The
 * backend replacement is started fresh on a free loopback port before the app's own start.
 */
public class TestWifiApplication extends WifiApplication {

    @Override
    public void onCreate() {
        // The backend replacement runs on this machine before the app starts.
        try {
            UrlConstants.i = "http://localhost:" + Backend.start(0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        ValueAnimator.setDurationScale(0f);
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        ReflectionHelpers.<SparseArray<?>>getStaticField(ClickUtil.class, "lastClickTimes").clear();
        super.onCreate();
        WiFiHelper helper = WiFiHelper.getInstance();
        ReflectionHelpers.setField(helper, "wifiManager", null);
        ReflectionHelpers.setField(helper, "receiver", null);
        ReflectionHelpers.<List<?>>getField(helper, "scanListeners").clear();
        helper.registerReceiver();
    }
}
