/*
 * Connects a WifiSpeedUpFragment to its layout through ButterKnife's Unbinder: the constructor
 * finds nine views in the given source view by resource id and stores them in the fragment's
 * fields, and unbind sets those fields back to null. The binding keeps the fragment only between
 * those two calls.
 */
package com.selvirel.swtj.views.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selvirel.swtj.R;
import com.selvirel.swtj.widgets.ImageLoadingView;

public class WifiSpeedUpFragment_ViewBinding implements Unbinder {
  private WifiSpeedUpFragment target;

  @UiThread
  public WifiSpeedUpFragment_ViewBinding(WifiSpeedUpFragment target, View source) {
    this.target = target;

    // Each required lookup throws if the id is not found under source or the view has another
    // type, so a layout change that drops or retypes one of these views fails here at bind time.
    target.mIvCloud = Utils.findRequiredViewAsType(source, R.id.iv_cloud, "field 'mIvCloud'", SimpleDraweeView.class);
    target.mIvLauncher = Utils.findRequiredViewAsType(source, R.id.iv_launcher, "field 'mIvLauncher'", SimpleDraweeView.class);
    target.mIvLightCircle = Utils.findRequiredViewAsType(source, R.id.iv_light_circle, "field 'mIvLightCircle'", ImageView.class);
    target.mIvRocket = Utils.findRequiredViewAsType(source, R.id.iv_rocket, "field 'mIvRocket'", SimpleDraweeView.class);
    target.mIvRocketFlame = Utils.findRequiredViewAsType(source, R.id.iv_rocket_flame, "field 'mIvRocketFlame'", SimpleDraweeView.class);
    // llSpeedup is fetched as a plain View, so any view type with this id is accepted.
    target.llSpeedup = Utils.findRequiredView(source, R.id.llSpeedup, "field 'llSpeedup'");
    target.ilv1 = Utils.findRequiredViewAsType(source, R.id.ilv1, "field 'ilv1'", ImageLoadingView.class);
    target.ilv2 = Utils.findRequiredViewAsType(source, R.id.ilv2, "field 'ilv2'", ImageLoadingView.class);
    target.ilv3 = Utils.findRequiredViewAsType(source, R.id.ilv3, "field 'ilv3'", ImageLoadingView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WifiSpeedUpFragment target = this.target;
    // Taking and clearing this.target first makes a second unbind throw instead of nulling the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvCloud = null;
    target.mIvLauncher = null;
    target.mIvLightCircle = null;
    target.mIvRocket = null;
    target.mIvRocketFlame = null;
    target.llSpeedup = null;
    target.ilv1 = null;
    target.ilv2 = null;
    target.ilv3 = null;
  }
}
