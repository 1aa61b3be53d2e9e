/*
 * Builds the four gold-rush POST calls on an Api instance made by create for each call, with form
 * fields made by params. The calls are returned unexecuted, so callers choose enqueue or execute.
 * Each reply is parsed into a QResponse around its own model.
 */
package com.selvirel.sdk.goldrush.service;

import com.selvirel.sdk.QkdHttpService;
import com.selvirel.sdk.goldrush.model.GoldRushBubbleCountRewardModel;
import com.selvirel.sdk.goldrush.model.GoldRushHomeActivityEnvModel;
import com.selvirel.sdk.goldrush.model.GoldRushStepEnvelopModel;
import com.selvirel.sdk.goldrush.model.GoldRushStepEnvelopRewardModel;
import com.selvirel.sdk.http.QResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Gold-rush calls: the day's bubble progress and milestones, bubble coin claims, milestone claims,
 * the activity envelope's next round.
 */
public class GoldRushService extends QkdHttpService {

    /**
     * Retrofit reads these annotations: each method posts the map's entries as form-encoded fields
     * to a path relative to the current base address.
     */
    interface Api {
        @FormUrlEncoded @POST("goldrush/step_envelop")
        Call<QResponse<GoldRushStepEnvelopModel>> stepEnvelop(@FieldMap Map<String, Object> params);

        @FormUrlEncoded @POST("goldrush/bubble_reward")
        Call<QResponse<GoldRushBubbleCountRewardModel>> bubbleReward(@FieldMap Map<String, Object> params);

        @FormUrlEncoded @POST("goldrush/step_reward")
        Call<QResponse<GoldRushStepEnvelopRewardModel>> stepReward(@FieldMap Map<String, Object> params);

        @FormUrlEncoded @POST("goldrush/activity_env")
        Call<QResponse<GoldRushHomeActivityEnvModel>> activityEnv(@FieldMap Map<String, Object> params);
    }

    public static Call<QResponse<GoldRushStepEnvelopModel>> getStepEnvelop() {
        return create(Api.class).stepEnvelop(params());
    }

    public static Call<QResponse<GoldRushBubbleCountRewardModel>> requestBubbleCountReward(int count, int step, boolean fallbackToGlobal) {
        // The boolean goes out as 1 or 0, for example true becomes fallbackToGlobal=1, while count
        // and step are sent as given.
        return create(Api.class).bubbleReward(params("count", count, "step", step, "fallbackToGlobal", fallbackToGlobal ? 1 : 0));
    }

    /** Claims the milestone rewardId of today's step envelope. */
    public static Call<QResponse<GoldRushStepEnvelopRewardModel>> claimReward(int rewardId) {
        return create(Api.class).stepReward(params("rewardId", rewardId));
    }

    public static Call<QResponse<GoldRushHomeActivityEnvModel>> getActivityEnv() {
        return create(Api.class).activityEnv(params());
    }
}
