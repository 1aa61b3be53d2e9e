/*
 * Connects the fragment's ivBack view to its onBackClick handler through a debouncing listener,
 * and undoes that wiring in unbind. The constructor fails early if the view is missing, and unbind
 * may be called only once.
 */
package com.selvirel.swtj.views.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvirel.swtj.R;

/**
 * Binds the ivBack click to WifiCheckDoneFragment.onBackClick.
 */
public class WifiCheckDoneFragment_ViewBinding implements Unbinder {
  private WifiCheckDoneFragment target;

  private View ivBackView;

  @UiThread
  public WifiCheckDoneFragment_ViewBinding(WifiCheckDoneFragment target, View source) {
    this.target = target;

    // findRequiredView throws if ivBack is absent from the layout. The description text names the
    // method in that error.
    ivBackView = Utils.findRequiredView(source, R.id.ivBack, "method 'onBackClick'");
    ivBackView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws because target has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;


    // The listener is removed so the view no longer holds the fragment after unbinding.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
