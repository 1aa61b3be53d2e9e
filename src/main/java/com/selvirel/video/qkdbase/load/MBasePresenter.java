/*
 * Holds a view reference from attachView until detachView sets it back to null; isViewAttached
 * tells whether one is currently held.
 */
package com.selvirel.video.qkdbase.load;

/**
 * Presenter base for MBaseFragment: the view is attached after creation and detached on destroy.
 */
public class MBasePresenter<V> {

    protected V view;

    public void attachView(V view) {
        this.view = view;
    }

    public void detachView() {
        view = null;
    }

    public V getView() {
        return view;
    }

    public boolean isViewAttached() {
        return view != null;
    }
}
