/*
 * Pauses Fresco's image pipeline while the list is settling after a fling, and resumes it on any
 * other scroll state, idle or dragging.
 */
package com.selvirel.video.qkdbase.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.facebook.drawee.backends.pipeline.Fresco;

/**
 * A RecyclerView that pauses Fresco image loading while it flings.
 */
public class FrescoRecyclerView extends RecyclerView {

    public FrescoRecyclerView(Context context) {
        this(context, null);
    }

    public FrescoRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Fresco.getImagePipeline cannot be used before Fresco is initialized, so scroll
                // changes before that do nothing.
                if (!Fresco.hasBeenInitialized()) {
                    return;
                }
                // Dragging or idle resumes the pipeline, so images load as soon as the fling
                // settles or a finger takes over.
                if (newState == SCROLL_STATE_SETTLING) {
                    Fresco.getImagePipeline().pause();
                } else {
                    Fresco.getImagePipeline().resume();
                }
            }
        });
    }
}
