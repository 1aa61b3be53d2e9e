/*
 * Wires the views of WifiSafeCheckFragment's inflated layout into its annotated fields and later
 * clears them. The constructor looks up each id under the given source view and stores it on the
 * target. unbind drops the target and nulls every field, and it may run only once.
 */
package com.selvirel.swtj.views.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvirel.swtj.R;
import com.selvirel.swtj.widgets.ImageLoadingView;
import com.selvirel.swtj.widgets.QScrollView;
import com.selvirel.swtj.widgets.WifiCheckLinearLayout;

public class WifiSafeCheckFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind; a null value marks the binding as cleared.
   */
  private WifiSafeCheckFragment target;

  /**
   * Runs on the UI thread with the root view that must contain every id. Utils.findRequiredView
   * throws IllegalStateException naming the field when an id is missing, so a layout that drops
   * one fails here rather than at first use.
   */
  @UiThread
  public WifiSafeCheckFragment_ViewBinding(WifiSafeCheckFragment target, View source) {
    this.target = target;

    target.actionBar = Utils.findRequiredView(source, R.id.actionBar, "field 'actionBar'");
    // The AsType lookups also cast to the field's class and fail when the layout holds a different
    // view type under that id.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", QScrollView.class);
    target.ivBack = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack'");
    target.flContinue = Utils.findRequiredView(source, R.id.flContinue, "field 'flContinue'");
    target.tvContinue = Utils.findRequiredView(source, R.id.tvContinue, "field 'tvContinue'");
    target.flHeader = Utils.findRequiredView(source, R.id.flHeader, "field 'flHeader'");
    target.ivWaterLogo = Utils.findRequiredViewAsType(source, R.id.ivWaterLogo, "field 'ivWaterLogo'", ImageView.class);
    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.ivLogo, "field 'ivLogo'", ImageView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tvDesc, "field 'tvDesc'", TextView.class);
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tvTips, "field 'tvTips'", TextView.class);
    target.tvSignalLabel = Utils.findRequiredView(source, R.id.tvSignalLabel, "field 'tvSignalLabel'");
    target.llSignal = Utils.findRequiredView(source, R.id.llSignal, "field 'llSignal'");
    target.tvSignal = Utils.findRequiredViewAsType(source, R.id.tvSignal, "field 'tvSignal'", TextView.class);
    target.flCheckTitle = Utils.findRequiredView(source, R.id.flCheckTitle, "field 'flCheckTitle'");
    target.checkProgressBar = Utils.findRequiredViewAsType(source, R.id.checkProgressBar, "field 'checkProgressBar'", ImageLoadingView.class);
    target.llCheckContainer = Utils.findRequiredViewAsType(source, R.id.llCheckContainer, "field 'llCheckContainer'", WifiCheckLinearLayout.class);
    target.wifiProgressBar = Utils.findRequiredViewAsType(source, R.id.wifiProgressBar, "field 'wifiProgressBar'", ImageLoadingView.class);
    target.llWifiContainer = Utils.findRequiredViewAsType(source, R.id.llWifiContainer, "field 'llWifiContainer'", WifiCheckLinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WifiSafeCheckFragment target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field releases the views, so the fragment must not touch them after unbinding.
    target.actionBar = null;
    target.scrollView = null;
    target.ivBack = null;
    target.flContinue = null;
    target.tvContinue = null;
    target.flHeader = null;
    target.ivWaterLogo = null;
    target.ivLogo = null;
    target.tvDesc = null;
    target.tvTips = null;
    target.tvSignalLabel = null;
    target.llSignal = null;
    target.tvSignal = null;
    target.flCheckTitle = null;
    target.checkProgressBar = null;
    target.llCheckContainer = null;
    target.wifiProgressBar = null;
    target.llWifiContainer = null;
  }
}
