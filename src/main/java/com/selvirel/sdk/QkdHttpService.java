package com.selvirel.sdk;

import com.selvirel.sdk.http.QResponse;
import com.selvirel.sdk.user.model.MemberInfo;
import com.selvirel.sdk.user.model.UserModel;
import com.selvirel.sdk.config.model.HeartModel;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The concrete request builder: common params plus the call's own, then signed plain params in
 * the test environment or a single qdata entry elsewhere. Also holds the account API.
 */
public class QkdHttpService extends BaseQkdHttpService {

    public interface AccountApi {
        @FormUrlEncoded @POST("member/login")
        Call<QResponse<UserModel>> login(@FieldMap Map<String, Object> params);

        @FormUrlEncoded @POST("member/logout")
        Call<QResponse<Object>> logout(@FieldMap Map<String, Object> params);

        @FormUrlEncoded @POST("member/info")
        Call<QResponse<MemberInfo>> memberInfo(@FieldMap Map<String, Object> params);

        @FormUrlEncoded @POST("member/guest_member_info")
        Call<QResponse<MemberInfo>> guestMemberInfo(@FieldMap Map<String, Object> params);

        @FormUrlEncoded @POST("member/guest_info")
        Call<QResponse<MemberInfo>> guestInfo(@FieldMap Map<String, Object> params);

        @FormUrlEncoded @POST("heart")
        Call<QResponse<HeartModel>> heart(@FieldMap Map<String, Object> params);
    }

    public static AccountApi account() {
        return create(AccountApi.class);
    }

    /** Common params plus the given key/value pairs, ready to send. */
    public static Map<String, Object> params(Object... keyValues) {
        Map<String, Object> params = buildCommonParams();
        for (int k = 0; k + 1 < keyValues.length; k += 2) {
            params.put((String) keyValues[k], keyValues[k + 1]);
        }
        // processParams encrypts outside the test environment; there only the plain params are signed.
        return encryptOrSign(processParams(params), false, TestEnvironmentUtil.isTestEnvironment());
    }
}
