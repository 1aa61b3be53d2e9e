/*
 * Builds two unexecuted POST calls through create and params: the group list with no extra fields,
 * and an appeal that carries three string fields.
 */
package com.selvirel.sdk.reg.service;

import com.selvirel.sdk.QkdHttpService;
import com.selvirel.sdk.http.QResponse;
import com.selvirel.sdk.reg.model.RegGetListModel;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Red-envelope group calls: the group list, and the appeal against a punishment.
 */
public class RegService extends QkdHttpService {

    interface Api {
        @FormUrlEncoded @POST("reg/list")
        Call<QResponse<RegGetListModel>> regList(@FieldMap Map<String, Object> params);

        @FormUrlEncoded @POST("member/grievance")
        Call<QResponse<Object>> grievance(@FieldMap Map<String, Object> params);
    }

    public static Call<QResponse<RegGetListModel>> getRegList() {
        return create(Api.class).regList(params());
    }

    public static Call<QResponse<Object>> submitGrievance(String content, String punishmentType, String influenceTime) {
        // All three arguments are sent as given. The reply's data is typed only as Object, so only
        // its code and message have a fixed shape.
        return create(Api.class).grievance(params("content", content, "punishmentType", punishmentType, "influenceTime", influenceTime));
    }
}
