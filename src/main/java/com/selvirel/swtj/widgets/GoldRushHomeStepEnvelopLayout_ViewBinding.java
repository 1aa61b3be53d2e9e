/*
 * Assigns GoldRushHomeStepEnvelopLayout's RecyclerView and coin TextView from views found by id in
 * a source view, failing if either is absent, and clears them again on unbind.
 */
package com.selvirel.swtj.widgets;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvirel.swtj.R;

public class GoldRushHomeStepEnvelopLayout_ViewBinding implements Unbinder {
  private GoldRushHomeStepEnvelopLayout target;

  @UiThread
  public GoldRushHomeStepEnvelopLayout_ViewBinding(GoldRushHomeStepEnvelopLayout target) {
    // The layout itself is the view searched for the children.
    this(target, target);
  }

  @UiThread
  public GoldRushHomeStepEnvelopLayout_ViewBinding(GoldRushHomeStepEnvelopLayout target,
      View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mTvTotalGotCoins = Utils.findRequiredViewAsType(source, R.id.tvCoinCount, "field 'mTvTotalGotCoins'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoldRushHomeStepEnvelopLayout target = this.target;
    // unbind works once; a second call throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mTvTotalGotCoins = null;
  }
}
