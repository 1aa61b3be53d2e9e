/*
 * Connects the helper's three annotated view fields to views inside a source view and later clears
 * them. The constructor looks each one up by id and type. unbind nulls the fields and drops its
 * helper reference, so a second unbind throws IllegalStateException.
 */
package com.selvirel.swtj.widgets;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvirel.swtj.R;

public class GoldRushHomeBalanceHelper_ViewBinding implements Unbinder {
    private GoldRushHomeBalanceHelper helper;

    @UiThread
    public GoldRushHomeBalanceHelper_ViewBinding(GoldRushHomeBalanceHelper target, View source) {
        helper = target;
        // A missing view or one of the wrong type makes the lookup throw, with the field named in
        // the message.
        target.mTopContainer = Utils.findRequiredViewAsType(source, R.id.llTopContainer, "field 'mTopContainer'", LinearLayout.class);
        target.mTvBalance = Utils.findRequiredViewAsType(source, R.id.tvBalance, "field 'mTvBalance'", TextView.class);
        target.mTvConvert = Utils.findRequiredViewAsType(source, R.id.tvConvert, "field 'mTvConvert'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GoldRushHomeBalanceHelper target = helper;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        helper = null;
        target.mTopContainer = null;
        target.mTvBalance = null;
        target.mTvConvert = null;
    }
}
