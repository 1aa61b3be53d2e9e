/*
 * Holds one hour-coin bubble manager for the app. bindViews creates it on the first call and hands
 * it the views, start runs it, and stop destroys and drops it so the next bindViews builds a fresh
 * one. Calling start before any bindViews, or after stop, does nothing.
 */
package com.selvirel.swtj.manager;

import com.selvirel.swtj.R;
import com.selvirel.swtj.utils.GoldRushUtils;
import com.selvirel.video.qkdbase.manager.bubble.HourCoinBubbleManager;
import com.selvirel.video.qkdbase.manager.bubble.IHourCoinBubbleManager;
import com.selvirel.video.qkdbase.manager.bubble.widget.ICoinBubbleCollectionView;

public class BeansBubbleManager {


    public static BeansBubbleManager getInstance() {
        return Holder.INSTANCE;
    }

    private IHourCoinBubbleManager bubbleManager;

    public void bindViews(ICoinBubbleCollectionView... views){
        if (bubbleManager == null) {
            bubbleManager = new HourCoinBubbleManager() {
                @Override
                protected boolean canCollect() {
                    // The header's login gate, as for its other taps.
                    return !GoldRushUtils.checkLoginOrGo("111", R.string.jump_login_earn_money);
                }
            };
        }
        // Repeated calls rebind the same manager to the new views.
        bubbleManager.bindViews(views);
    }

    public void start(){
        if (bubbleManager != null) {
            bubbleManager.start();
        }
    }

    public void stop(){
        if (bubbleManager != null) {
            bubbleManager.destroy();
            bubbleManager = null;
        }
    }

    private static final class Holder {
        private static final BeansBubbleManager INSTANCE = new BeansBubbleManager();
    }

}
