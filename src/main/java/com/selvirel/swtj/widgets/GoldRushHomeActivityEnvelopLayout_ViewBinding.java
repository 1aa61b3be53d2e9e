/*
 * Assigns the activity envelope layout's seven bound fields, two images and five text views, by id
 * lookup in a source view, and nulls them on unbind. The one-argument constructor uses the layout
 * as its own source, as ButterKnife.bind(this) does.
 */
package com.selvirel.swtj.widgets;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selvirel.swtj.R;

public class GoldRushHomeActivityEnvelopLayout_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which makes a second unbind throw.
   */
  private GoldRushHomeActivityEnvelopLayout target;

  @UiThread
  public GoldRushHomeActivityEnvelopLayout_ViewBinding(GoldRushHomeActivityEnvelopLayout target) {
    this(target, target);
  }

  @UiThread
  public GoldRushHomeActivityEnvelopLayout_ViewBinding(GoldRushHomeActivityEnvelopLayout target,
      View source) {
    this.target = target;

    // Each lookup throws with the field name if the id is missing or the view has another type.
    target.mBtnBg = Utils.findRequiredViewAsType(source, R.id.ivConfirmBg, "field 'mBtnBg'", SimpleDraweeView.class);
    target.mIvConfirm = Utils.findRequiredViewAsType(source, R.id.ivConfirm, "field 'mIvConfirm'", SimpleDraweeView.class);
    target.mTvNextTime = Utils.findRequiredViewAsType(source, R.id.tvNextTime, "field 'mTvNextTime'", TextView.class);
    target.mTvTimeCDH = Utils.findRequiredViewAsType(source, R.id.tvTimeCDH, "field 'mTvTimeCDH'", TextView.class);
    target.mTvTimeCDM = Utils.findRequiredViewAsType(source, R.id.tvTimeCDM, "field 'mTvTimeCDM'", TextView.class);
    target.mTvTimeCDS = Utils.findRequiredViewAsType(source, R.id.tvTimeCDS, "field 'mTvTimeCDS'", TextView.class);
    target.mTvTimeCDMil = Utils.findRequiredViewAsType(source, R.id.tvTimeCDMil, "field 'mTvTimeCDMil'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoldRushHomeActivityEnvelopLayout target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every field drops the layout's references to its child views once unbound.
    target.mBtnBg = null;
    target.mIvConfirm = null;
    target.mTvNextTime = null;
    target.mTvTimeCDH = null;
    target.mTvTimeCDM = null;
    target.mTvTimeCDS = null;
    target.mTvTimeCDMil = null;
  }
}
