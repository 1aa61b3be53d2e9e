package com.selvirel.video.qkdbase.manager.bubble.widget;

import android.view.View;

/**
 * One hourly coin bubble.
 */
public interface ICoinBubbleCollectionView {

    /** Shows the bubble with its coins, or hides it when coin is 0; a tap runs onCollect. */
    void setCoin(int coin, View.OnClickListener onCollect);
}
