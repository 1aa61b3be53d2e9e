/*
 * Sign-in screen where an optional title from the caller replaces the default one and the button
 * sends a login request built from the shared default params. A reply counts only when it has a
 * body, a success flag and user data. Then the account is stored and the screen closes. Otherwise
 * a toast shows the server message, the HTTP status message or the network error.
 */
package com.selvirel.video.qkduser.view.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.selvirel.sdk.QkdHttpService;
import com.selvirel.sdk.account.AccountUtil;
import com.selvirel.sdk.http.QResponse;
import com.selvirel.sdk.user.model.UserModel;
import com.selvirel.video.qkdbase.activity.BaseActivity;
import com.selvirel.video.qkduser.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Stand-in for the sign-in service: a plain screen whose one button signs this device in through
 * the backend replacement, stores the account in AccountUtil (which posts LoginOrLogoutEvent(0))
 * and finishes. Routes account_login and account_register.
 */
public class LoginActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_activity_login);
        String title = getIntent().getStringExtra("extra_login_dialog_fragment_title");
        // A null or empty title extra keeps the layout's own title.
        if (!TextUtils.isEmpty(title)) {
            ((TextView) findViewById(R.id.account_login_title)).setText(title);
        }
        findViewById(R.id.account_login_button).setOnClickListener(v -> login());
    }

    private void login() {
        QkdHttpService.account().login(QkdHttpService.params()).enqueue(new Callback<QResponse<UserModel>>() {
            @Override
            public void onResponse(Call<QResponse<UserModel>> call, Response<QResponse<UserModel>> response) {
                QResponse<UserModel> body = response.body();
                // Success needs all three checks; for example, an HTTP 200 whose body reports
                // failure goes to the else branch with the body's message.
                if (body != null && body.isSuccess() && body.getData() != null) {
                    AccountUtil.getInstance().login(body.getData());
                    finish();
                } else {
                    fail(body != null ? body.getMessage() : response.message());
                }
            }

            @Override
            public void onFailure(Call<QResponse<UserModel>> call, Throwable t) {
                fail(t.getMessage());
            }
        });
    }

    /**
     * Formats the reason into the failure string resource; the reason may be null, for example
     * when a throwable has no message.
     */
    private void fail(String msg) {
        Toast.makeText(this, getString(R.string.account_login_failed, msg), Toast.LENGTH_SHORT).show();
    }
}
