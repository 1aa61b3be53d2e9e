/*
 * Builds every request's parameter map and exposes the account and base-config endpoints. params()
 * starts from the common params, adds the caller's pairs, then encrypts or signs, and every call
 * shown here sends a map built this way. requestBaseConfig hands one reply to AbTestManager,
 * ColdStartCacheManager and the disk cache, in that order.
 */
package com.selvirel.sdk;

import com.google.gson.JsonElement;
import com.selvirel.cache.SimpleCache;
import com.selvirel.sdk.config.AbTestManager;
import com.selvirel.sdk.http.QResponse;
import com.selvirel.sdk.user.model.MemberInfo;
import com.selvirel.sdk.user.model.UserModel;
import com.selvirel.sdk.config.model.HeartModel;
import com.selvirel.sdk.util.ColdStartCacheManager;
import com.selvirel.util.ContextUtil;

import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The concrete request builder: common params plus the call's own, then signed plain params in
 * the test environment or a single qdata entry elsewhere. Also holds the account API.
 */
public class QkdHttpService extends BaseQkdHttpService {

    /**
     * Member endpoints; AccountUtil.logout sends logout with a map from params().
     */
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

    /**
     * The reply stays a raw JsonElement so each consumer parses only the keys it knows.
     */
    public interface ConfigApi {
        @FormUrlEncoded @POST("config/base")
        Call<QResponse<JsonElement>> base(@FieldMap Map<String, Object> params);
    }

    public static AccountApi account() {
        return create(AccountApi.class);
    }

    /**
     * The base config, asked for at start: the A/B values and the cold-start texts (what the code
     * reads once applies at the next start), the API domain list and its backup count, which
     * DomainManager reads at the next start. A failed or unreadable reply keeps the cached config.
     */
    public static void requestBaseConfig() {
        create(ConfigApi.class).base(params()).enqueue(new Callback<QResponse<JsonElement>>() {
            @Override
            public void onResponse(Call<QResponse<JsonElement>> call, Response<QResponse<JsonElement>> response) {
                // Null when there is no body (Retrofit gives none for a non-2xx reply), when the
                // flag reports failure, or when data is missing.
                JsonElement config = response.body() == null || !response.body().isSuccess() ? null : response.body().getData();
                // Rejecting non-objects here keeps getAsJsonObject below from throwing.
                if (config == null || !config.isJsonObject()) {
                    return;
                }
                // Both managers get the same JSON text and parse it separately.
                AbTestManager.getInstance().updateConfig(config.toString());
                ColdStartCacheManager.getInstance().updateConfig(config.toString());
                // A missing or non-array domain_config leaves the cached domain list as it was.
                JsonElement domains = config.getAsJsonObject().get("domain_config");
                if (domains != null && domains.isJsonArray()) {
                    // CopyOnWriteArrayList is Serializable, which SimpleCache.put needs; for
                    // example ["x","y"] is stored as a two-element list.
                    CopyOnWriteArrayList<String> list = new CopyOnWriteArrayList<>();
                    for (JsonElement domain : domains.getAsJsonArray()) {
                        // Each element must be a string or number; anything else makes getAsString
                        // throw, which ends this callback before the list is saved.
                        list.add(domain.getAsString());
                    }
                    // The boolean result of put is ignored, so a failed write goes unnoticed.
                    SimpleCache.get(ContextUtil.getContext()).put("key_config_domain_config", list);
                }
            }

            @Override
            public void onFailure(Call<QResponse<JsonElement>> call, Throwable t) {
            }
        });
    }

    /** Common params plus the given key/value pairs, ready to send. */
    public static Map<String, Object> params(Object... keyValues) {
        // The common params go in first, so a pair with the same key replaces the common value.
        Map<String, Object> params = buildCommonParams();
        // Pairs are read two at a time and a trailing odd key is dropped. For example, params("a",
        // 1, "b") adds only a, since at k = 2 the test 3 < 3 fails.
        for (int k = 0; k + 1 < keyValues.length; k += 2) {
            // Keys are cast to String, so a non-String key throws ClassCastException.
            params.put((String) keyValues[k], keyValues[k + 1]);
        }
        // processParams encrypts outside the test environment; there only the plain params are signed.
        return encryptOrSign(processParams(params), false, TestEnvironmentUtil.isTestEnvironment());
    }
}
