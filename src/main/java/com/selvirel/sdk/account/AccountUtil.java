/*
 * Keeps no state in memory: every method reads or writes SharedPreferences directly, so any change
 * is seen at once by all callers. Being signed in means only that the stored token is non-empty.
 * The user model JSON stored beside it drives the guest check and the user id that AccountSPKey
 * builds keys from.
 */
package com.selvirel.sdk.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.norvarel.framework.core.utils.JSONUtils;
import com.selvirel.sdk.QkdHttpService;
import com.selvirel.sdk.http.QResponse;
import com.selvirel.sdk.user.model.UserModel;
import com.selvirel.util.ContextUtil;
import com.selvirel.video.qkdbase.event.LoginOrLogoutEvent;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The signed-in account, kept in SharedPreferences "account": the token and the user model.
 * login/logout post LoginOrLogoutEvent (0 / 1).
 */
public class AccountUtil {

    private static final AccountUtil INSTANCE = new AccountUtil();

    public static AccountUtil getInstance() {
        return INSTANCE;
    }

    private SharedPreferences sp() {
        // Fetched on each call rather than held.
        return ContextUtil.getContext().getSharedPreferences("account", Context.MODE_PRIVATE);
    }

    public String getToken() {
        // Empty, not null, when none is stored; isLogin treats empty as signed out.
        return sp().getString("token", "");
    }

    public boolean isLogin() {
        return !TextUtils.isEmpty(getToken());
    }

    /** A signed-in guest account (not a full member). */
    public boolean isGuest() {
        UserModel user = getUserModel();
        // A stored guest model without a token does not count as guest.
        return isLogin() && user != null && user.isGuest();
    }

    /** True while a real member login is still needed. */
    public boolean requiresLogin() {
        // For example: no token gives true, a token with a guest model gives true, and a token
        // with a member model gives false.
        return !isLogin() || isGuest();
    }

    public boolean isPersonReco() {
        // Defaults to true when never stored; nothing here writes the key.
        return sp().getBoolean("person_reco", true);
    }

    public String getUserId() {
        UserModel user = getUserModel();
        // Empty when signed out or when the model is missing, so AccountSPKey keys then end in a
        // bare underscore.
        return isLogin() && user != null ? user.getMemberId() : "";
    }

    public UserModel getUserModel() {
        return JSONUtils.toObj(sp().getString("user", null), UserModel.class);
    }

    public boolean isValid(UserModel user) {
        return user != null && !TextUtils.isEmpty(user.getMemberId());
    }

    public void updateUserModel(UserModel user) {
        // A model without a member id is dropped silently and the stored one is kept; the token is
        // never touched here.
        if (isValid(user)) {
            sp().edit().putString("user", JSONUtils.toJSON(user)).apply();
        }
    }

    public void updateGuestUserModel(UserModel user) {
        updateUserModel(user);
    }

    /** Stores a signed-in account and posts the login event. */
    public void login(UserModel user) {
        // Token and model go into one edit so they change together; apply updates memory at once
        // and writes to disk later.
        sp().edit().putString("token", user.getToken()).putString("user", JSONUtils.toJSON(user)).apply();
        EventBus.getDefault().post(new LoginOrLogoutEvent(0));
    }

    /** Ends the session on the server, forgets the account and posts the logout event. */
    public void logout() {
        // Only a signed-in account calls the server, and params() is built here, before the token
        // is removed below.
        if (isLogin()) {
            QkdHttpService.account().logout(QkdHttpService.params()).enqueue(new Callback<QResponse<Object>>() {
                @Override
                public void onResponse(Call<QResponse<Object>> call, Response<QResponse<Object>> response) {
                }

                @Override
                public void onFailure(Call<QResponse<Object>> call, Throwable t) {
                }
            });
        }
        // Cleared whether or not the server call succeeds; its reply is ignored.
        sp().edit().remove("token").remove("user").apply();
        // Posted even when nobody was signed in.
        EventBus.getDefault().post(new LoginOrLogoutEvent(1));
    }
}
