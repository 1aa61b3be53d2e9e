/*
 * Binds a LargeRewardWithdrawFragment to its inflated layout. The constructor looks up each
 * required view in source by id, stores it in the matching field of target, and routes clicks on
 * tv_commit through a debouncing listener to target.onClick. unbind must follow the constructor
 * and may run only once. It nulls every field the constructor set and detaches the click listener,
 * so the fragment no longer holds views of a destroyed layout.
 */
package com.selvirel.video.qkduser.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvirel.video.qkdbase.widget.switchbutton.SwitchButton;
import com.selvirel.video.qkduser.R;
import com.selvirel.video.qkduser.widget.WithdrawGoodsItemView;

/**
 * Wires LargeRewardWithdrawFragment's fields to the layout's views by id and binds the tv_commit
 * click to onClick. Every binding is required.
 */
public class LargeRewardWithdrawFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind. A null value means the bindings were already
   * released, which unbind treats as an error.
   */
  private LargeRewardWithdrawFragment target;

  /**
   * Kept so unbind can remove the click listener it installed; the target's tvCommit field holds
   * the same view.
   */
  private View tvCommitView;

  @UiThread
  public LargeRewardWithdrawFragment_ViewBinding(final LargeRewardWithdrawFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field when the id is absent from
    // source or the view has another type, so a layout missing any of these ids cannot be bound at
    // all.
    target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'tvAmount'", TextView.class);
    target.tvCoinCount = Utils.findRequiredViewAsType(source, R.id.tv_coin_count, "field 'tvCoinCount'", TextView.class);
    target.rvTask = Utils.findRequiredViewAsType(source, R.id.rv_task, "field 'rvTask'", RecyclerView.class);
    target.svList = Utils.findRequiredViewAsType(source, R.id.sv_list, "field 'svList'", NestedScrollView.class);
    target.tvRuleTips = Utils.findRequiredViewAsType(source, R.id.tv_rule_tips, "field 'tvRuleTips'", TextView.class);
    target.viewGoodsItem = Utils.findRequiredViewAsType(source, R.id.viewGoodsItem, "field 'viewGoodsItem'", WithdrawGoodsItemView.class);
    target.mTlTransAdView = Utils.findRequiredViewAsType(source, R.id.tl_trans_ad_view, "field 'mTlTransAdView'", FrameLayout.class);
    target.layoutTaskProgress = Utils.findRequiredViewAsType(source, R.id.layout_task_progress, "field 'layoutTaskProgress'", LinearLayout.class);
    target.mPlTransAdView = Utils.findRequiredViewAsType(source, R.id.pl_trans_ad_view, "field 'mPlTransAdView'", FrameLayout.class);
    // The view is looked up once and then cast, because it serves both the tvCommit field and the
    // onClick handler; the description string names both in any failure message.
    tvCommitView = Utils.findRequiredView(source, R.id.tv_commit, "field 'tvCommit' and method 'onClick'");
    target.tvCommit = Utils.castView(tvCommitView, R.id.tv_commit, "field 'tvCommit'", TextView.class);
    // DebouncingOnClickListener ignores further clicks until the main thread has run the re-enable
    // it posts, so a fast double tap on commit reaches onClick once.
    tvCommitView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvRule = Utils.findRequiredViewAsType(source, R.id.tv_rule, "field 'tvRule'", TextView.class);
    target.tvWithdrawRemind = Utils.findRequiredViewAsType(source, R.id.tv_withdraw_remind, "field 'tvWithdrawRemind'", TextView.class);
    target.calendarReminder = Utils.findRequiredViewAsType(source, R.id.calendar_reminder, "field 'calendarReminder'", SwitchButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LargeRewardWithdrawFragment target = this.target;
    // A second call finds target already null and throws, so each binding must be unbound exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAmount = null;
    target.tvCoinCount = null;
    target.rvTask = null;
    target.svList = null;
    target.tvRuleTips = null;
    target.viewGoodsItem = null;
    target.mTlTransAdView = null;
    target.layoutTaskProgress = null;
    target.mPlTransAdView = null;
    target.tvCommit = null;
    target.tvRule = null;
    target.tvWithdrawRemind = null;
    target.calendarReminder = null;

    // Removing the listener drops the anonymous class, and with it the captured target, which
    // would otherwise stay reachable through the view after unbind.
    tvCommitView.setOnClickListener(null);
    tvCommitView = null;
  }
}
