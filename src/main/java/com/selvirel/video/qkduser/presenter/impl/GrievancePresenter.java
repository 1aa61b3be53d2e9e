/*
 * submitGrievance enqueues the RegService call and maps its outcome onto the view's two callbacks:
 * onApplySuccess when the body reports success, onApplyFailed otherwise.
 */
package com.selvirel.video.qkduser.presenter.impl;

import com.selvirel.sdk.http.QResponse;
import com.selvirel.sdk.reg.service.RegService;
import com.selvirel.video.qkduser.presenter.IGrievancePresenter;
import com.selvirel.video.qkduser.view.IGrievanceView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sends the appeal; the server's answer goes to the view.
 */
public class GrievancePresenter implements IGrievancePresenter {

    private final IGrievanceView view;

    public GrievancePresenter(IGrievanceView view) {
        this.view = view;
    }

    @Override
    public void submitGrievance(String content, String punishmentType, String influenceTime) {
        RegService.submitGrievance(content, punishmentType, influenceTime).enqueue(new Callback<QResponse<Object>>() {
            @Override
            public void onResponse(Call<QResponse<Object>> call, Response<QResponse<Object>> response) {
                QResponse<Object> body = response.body();
                // An HTTP success alone is not enough; the body's own isSuccess decides.
                if (body != null && body.isSuccess()) {
                    view.onApplySuccess();
                } else {
                    // A missing body, as Retrofit gives for non-2xx replies, falls back to the
                    // HTTP status message.
                    view.onApplyFailed(body != null ? body.getMessage() : response.message());
                }
            }

            @Override
            public void onFailure(Call<QResponse<Object>> call, Throwable t) {
                // Network and conversion errors land here; the message may be null.
                view.onApplyFailed(t.getMessage());
            }
        });
    }
}
