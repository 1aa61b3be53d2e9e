/*
 * Sends one asynchronous list request per requestRegList call. When the reply succeeds with data,
 * it first stores the round timing in the shared RegChatDataManager, then hands the same data
 * object to the view. Nothing is cached here, so each call asks the server again.
 */
package com.selvirel.bizcommon.reg.presenter;

import com.selvirel.bizcommon.reg.manager.RegChatDataManager;
import com.selvirel.bizcommon.reg.view.IRegView;
import com.selvirel.sdk.http.QResponse;
import com.selvirel.sdk.reg.model.RegGetListModel;
import com.selvirel.sdk.reg.service.RegService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Loads the red-envelope group list; the next round's time goes to the countdown, the list to
 * the view. A failed load leaves the view as it is.
 */
public class RegPresenter {

    /**
     * Also captured by the callback, so the view stays referenced until the request finishes.
     */
    private final IRegView view;

    public RegPresenter(IRegView view) {
        this.view = view;
    }

    public void requestRegList() {
        RegService.getRegList().enqueue(new Callback<QResponse<RegGetListModel>>() {
            @Override
            public void onResponse(Call<QResponse<RegGetListModel>> call, Response<QResponse<RegGetListModel>> response) {
                QResponse<RegGetListModel> body = response.body();
                // A missing body (Retrofit gives none for a non-2xx reply), a failure flag or
                // empty data skips both steps below together.
                if (body != null && body.isSuccess() && body.getData() != null) {
                    // The timing goes to a process-wide singleton, so it outlives this presenter
                    // and its view.
                    RegChatDataManager.getInstance().setNextRound(body.getData().getNextTime(), body.getData().getInterval());
                    view.showRegList(body.getData());
                }
            }

            @Override
            public void onFailure(Call<QResponse<RegGetListModel>> call, Throwable t) {
            }
        });
    }
}
