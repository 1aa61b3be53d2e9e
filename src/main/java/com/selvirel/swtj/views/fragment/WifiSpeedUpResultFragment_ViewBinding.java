/*
 * Binds WifiSpeedUpResultFragment's back button, ad view and success view from the source view by
 * id, and unbind sets the three fields back to null.
 */
package com.selvirel.swtj.views.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvirel.swtj.R;
import com.selvirel.video.qkdbase.ad.widget.LargeImgAdView;
import com.selvirel.video.qkdbase.widget.scan.SuccessView;

public class WifiSpeedUpResultFragment_ViewBinding implements Unbinder {
  private WifiSpeedUpResultFragment target;

  @UiThread
  public WifiSpeedUpResultFragment_ViewBinding(WifiSpeedUpResultFragment target, View source) {
    this.target = target;

    // ivBack is fetched as a plain View, so any view type with this id is accepted, while the
    // other two lookups throw if the view is missing or has a different type.
    target.ivBack = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack'");
    target.adView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'adView'", LargeImgAdView.class);
    target.successView = Utils.findRequiredViewAsType(source, R.id.successView, "field 'successView'", SuccessView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WifiSpeedUpResultFragment target = this.target;
    // Clearing target before the fields means a repeated unbind throws "Bindings already cleared"
    // rather than touching the fragment again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.adView = null;
    target.successView = null;
  }
}
