/*
 * One OkHttp client is shared by all services, and one cached Retrofit instance is built on it.
 * create rebuilds that instance whenever the base address, given a trailing slash, no longer
 * matches. The client's interceptor reports each request's status code to DomainManager, using 0
 * when no response arrives, and then returns the response or rethrows. Retrofit callbacks are
 * posted to the main looper.
 */
package com.selvirel.sdk.network;

import android.os.Handler;
import android.os.Looper;

import com.selvirel.sdk.UrlConstants;
import com.selvirel.sdk.network.domain.DomainManager;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds the OkHttp client and the Retrofit instance on the current UrlConstants.baseUrl (rebuilt when
 * the base moves). Every response, and every request that gets none, is reported to
 * DomainManager; callbacks run on the main thread.
 */
public abstract class BaseNetworkService {

    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .addInterceptor(chain -> {
                Request request = chain.request();
                Response response;
                try {
                    response = chain.proceed(request);
                } catch (IOException e) {
                    // No answer at all (refused, timed out) counts as a failure too: status 0.
                    DomainManager.getInstance().onHttpResult(0, request.url().toString());
                    throw e;
                }
                DomainManager.getInstance().onHttpResult(response.code(), request.url().toString());
                return response;
            })
            .build();

    private static Retrofit retrofit;

    /** Creates an API of the given interface on the current base address. */
    protected static synchronized <T> T create(Class<T> api) {
        // Retrofit requires a base ending in '/', so a base of x/api becomes x/api/ before it is
        // compared and built.
        String base = UrlConstants.baseUrl.endsWith("/") ? UrlConstants.baseUrl : UrlConstants.baseUrl + "/";
        // synchronized stops two threads from building and storing instances at the same time; a
        // new UrlConstants.baseUrl takes effect on the next create.
        if (retrofit == null || !retrofit.baseUrl().toString().equals(base)) {
            Handler main = new Handler(Looper.getMainLooper());
            retrofit = new Retrofit.Builder().baseUrl(base).client(CLIENT)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(main::post)
                    .build();
        }
        return retrofit.create(api);
    }
}
