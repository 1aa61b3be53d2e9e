/*
 * Looks up each of GrievanceFragment's bound views in the given root and writes it into the
 * fragment's fields. It also attaches a debounced click to the apply button that calls onApply.
 * unbind clears those fields and the listener, so the fragment holds no views afterwards.
 */
package com.selvirel.video.qkduser.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvirel.video.qkdbase.widget.AvatarLevelViewFresco;
import com.selvirel.video.qkdbase.widget.EditTextWithClear;
import com.selvirel.video.qkduser.R;

/**
 * Binds GrievanceFragment's user, punishment and reason views, and the apply click to onApply.
 */
public class GrievanceFragment_ViewBinding implements Unbinder {
  /**
   * Null once unbound, so a second unbind throws.
   */
  private GrievanceFragment target;

  /**
   * Kept so unbind can still remove the click listener after the fragment's field is cleared.
   */
  private View btnApplyView;

  @UiThread
  public GrievanceFragment_ViewBinding(GrievanceFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has another type, naming the field in
    // the message.
    target.mAlvfHeadImg = Utils.findRequiredViewAsType(source, R.id.iv_head_img, "field 'mAlvfHeadImg'", AvatarLevelViewFresco.class);
    target.mTvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'mTvNickname'", TextView.class);
    target.mTvPunishmentType = Utils.findRequiredViewAsType(source, R.id.tv_punishment_type, "field 'mTvPunishmentType'", TextView.class);
    target.mTvInfluenceTime = Utils.findRequiredViewAsType(source, R.id.tv_influence_time, "field 'mTvInfluenceTime'", TextView.class);
    target.mEtContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'mEtContent'", EditTextWithClear.class);
    view = Utils.findRequiredView(source, R.id.btn_apply, "field 'mBtnApply' and method 'onApply'");
    target.mBtnApply = Utils.castView(view, R.id.btn_apply, "field 'mBtnApply'", Button.class);
    btnApplyView = view;
    // Debouncing drops a click that comes too soon after another, so a double tap does not run
    // onApply twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onApply(p0);
      }
    });
    target.mTvContentAmount = Utils.findRequiredViewAsType(source, R.id.tv_content_amount, "field 'mTvContentAmount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GrievanceFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so the binding is marked spent before the fields are nulled.
    this.target = null;

    target.mAlvfHeadImg = null;
    target.mTvNickname = null;
    target.mTvPunishmentType = null;
    target.mTvInfluenceTime = null;
    target.mEtContent = null;
    target.mBtnApply = null;
    target.mTvContentAmount = null;

    btnApplyView.setOnClickListener(null);
    btnApplyView = null;
  }
}
