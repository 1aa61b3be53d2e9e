/*
 * Wraps six withdraw endpoints as static factories that return unexecuted Retrofit calls, created
 * on the current base address with form fields from params. Reply is the callback side. It turns
 * each outcome into exactly one success call with the data or one failed call with a message.
 * Callers subclass Reply and pass it to enqueue.
 */
package com.selvirel.sdk.user;

import com.selvirel.sdk.QkdHttpService;
import com.selvirel.sdk.http.QResponse;
import com.selvirel.sdk.user.model.BigPackageResponse;
import com.selvirel.sdk.user.model.TaskProgressModel;
import com.selvirel.sdk.user.model.WithdrawBindModel;
import com.selvirel.sdk.user.model.WithdrawResultModel;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Withdraw calls (signed-in user): the bind state and binding, a SKU withdrawal paid from the
 * coins, the large-reward package, its unlock-task progress and its step withdrawal.
 */
public class WithdrawService extends QkdHttpService {

    interface Api {
        @FormUrlEncoded @POST("withdraw/page_info")
        Call<QResponse<WithdrawBindModel>> pageInfo(@FieldMap Map<String, Object> params);

        @FormUrlEncoded @POST("withdraw/bind")
        Call<QResponse<WithdrawBindModel>> bind(@FieldMap Map<String, Object> params);

        @FormUrlEncoded @POST("withdraw/apply")
        Call<QResponse<WithdrawResultModel>> apply(@FieldMap Map<String, Object> params);

        @FormUrlEncoded @POST("withdraw/big_package")
        Call<QResponse<BigPackageResponse.BigPackageModel>> bigPackage(@FieldMap Map<String, Object> params);

        @FormUrlEncoded @POST("withdraw/big_package/task")
        Call<QResponse<TaskProgressModel>> bigPackageTask(@FieldMap Map<String, Object> params);

        @FormUrlEncoded @POST("withdraw/big_package/withdraw")
        Call<QResponse<WithdrawResultModel>> bigPackageWithdraw(@FieldMap Map<String, Object> params);
    }

    public static Call<QResponse<WithdrawBindModel>> getPageInfo() {
        return create(Api.class).pageInfo(params());
    }

    /** type: 1 WeChat, 2 phone. */
    public static Call<QResponse<WithdrawBindModel>> bind(int type) {
        return create(Api.class).bind(params("type", type));
    }

    /**
     * skuId is sent as an int here, while the big-package calls below take it as a String.
     */
    public static Call<QResponse<WithdrawResultModel>> withdraw(int skuId) {
        return create(Api.class).apply(params("skuId", skuId));
    }

    public static Call<QResponse<BigPackageResponse.BigPackageModel>> getBigPackage() {
        return create(Api.class).bigPackage(params());
    }

    /** One reward video of the step's unlock task was watched. */
    public static Call<QResponse<TaskProgressModel>> addTaskProgress(String skuId) {
        return create(Api.class).bigPackageTask(params("skuId", skuId));
    }

    public static Call<QResponse<WithdrawResultModel>> withdrawStep(String skuId, String taskParam) {
        return create(Api.class).bigPackageWithdraw(params("skuId", skuId, "taskParam", taskParam));
    }

    /** Splits a reply into success(data) and failed(message); failures do nothing unless overridden. */
    public abstract static class Reply<T> implements Callback<QResponse<T>> {

        protected abstract void success(T data);

        protected void failed(String msg) {
        }

        @Override
        public void onResponse(Call<QResponse<T>> call, Response<QResponse<T>> response) {
            QResponse<T> body = response.body();
            // success runs whenever code is 0, even when data is null, so implementations must
            // handle a null argument.
            if (body != null && body.isSuccess()) {
                success(body.getData());
            } else {
                // When there is no body, as on a non-2xx reply, the HTTP reason phrase is passed
                // instead.
                failed(body != null ? body.getMessage() : response.message());
            }
        }

        @Override
        public void onFailure(Call<QResponse<T>> call, Throwable t) {
            // Transport failures take the same failed path; the throwable's message may be null.
            failed(t.getMessage());
        }
    }
}
