package com.selvirel.swtj.manager;

import com.selvirel.video.qkdbase.manager.bubble.HourCoinBubbleManager;
import com.selvirel.video.qkdbase.manager.bubble.IHourCoinBubbleManager;
import com.selvirel.video.qkdbase.manager.bubble.widget.ICoinBubbleCollectionView;

/**
 * Singleton wrapper owning one HourCoinBubbleManager between bindViews and stop.
 */
public class BeansBubbleManager {


    public static BeansBubbleManager getInstance() {
        return Holder.INSTANCE;
    }

    private IHourCoinBubbleManager bubbleManager;

    public void bindViews(ICoinBubbleCollectionView... views){
        // Created on the first bind; later binds reuse it.
        if (bubbleManager == null) {
            bubbleManager = new HourCoinBubbleManager();
        }
        bubbleManager.bindViews(views);
    }

    public void start(){
        // Does nothing until bindViews has run.
        if (bubbleManager != null) {
            bubbleManager.start();
        }
    }

    public void stop(){
        if (bubbleManager != null) {
            bubbleManager.destroy();
            // Cleared after destroy so the next bindViews builds a fresh manager.
            bubbleManager = null;
        }
    }

    private static final class Holder {
        private static final BeansBubbleManager INSTANCE = new BeansBubbleManager();
    }

}
