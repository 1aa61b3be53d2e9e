/*
 * Observer that also receives coin progress toward a maximum and exposes the View that displays
 * it.
 */
package com.selvirel.swtj.widgets.bubblecounter.core;

import android.view.View;

import com.selvirel.swtj.widgets.bubblecounter.observer.BubbleCounterObserver;

public interface IGoldRushBubbleCountView extends BubbleCounterObserver {

    void onCoinsUpdated(int targetCoins, int curCoins, int maxCoins);

    View getView();
}
