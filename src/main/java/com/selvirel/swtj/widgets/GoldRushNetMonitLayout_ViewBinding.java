/*
 * Binds the panel's eight annotated view fields by looking up each ID under a source view, and
 * sets them back to null on unbind. The one-argument constructor uses the panel itself as the
 * source. unbind works only once; a second call throws IllegalStateException.
 */
package com.selvirel.swtj.widgets;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvirel.swtj.R;

public class GoldRushNetMonitLayout_ViewBinding implements Unbinder {
  private GoldRushNetMonitLayout target;

  @UiThread
  public GoldRushNetMonitLayout_ViewBinding(GoldRushNetMonitLayout target) {
    this(target, target);
  }

  @UiThread
  public GoldRushNetMonitLayout_ViewBinding(GoldRushNetMonitLayout target, View source) {
    this.target = target;

    // Each lookup throws if the ID is absent or the view has a different type, and the quoted text
    // names the field in that error.
    target.mLlTraffic = Utils.findRequiredViewAsType(source, R.id.llTraffic, "field 'mLlTraffic'", LinearLayout.class);
    target.mLlWifi = Utils.findRequiredViewAsType(source, R.id.llWifi, "field 'mLlWifi'", LinearLayout.class);
    target.mLlProtect = Utils.findRequiredViewAsType(source, R.id.llProtect, "field 'mLlProtect'", LinearLayout.class);
    target.mTvTraffic = Utils.findRequiredViewAsType(source, R.id.tvTraffic, "field 'mTvTraffic'", TextView.class);
    target.mTvWifi = Utils.findRequiredViewAsType(source, R.id.tvWifi, "field 'mTvWifi'", TextView.class);
    target.mTvProtect = Utils.findRequiredViewAsType(source, R.id.tvProtect, "field 'mTvProtect'", TextView.class);
    target.mTvGrant = Utils.findRequiredViewAsType(source, R.id.tvGrant, "field 'mTvGrant'", TextView.class);
    target.mLlCoverContainer = Utils.findRequiredViewAsType(source, R.id.llCoverContainer, "field 'mLlCoverContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoldRushNetMonitLayout target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind call fail at the check above.
    this.target = null;

    target.mLlTraffic = null;
    target.mLlWifi = null;
    target.mLlProtect = null;
    target.mTvTraffic = null;
    target.mTvWifi = null;
    target.mTvProtect = null;
    target.mTvGrant = null;
    target.mLlCoverContainer = null;
  }
}
