/*
 * Binds GoldRushHomeFragment's two @BindView fields to views found by id in the inflated layout,
 * and clears them again on unbind.
 */
package com.selvirel.swtj.views.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvirel.swtj.R;
import com.selvirel.util.widget.smartrefreshlayout.SmartRefreshLayout;

public class GoldRushHomeFragment_ViewBinding implements Unbinder {
  private GoldRushHomeFragment target;

  @UiThread
  public GoldRushHomeFragment_ViewBinding(GoldRushHomeFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view has another type, and the
    // quoted field name goes into that message.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mLayoutPersonContent = Utils.findRequiredViewAsType(source, R.id.layout_person_content, "field 'mLayoutPersonContent'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoldRushHomeFragment target = this.target;
    // target is set to null before the fields are cleared, so a second unbind throws instead of
    // running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.mLayoutPersonContent = null;
  }
}
