package com.jt.wfllzs.tools;

import android.animation.ValueAnimator;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Field;

/**
 * The app's own Application as Robolectric runs it for each test (found by the Test- prefix),
 * on a phone with animations switched off (duration scale 0: animators, endless ones too, jump to
 * their end, so idling the main looper ends); each test starts with a fresh EventBus, as a new
 * process would, so pages of earlier tests get no events.
 */
public class TestWifiApplication extends WifiApplication {

    @Override
    public void onCreate() {
        ValueAnimator.setDurationScale(0f);
        try {
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
