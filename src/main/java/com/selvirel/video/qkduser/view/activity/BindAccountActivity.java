/*
 * Shows a bind screen whose title and button both name the bind type taken from the intent. A tap
 * asks WithdrawService to bind that type. On success the caller gets RESULT_OK and the screen
 * closes; on failure a toast shows and the screen stays open for another try.
 */
package com.selvirel.video.qkduser.view.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.selvirel.sdk.user.WithdrawService;
import com.selvirel.sdk.user.model.WithdrawBindModel;
import com.selvirel.share.util.ToastUtil;
import com.selvirel.video.qkdbase.activity.BaseActivity;
import com.selvirel.video.qkduser.R;

/**
 * Stand-in for the phone (SMS) and WeChat bind services, which can't be had: one button binds
 * the signed-in account through the backend replacement and finishes with RESULT_OK. Route
 * bind_account; extra_bind_account_type 1 = WeChat, 2 = phone.
 */
public class BindAccountActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_account);
        // With no extra the type is 2, so a bare route opens the phone bind.
        int type = getIntent().getIntExtra("extra_bind_account_type", 2);
        ((TextView) findViewById(R.id.bind_title)).setText(type == 1 ? R.string.bind_wechat : R.string.bind_tel);
        TextView button = findViewById(R.id.bind_button);
        button.setText(type == 1 ? R.string.bind_wechat : R.string.bind_tel);
        button.setOnClickListener(v -> WithdrawService.bind(type).enqueue(new WithdrawService.Reply<WithdrawBindModel>() {
            @Override
            protected void success(WithdrawBindModel data) {
                setResult(RESULT_OK);
                finish();
            }

            @Override
            protected void failed(String msg) {
                // The screen stays open, so the caller sees a result only once a bind succeeds.
                ToastUtil.show(msg);
            }
        }));
    }
}
