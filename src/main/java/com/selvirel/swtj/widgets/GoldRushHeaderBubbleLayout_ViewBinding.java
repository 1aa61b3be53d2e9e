/*
 * Assigns the header layout's seven bound view fields by looking up each id in a source view, and
 * clears them on unbind. ButterKnife.bind in the layout builds it with the layout as both target
 * and source, so every lookup searches the layout's own inflated tree.
 */
package com.selvirel.swtj.widgets;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.selvirel.swtj.R;
import com.selvirel.video.qkdbase.manager.bubble.widget.ICoinBubbleCollectionView;

public class GoldRushHeaderBubbleLayout_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the bindings as cleared.
   */
  private GoldRushHeaderBubbleLayout target;

  @UiThread
  public GoldRushHeaderBubbleLayout_ViewBinding(GoldRushHeaderBubbleLayout target) {
    this(target, target);
  }

  @UiThread
  public GoldRushHeaderBubbleLayout_ViewBinding(GoldRushHeaderBubbleLayout target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field when the id is missing or the view has
    // another type, so a layout change surfaces at bind time.
    target.mIvCoinBurst = Utils.findRequiredViewAsType(source, R.id.ivCoinBurst, "field 'mIvCoinBurst'", SimpleDraweeView.class);
    target.mIvHighLight = Utils.findRequiredViewAsType(source, R.id.ivHighLightAnim, "field 'mIvHighLight'", ImageView.class);
    target.mIvSpread = Utils.findRequiredViewAsType(source, R.id.lavSpread, "field 'mIvSpread'", LottieAnimationView.class);
    target.mBubbleView1 = Utils.findRequiredViewAsType(source, R.id.coinBubble1, "field 'mBubbleView1'", ICoinBubbleCollectionView.class);
    target.mBubbleView2 = Utils.findRequiredViewAsType(source, R.id.coinBubble2, "field 'mBubbleView2'", ICoinBubbleCollectionView.class);
    target.mBubbleView3 = Utils.findRequiredViewAsType(source, R.id.coinBubble3, "field 'mBubbleView3'", ICoinBubbleCollectionView.class);
    target.mBubbleView4 = Utils.findRequiredViewAsType(source, R.id.coinBubble4, "field 'mBubbleView4'", ICoinBubbleCollectionView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoldRushHeaderBubbleLayout target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvCoinBurst = null;
    target.mIvHighLight = null;
    target.mIvSpread = null;
    target.mBubbleView1 = null;
    target.mBubbleView2 = null;
    target.mBubbleView3 = null;
    target.mBubbleView4 = null;
  }
}
