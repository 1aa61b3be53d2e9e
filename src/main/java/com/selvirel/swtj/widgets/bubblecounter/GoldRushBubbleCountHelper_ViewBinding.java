/*
 * Copies eight views out of a source layout into GoldRushBubbleCountHelper fields when the binding
 * is constructed, and unbind clears those same fields and drops the helper reference. Each lookup
 * goes through Butter Knife's Utils.findRequiredViewAsType, which throws when an id is absent or
 * the view has another type, naming the field from the description string passed with it.
 */
package com.selvirel.swtj.widgets.bubblecounter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selvirel.swtj.R;

public class GoldRushBubbleCountHelper_ViewBinding implements Unbinder {
  private GoldRushBubbleCountHelper target;

  @UiThread
  public GoldRushBubbleCountHelper_ViewBinding(GoldRushBubbleCountHelper target, View source) {
    this.target = target;

    target.mWaveAnimView = Utils.findRequiredViewAsType(source, R.id.viewWave, "field 'mWaveAnimView'", BubbleCountWaveAnimView.class);
    target.mTvTips = Utils.findRequiredViewAsType(source, R.id.tvTips, "field 'mTvTips'", TextView.class);
    target.mLlCoinContainer = Utils.findRequiredViewAsType(source, R.id.llCoinContainer, "field 'mLlCoinContainer'", LinearLayout.class);
    target.mIvCoin = Utils.findRequiredViewAsType(source, R.id.ivCoin, "field 'mIvCoin'", ImageView.class);
    target.mTvCoinCount = Utils.findRequiredViewAsType(source, R.id.tvCoinCount, "field 'mTvCoinCount'", TextView.class);
    target.mIvNetType = Utils.findRequiredViewAsType(source, R.id.ivNetType, "field 'mIvNetType'", ImageView.class);
    target.mTvNetType = Utils.findRequiredViewAsType(source, R.id.tvNetType, "field 'mTvNetType'", TextView.class);
    target.mIvRing = Utils.findRequiredViewAsType(source, R.id.ivRing, "field 'mIvRing'", SimpleDraweeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoldRushBubbleCountHelper target = this.target;
    // The target is nulled on the first unbind, so a second call fails here instead of doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every bound field releases the helper's hold on views from the layout it was bound
    // to.
    target.mWaveAnimView = null;
    target.mTvTips = null;
    target.mLlCoinContainer = null;
    target.mIvCoin = null;
    target.mTvCoinCount = null;
    target.mIvNetType = null;
    target.mTvNetType = null;
    target.mIvRing = null;
  }
}
