/*
 * bindViews supplies the bubble views, start shows them, and destroy blanks them and stops any
 * scheduled work.
 */
package com.selvirel.video.qkdbase.manager.bubble;

import com.selvirel.video.qkdbase.manager.bubble.widget.ICoinBubbleCollectionView;

/**
 * Hourly coin bubbles on the home header.
 */
public interface IHourCoinBubbleManager {

    void bindViews(ICoinBubbleCollectionView... views);

    void start();

    void destroy();
}
