/*
 * Butter Knife binding for LockScreenFragment. The constructor looks up each of the nine views by
 * id and throws if any is missing or of the wrong type. It routes taps on both the home text and
 * the home icon to onHomeClick. unbind nulls every field and removes those two listeners.
 */
package com.selvirel.swtj.views.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selvirel.swtj.R;
import com.selvirel.video.qkdbase.widget.slidview.BannerSlideShowView;

public class LockScreenFragment_ViewBinding implements Unbinder {
  private LockScreenFragment target;

  /**
   * Kept so unbind can remove the listener it set on the home text.
   */
  private View tvHomeView;

  private View ivHomeView;

  @UiThread
  public LockScreenFragment_ViewBinding(final LockScreenFragment target, View source) {
    this.target = target;

    View view;
    target.mIvBg = Utils.findRequiredViewAsType(source, R.id.ivBg, "field 'mIvBg'", SimpleDraweeView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    target.mTvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'mTvDate'", TextView.class);
    target.mTvTraffic = Utils.findRequiredViewAsType(source, R.id.tvTraffic, "field 'mTvTraffic'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_home, "field 'mTvHome' and method 'onHomeClick'");
    target.mTvHome = Utils.castView(view, R.id.tv_home, "field 'mTvHome'", TextView.class);
    tvHomeView = view;
    // Butter Knife's debouncing listener ignores a tap that arrives while a previous tap is still
    // being handled, so the activity is not finished twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHomeClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_home, "field 'mIvHome' and method 'onHomeClick'");
    target.mIvHome = Utils.castView(view, R.id.iv_home, "field 'mIvHome'", ImageView.class);
    ivHomeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHomeClick(v);
      }
    });
    target.mActivity1 = Utils.findRequiredViewAsType(source, R.id.ivActivity1, "field 'mActivity1'", SimpleDraweeView.class);
    target.mActivity2 = Utils.findRequiredViewAsType(source, R.id.ivActivity2, "field 'mActivity2'", SimpleDraweeView.class);
    target.mBssvAd = Utils.findRequiredViewAsType(source, R.id.bssv_ad, "field 'mBssvAd'", BannerSlideShowView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LockScreenFragment target = this.target;
    // A second unbind fails here instead of acting on a null target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBg = null;
    target.mTvTime = null;
    target.mTvDate = null;
    target.mTvTraffic = null;
    target.mTvHome = null;
    target.mIvHome = null;
    target.mActivity1 = null;
    target.mActivity2 = null;
    target.mBssvAd = null;

    // Listeners come off after the fields are cleared, using the views saved in the constructor,
    // because the target's fields are already null.
    tvHomeView.setOnClickListener(null);
    tvHomeView = null;
    ivHomeView.setOnClickListener(null);
    ivHomeView = null;
  }
}
