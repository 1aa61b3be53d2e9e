/*
 * Takes its Context from a Fragment and gives empty member and guest info callbacks. A caller
 * overrides only the results it handles.
 */
package com.selvirel.video.qkdbase.view;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.selvirel.sdk.user.model.MemberInfo;

/**
 * The view AccountPresenter reports to, bound to a Fragment. Callers override what they need.
 */
public class AccountViewWrapper implements QBaseView {

    private final Fragment fragment;

    public AccountViewWrapper(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Context getContext() {
        // Reads the Fragment's context on every call, so this returns null once the Fragment is
        // detached and callers must check it.
        return fragment.getContext();
    }

    public void getMemberInfoSuccess(MemberInfo data) {
    }

    public void getMemberInfoFailed(int code, String msg) {
    }

    public void getGuestMemberInfoSuccess(MemberInfo data) {
    }

    public void getGuestMemberInfoFailed(int code, String msg) {
    }

    public void getGuestInfoSuccess(MemberInfo data) {
    }

    public void getGuestInfoFailed(int code, String msg) {
    }
}
