/*
 * Decides whether to show the counter guide bubble, using an MMKV flag that persists across
 * launches. Once register has been called, a GoldRushCounterGuideEvent on the EventBus switches
 * the bottom tab to the gold-rush home tab and posts true to the observable flag. The UI is
 * expected to observe getShowGuide and call markGuideShown once the bubble is displayed, which
 * suppresses every later post.
 */
package com.selvirel.swtj.model;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.norvarel.framework.core.utils.MmkvUtil;
import com.selvirel.sdk.goldrush.model.GoldRushCounterGuideEvent;
import com.selvirel.video.qkdbase.widget.bottomtab.BottomTabManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 引导气泡视图model
 */

public class GoldRushGuideVM extends ViewModel {

    public static final String KEY_BUBBLE_COUNTER_GUIDE = "key_bubble_counter_guide";

    private MutableLiveData<Boolean> showGuideLiveData = new MutableLiveData<>();

    public LiveData<Boolean> getShowGuide() {
        return showGuideLiveData;
    }

    /**
     * Must be called explicitly, since the constructor does not subscribe; the isRegistered check
     * lets repeated calls pass without error.
     */
    public void register() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void unregister() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // EventBus keeps a strong reference to subscribers, so unregistering here stops a cleared
        // ViewModel from still receiving guide events.
        unregister();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showGuide(GoldRushCounterGuideEvent event) {
        if (event != null) {
            // Switches tabs only when needed, then checks the flag, so the guide is posted while
            // the gold-rush home tab is current.
            if (!BottomTabManager.getInstance().isTab("goldrush_home")) {
                BottomTabManager.getInstance().checkBottomTab("goldrush_home");
            }
            postGuideIfNeeded();
        }
    }

    public void postGuideIfNeeded() {
        if (shouldShowGuide()) {
            // postValue may run from any thread; only true is ever posted, so observers never
            // receive a hide signal from this class.
            showGuideLiveData.postValue(true);
        }
    }

    public boolean shouldShowGuide() {
        boolean markedTip = MmkvUtil.getInstance().getBoolean(KEY_BUBBLE_COUNTER_GUIDE, false);
        return !markedTip;
    }

    public void markGuideShown() {
        MmkvUtil.getInstance().putBoolean(KEY_BUBBLE_COUNTER_GUIDE, true);
    }
}
