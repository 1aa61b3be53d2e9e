/*
 * Ties a presenter's lifetime to the fragment. createPresenter may return null, in which case no
 * attach or detach happens.
 */
package com.selvirel.video.qkdbase.base;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.selvirel.video.qkdbase.load.MBasePresenter;

/**
 * A BaseFragment with a presenter: created and attached in onCreate (before initView and
 * initData), detached in onDestroy.
 */
public abstract class MBaseFragment extends BaseFragment {

    protected MBasePresenter presenter;

    protected abstract MBasePresenter createPresenter();

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(@Nullable Bundle bundle) {
        presenter = createPresenter();
        if (presenter != null) {
            // Attached before super.onCreate, so code run by the base onCreate can use it.
            presenter.attachView(this);
        }
        super.onCreate(bundle);
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            // Detached before super.onDestroy tears the fragment down.
            presenter.detachView();
        }
        super.onDestroy();
    }
}
