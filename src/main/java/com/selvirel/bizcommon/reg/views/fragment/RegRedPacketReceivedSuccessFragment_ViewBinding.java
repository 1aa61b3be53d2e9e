/*
 * Finds the openers list and wires the back button to the fragment's onBackClick at construction.
 * unbind clears the list field and detaches the click listener, so the button no longer reaches
 * the fragment.
 */
package com.selvirel.bizcommon.reg.views.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvirel.video.common.R;
import com.selvirel.video.qkdbase.widget.FrescoRecyclerView;

/**
 * Binds the openers list and the back click of RegRedPacketReceivedSuccessFragment.
 */
public class RegRedPacketReceivedSuccessFragment_ViewBinding implements Unbinder {
  private RegRedPacketReceivedSuccessFragment target;

  /**
   * Kept only so unbind can remove the listener set on it.
   */
  private View ivBackView;

  @UiThread
  public RegRedPacketReceivedSuccessFragment_ViewBinding(RegRedPacketReceivedSuccessFragment target, View source) {
    this.target = target;

    target.mFrlList = Utils.findRequiredViewAsType(source, R.id.frl_list, "field 'mFrlList'", FrescoRecyclerView.class);
    ivBackView = Utils.findRequiredView(source, R.id.iv_back, "method 'onBackClick'");
    // The debouncing listener ignores repeat clicks in quick succession, so a double tap calls
    // onBackClick once.
    ivBackView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RegRedPacketReceivedSuccessFragment target = this.target;
    // A second unbind throws because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFrlList = null;
    // Removing the listener drops its reference to the fragment held through the captured target.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
