/*
 * Holds the view given at construction for its whole life; onDestroy is an empty hook for
 * subclasses.
 */
package com.selvirel.video.qkdbase.load;

import com.selvirel.video.qkdbase.view.QBaseView;

/**
 * Presenter base that gets its view in the constructor.
 */
public class QBasePresenter<V extends QBaseView> {

    protected V view;

    public QBasePresenter(V view) {
        this.view = view;
    }

    public void onDestroy() {
    }
}
