package com.jt.wfllzs.tools;

import android.animation.ValueAnimator;
import android.util.SparseArray;

import com.norvarel.framework.core.utils.ClickUtil;
import com.selvirel.swtj.manager.WiFiHelper;

import org.greenrobot.eventbus.EventBus;

import butterknife.internal.DebouncingOnClickListener;

import java.lang.reflect.Field;

/**
 * The app's own Application as Robolectric runs it for each test (found by the Test- prefix),
 * on a phone with animations switched off (duration scale 0: animators, endless ones too, jump to
 * their end, so idling the main looper ends). Each test starts as a new process would: a fresh
 * EventBus (pages of earlier tests get no events), clicks enabled and no remembered click times
 * (the test clock starts again, so an earlier test's click would read as a double click), and the
 * Wi-Fi helper, built once, listens on this Application with no listeners of earlier pages.
 */
public class TestWifiApplication extends WifiApplication {

    @Override
    public void onCreate() {
        ValueAnimator.setDurationScale(0f);
        try {
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
            Field clicks = DebouncingOnClickListener.class.getDeclaredField("enabled");
            clicks.setAccessible(true);
            clicks.set(null, true);
            Field lastClicks = ClickUtil.class.getDeclaredField("lastClickTimes");
            lastClicks.setAccessible(true);
            ((SparseArray<?>) lastClicks.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
        try {
            WiFiHelper helper = WiFiHelper.getInstance();
            for (String name : new String[]{"wifiManager", "receiver"}) {
                Field f = WiFiHelper.class.getDeclaredField(name);
                f.setAccessible(true);
                f.set(helper, null);
            }
            Field listeners = WiFiHelper.class.getDeclaredField("scanListeners");
            listeners.setAccessible(true);
            ((java.util.List<?>) listeners.get(helper)).clear();
            helper.registerReceiver();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
