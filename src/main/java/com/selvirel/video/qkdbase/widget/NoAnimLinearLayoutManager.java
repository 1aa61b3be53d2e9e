/*
 * A LinearLayoutManager with the default vertical orientation. It clears the RecyclerView's item
 * animator when attached and turns off predictive animations, so list changes appear at once.
 */
package com.selvirel.video.qkdbase.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * A vertical LinearLayoutManager whose RecyclerView runs no item animations.
 */
public class NoAnimLinearLayoutManager extends LinearLayoutManager {

    public NoAnimLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        view.setItemAnimator(null);
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        return false;
    }
}
