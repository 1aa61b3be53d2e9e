/*
 * Binds WifiPopFragment's four text and image fields and its close button to views inside the
 * inflated layout. The constructor fills the fields and wires the close click. unbind clears them
 * exactly once.
 */
package com.selvirel.swtj.views.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selvirel.swtj.R;

public class WifiPopFragment_ViewBinding implements Unbinder {
  private WifiPopFragment target;

  private View closeView;

  @UiThread
  public WifiPopFragment_ViewBinding(final WifiPopFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup fails if the id is missing or has the wrong type. The string names the field for
    // that error message.
    target.mTvWifiName = Utils.findRequiredViewAsType(source, R.id.tv_wifi_name, "field 'mTvWifiName'", TextView.class);
    target.mTvWifiSignal = Utils.findRequiredViewAsType(source, R.id.tv_wifi_signal, "field 'mTvWifiSignal'", TextView.class);
    target.mTvWifiSpeed = Utils.findRequiredViewAsType(source, R.id.tv_wifi_speed, "field 'mTvWifiSpeed'", TextView.class);
    target.mSdvBg = Utils.findRequiredViewAsType(source, R.id.sdv_bg, "field 'mSdvBg'", SimpleDraweeView.class);
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'clickClose'");
    closeView = view;
    // The debouncing listener forwards the click to clickClose and filters rapid repeat taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickClose(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WifiPopFragment target = this.target;
    // A second unbind call throws, because target was nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvWifiName = null;
    target.mTvWifiSignal = null;
    target.mTvWifiSpeed = null;
    target.mSdvBg = null;

    // The listener is removed so the close view no longer refers back to the fragment.
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
