/*
 * Listens for network change events on the EventBus and passes each change of state to the
 * subclass's onNetStateChanged on the main thread. Call register before use and unregister when
 * done, because EventBus rejects registering the same subscriber twice.
 */
package com.selvirel.swtj.widgets.bubblecounter.core;

import com.selvirel.video.qkdbase.event.NetWorkChangeEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class NetStatusController {

    private int currentState = 0;

    public void register() {
        EventBus.getDefault().register(this);
    }

    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * 收到网络变化的回调
     *
     * @param event 网络变化事件类
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetWorkChangeEvent(NetWorkChangeEvent event) {
        if (event == null) {
            return;
        }
        // currentState starts at 0, so events whose state is 0 are dropped here, as are repeats.
        if (currentState == event.getState()) {
            return;
        }
        // Because the state is updated before the callback, a repeat event posted from inside
        // onNetStateChanged is dropped.
        currentState = event.getState();
        onNetStateChanged(event);
    }

    public abstract void onNetStateChanged(NetWorkChangeEvent event);

}
