/*
 * Connects RegFragment's three view fields to the inflated layout when constructed and nulls them
 * again in unbind. Construct it once the layout exists, and unbind exactly once when the views go
 * away.
 */
package com.selvirel.bizcommon.reg.views.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvirel.video.common.R;

/**
 * Binds RegFragment's top spacer, group list and withdraw button.
 */
public class RegFragment_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind; a null here is how a second unbind is detected.
   */
  private RegFragment target;

  @UiThread
  public RegFragment_ViewBinding(RegFragment target, View source) {
    this.target = target;

    // Throws if the id is absent from source; the quoted text names the field in that error.
    target.regTop = Utils.findRequiredView(source, R.id.reg_top, "field 'regTop'");
    // Also casts to the given class, and fails if the view found is of another type.
    target.rvReg = Utils.findRequiredViewAsType(source, R.id.rvReg, "field 'rvReg'", RecyclerView.class);
    target.tvWithDraw = Utils.findRequiredViewAsType(source, R.id.tv_reg_withdraw, "field 'tvWithDraw'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegFragment target = this.target;
    // A second unbind throws here because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.regTop = null;
    target.rvReg = null;
    target.tvWithDraw = null;
  }
}
