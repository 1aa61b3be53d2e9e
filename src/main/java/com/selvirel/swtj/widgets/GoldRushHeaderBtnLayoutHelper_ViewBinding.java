/*
 * Fills the helper's two TextView fields from the source view by id, throwing if either is missing
 * or is not a TextView, and unbind sets them back to null.
 */
package com.selvirel.swtj.widgets;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvirel.swtj.R;

public class GoldRushHeaderBtnLayoutHelper_ViewBinding implements Unbinder {
  private GoldRushHeaderBtnLayoutHelper target;

  @UiThread
  public GoldRushHeaderBtnLayoutHelper_ViewBinding(GoldRushHeaderBtnLayoutHelper target,
      View source) {
    this.target = target;

    target.mTvRewardBubbleCounter = Utils.findRequiredViewAsType(source, R.id.tvRewardFloatCounter, "field 'mTvRewardBubbleCounter'", TextView.class);
    target.mTvGrantPermission = Utils.findRequiredViewAsType(source, R.id.tvGrantPermission, "field 'mTvGrantPermission'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoldRushHeaderBtnLayoutHelper target = this.target;
    // Clearing target before the fields makes a second unbind throw "Bindings already cleared".
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvRewardBubbleCounter = null;
    target.mTvGrantPermission = null;
  }
}
