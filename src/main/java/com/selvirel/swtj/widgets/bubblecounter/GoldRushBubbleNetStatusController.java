/*
 * Resumes the registered bubble counter when a network change event reports one of two states, and
 * pauses it for any other state. It does nothing when no counter is registered or the event is
 * null.
 */
package com.selvirel.swtj.widgets.bubblecounter;

import com.selvirel.swtj.widgets.bubblecounter.core.GoldRushBubbleCountCreator;
import com.selvirel.swtj.widgets.bubblecounter.core.IBubbleCounter;
import com.selvirel.swtj.widgets.bubblecounter.core.NetStatusController;
import com.selvirel.video.qkdbase.event.NetWorkChangeEvent;

public class GoldRushBubbleNetStatusController extends NetStatusController {
    @Override
    public void onNetStateChanged(NetWorkChangeEvent netWorkChangeEvent) {

        IBubbleCounter counter = GoldRushBubbleCountCreator.getBubbleCounter();
        if (counter == null || netWorkChangeEvent == null) {
            return;
        }
        int event = netWorkChangeEvent.getState();
        // 1003 和 1001 为可用网络状态
        if (event == 1003 || event == 1001) {
            counter.resumeCounting();
        } else {
            // For the gold-rush counter, pausing also queues a progress save.
            counter.pauseBubble();
        }
    }
}
