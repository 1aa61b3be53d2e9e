/*
 * Butter Knife binding for GoldRushNetFragment. The constructor looks up recyclerView in the
 * inflated source by id and throws if it is missing or of the wrong type. unbind nulls the field
 * and throws if called a second time.
 */
package com.selvirel.swtj.views.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvirel.swtj.R;

public class GoldRushNetFragment_ViewBinding implements Unbinder {
  private GoldRushNetFragment target;

  @UiThread
  public GoldRushNetFragment_ViewBinding(GoldRushNetFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoldRushNetFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
