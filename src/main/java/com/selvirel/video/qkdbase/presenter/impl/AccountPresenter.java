/*
 * Fires one of three asynchronous account calls and routes the outcome to the matching success or
 * failure method of the AccountViewWrapper given at construction. Each call builds an anonymous
 * Reply that only names which pair of view methods to use. Reply turns Retrofit's two callbacks
 * into that pair. The presenter keeps no state besides the view, so calls may overlap and each
 * answers on its own.
 */
package com.selvirel.video.qkdbase.presenter.impl;

import com.selvirel.sdk.QkdHttpService;
import com.selvirel.sdk.http.QResponse;
import com.selvirel.sdk.user.model.MemberInfo;
import com.selvirel.video.qkdbase.presenter.IAccountPresenter;
import com.selvirel.video.qkdbase.view.AccountViewWrapper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Member info requests; results go to the wrapper on the main thread.
 */
public class AccountPresenter implements IAccountPresenter {

    private final AccountViewWrapper view;

    public AccountPresenter(AccountViewWrapper view) {
        this.view = view;
    }

    @Override
    public void getMemberInfo() {
        QkdHttpService.account().memberInfo(QkdHttpService.params()).enqueue(new Reply() {
            void success(MemberInfo data) { view.getMemberInfoSuccess(data); }
            void failed(int code, String msg) { view.getMemberInfoFailed(code, msg); }
        });
    }

    @Override
    public void getGuestMemberInfo() {
        QkdHttpService.account().guestMemberInfo(QkdHttpService.params()).enqueue(new Reply() {
            void success(MemberInfo data) { view.getGuestMemberInfoSuccess(data); }
            void failed(int code, String msg) { view.getGuestMemberInfoFailed(code, msg); }
        });
    }

    @Override
    public void getGuestInfo() {
        QkdHttpService.account().guestInfo(QkdHttpService.params()).enqueue(new Reply() {
            void success(MemberInfo data) { view.getGuestInfoSuccess(data); }
            void failed(int code, String msg) { view.getGuestInfoFailed(code, msg); }
        });
    }

    private abstract static class Reply implements Callback<QResponse<MemberInfo>> {
        abstract void success(MemberInfo data);

        abstract void failed(int code, String msg);

        @Override
        public void onResponse(Call<QResponse<MemberInfo>> call, Response<QResponse<MemberInfo>> response) {
            QResponse<MemberInfo> body = response.body();
            // Success needs both a parsed body and the body's own success flag. An HTTP error with
            // no body goes to failed with the HTTP status code and message instead.
            if (body != null && body.isSuccess()) {
                success(body.getData());
            } else {
                failed(body != null ? body.getCode() : response.code(), body != null ? body.getMessage() : response.message());
            }
        }

        @Override
        public void onFailure(Call<QResponse<MemberInfo>> call, Throwable t) {
            // Transport errors such as no network use code -1; the message comes from the
            // throwable and may be null.
            failed(-1, t.getMessage());
        }
    }
}
