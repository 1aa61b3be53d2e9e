/*
 * Binds WifiProtectedFragment's back-button field to the ivBack view. unbind nulls it and throws
 * if it is called twice.
 */
package com.selvirel.swtj.views.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvirel.swtj.R;

public class WifiProtectedFragment_ViewBinding implements Unbinder {
  private WifiProtectedFragment target;

  @UiThread
  public WifiProtectedFragment_ViewBinding(WifiProtectedFragment target, View source) {
    this.target = target;

    // The view is bound as a plain View, with no type cast, and it is required, so a missing id
    // fails here.
    target.ivBack = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack'");
  }

  @Override
  @CallSuper
  public void unbind() {
    WifiProtectedFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
  }
}
