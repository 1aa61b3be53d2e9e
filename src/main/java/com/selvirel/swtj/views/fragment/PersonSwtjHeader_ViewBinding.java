/*
 * Links PersonSwtjHeader to its layout. It looks up each required view by ID, casts it and stores
 * it in the header's fields, then attaches click listeners that forward to onUserClick,
 * onWithdrawClick or onSettingClick. A reference to every clickable view is kept so that unbind
 * can detach the listeners and clear the header's fields. It must run after the layout is
 * inflated, because a missing view makes the lookup throw.
 */
package com.selvirel.swtj.views.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selvirel.swtj.R;

public class PersonSwtjHeader_ViewBinding implements Unbinder {

    /**
     * The header being bound; unbind sets it to null, which marks the binding as cleared.
     */
    private PersonSwtjHeader target;

    /**
     * Kept only so unbind can remove the listeners; my_coin_layout, my_money_layout and setting
     * have no matching field on the header.
     */
    private View personIconImgView;
    private View personNameView;
    private View memberIdView;
    private View todayCoinView;
    private View myCoinLayoutView;
    private View myMoneyLayoutView;
    private View settingView;

    @UiThread
    public PersonSwtjHeader_ViewBinding(PersonSwtjHeader target) {
        this(target, target);
    }

    @UiThread
    public PersonSwtjHeader_ViewBinding(PersonSwtjHeader target, View source) {
        this.target = target;

        View view;
        // The description names both the field and the method, so a failed lookup reports what
        // needed the view.
        view = Utils.findRequiredView(source, R.id.person_icon_img, "field 'mIconImg' and method 'onUserClick'");
        target.mIconImg = Utils.castView(view, R.id.person_icon_img, "field 'mIconImg'", SimpleDraweeView.class);
        personIconImgView = view;
        // DebouncingOnClickListener drops rapid repeated clicks, so a double tap does not open
        // login or withdrawal twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onUserClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.person_name_tv, "field 'mNameTv' and method 'onUserClick'");
        target.mNameTv = Utils.castView(view, R.id.person_name_tv, "field 'mNameTv'", TextView.class);
        personNameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onUserClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_member_id, "field 'mTvMemberId' and method 'onUserClick'");
        target.mTvMemberId = Utils.castView(view, R.id.tv_member_id, "field 'mTvMemberId'", TextView.class);
        memberIdView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onUserClick(clickedView);
            }
        });
        target.mCoinTextView = Utils.findRequiredViewAsType(source, R.id.my_coin, "field 'mCoinTextView'", TextView.class);
        target.mCoinValueTextView = Utils.findRequiredViewAsType(source, R.id.my_money, "field 'mCoinValueTextView'", TextView.class);
        view = Utils.findRequiredView(source, R.id.today_coin, "field 'mTodayCoinTextView' and method 'onWithdrawClick'");
        target.mTodayCoinTextView = Utils.castView(view, R.id.today_coin, "field 'mTodayCoinTextView'", TextView.class);
        todayCoinView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onWithdrawClick(clickedView);
            }
        });
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.ad_menus, "field 'recyclerView'", RecyclerView.class);
        // Bound only for its click; its ID is also what onWithdrawClick compares to choose the
        // report source.
        view = Utils.findRequiredView(source, R.id.my_coin_layout, "method 'onWithdrawClick'");
        myCoinLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onWithdrawClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.my_money_layout, "method 'onWithdrawClick'");
        myMoneyLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onWithdrawClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.setting, "method 'onSettingClick'");
        settingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onSettingClick(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PersonSwtjHeader target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIconImg = null;
        target.mNameTv = null;
        target.mTvMemberId = null;
        target.mCoinTextView = null;
        target.mCoinValueTextView = null;
        target.mTodayCoinTextView = null;
        target.recyclerView = null;

        // Removing the listeners drops the anonymous classes that hold the header, so these views
        // no longer reference it.
        personIconImgView.setOnClickListener(null);
        personIconImgView = null;
        personNameView.setOnClickListener(null);
        personNameView = null;
        memberIdView.setOnClickListener(null);
        memberIdView = null;
        todayCoinView.setOnClickListener(null);
        todayCoinView = null;
        myCoinLayoutView.setOnClickListener(null);
        myCoinLayoutView = null;
        myMoneyLayoutView.setOnClickListener(null);
        myMoneyLayoutView = null;
        settingView.setOnClickListener(null);
        settingView = null;
    }
}
