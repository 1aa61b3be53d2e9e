/*
 * Sends one heartbeat request per getHeart call and broadcasts any returned HeartModel on the
 * default EventBus as a PersonDotEvent, so subscribers to that event react to it. The shared
 * instance holds no state.
 */
package com.selvirel.video.qkdbase.service;

import android.content.Context;

import com.selvirel.sdk.QkdHttpService;
import com.selvirel.sdk.config.model.HeartModel;
import com.selvirel.sdk.http.QResponse;
import com.selvirel.video.qkdbase.event.PersonDotEvent;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Heartbeat: tells the server the app is alive and posts the reply as PersonDotEvent.
 */
public class HeartUtil {

    private static final HeartUtil INSTANCE = new HeartUtil();

    public static HeartUtil getInstance() {
        return INSTANCE;
    }

    public void getHeart(Context context) {
        QkdHttpService.account().heart(QkdHttpService.params()).enqueue(new Callback<QResponse<HeartModel>>() {
            @Override
            public void onResponse(Call<QResponse<HeartModel>> call, Response<QResponse<HeartModel>> response) {
                // Only the presence of data is checked, not a success flag; a reply without data,
                // and any failure, posts nothing.
                if (response.body() != null && response.body().getData() != null) {
                    EventBus.getDefault().post(new PersonDotEvent(response.body().getData()));
                }
            }

            @Override
            public void onFailure(Call<QResponse<HeartModel>> call, Throwable t) {
            }
        });
    }
}
