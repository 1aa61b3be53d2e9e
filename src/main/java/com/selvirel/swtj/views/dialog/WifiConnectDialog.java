/*
 * Drives a connect flow for one Wi-Fi network inside a dialog, swapping one container's content
 * among connecting, password input, success and fail views, with state tracking the view on
 * screen. setWifiModel must be called before the first show, because onCreate picks the starting
 * view from the model: a connected network goes to success, saved or open networks start
 * connecting at once, and anything else asks for a password. The outcome arrives from outside
 * through onConnectResult, which switches to success or fail. Dismissing resets state and hands a
 * new Wi-Fi scan to HandleActionManager.
 */
package com.selvirel.swtj.views.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvarel.framework.router.Router;
import com.noober.background.drawable.DrawableCreator;
import com.selvirel.sdk.util.HandleActionManager;
import com.selvirel.swtj.R;
import com.selvirel.swtj.manager.WiFiHelper;
import com.selvirel.swtj.model.WifiModel;
import com.selvirel.util.ScreenUtil;
import com.selvirel.video.qkdbase.ad.AdConstants;
import com.selvirel.video.qkdbase.ad.AdManager2;
import com.selvirel.video.qkdbase.ad.widget.IAdView;
import com.selvirel.video.qkdbase.widget.dialog.base.BaseDialog;
import com.selvirel.video.qkdbase.widget.dialog.base.DialogConstraintImp;
import com.selvirel.video.qkdbase.widget.dialog.base.QKPageConfig;

import statistic.report.ReportUtil;

/**
 * wifi连接弹窗
 */
public class WifiConnectDialog extends BaseDialog {
    //初始状态
    private static final int STATE_NONE = 0;
    //连接中
    private static final int STATE_CONNECTING = 1;
    //连接成功
    private static final int STATE_SUCCESS = 2;
    //连接失败
    private static final int STATE_FAIL = 3;
    //输入密码
    private static final int STATE_INPUT = 4;

    /**
     * Holds the swapped content views; its last child from the layout is kept across swaps by
     * removeOldViews.
     */
    private FrameLayout containerLayout;
    private IAdView adView;

    private WifiModel wifiModel;


    /**
     * Read by onConnectResult and the delayed ad check to know which view is showing; reset to
     * STATE_NONE on dismiss.
     */
    private int state = STATE_NONE;

    public WifiConnectDialog(@NonNull Context context) {
        super(context, R.style.DialogTransparent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContent();
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        // Resetting state here also stops a fail-screen ad that is still waiting on its delay from
        // being loaded after dismissal.
        setOnDismissListener(dialog -> {
            state = STATE_NONE;
            HandleActionManager.getInstance().execute(() -> WiFiHelper.getInstance().startScan());
        });
    }

    private void initContent() {
        if (getContext() == null) {
            dismiss();
            return;
        }
        setContentView(R.layout.wifi_dialog_wifi_connect);
        containerLayout = findViewById(R.id.dialogRootView);
        View closeView = findViewById(R.id.ivClose);
        adView = findViewById(R.id.adView);
        closeView.setOnClickListener(v -> {
            ReportUtil.create(11004).put("action", "5").put("status", "1").report();
            dismiss();
        });
        // Without a model there is nothing to connect to, so the dialog closes right after its
        // content is set.
        if (wifiModel == null) {
            dismiss();
            return;
        }
        if (wifiModel.isConnected()) {
            showConnectSuccess();
        } else if (wifiModel.isSaved() || wifiModel.isOpen()) {
            showConnecting();
            connectWifi(null);
        } else {
            showPasswordInput();
        }
    }

    public void setWifiModel(WifiModel wifiModel) {
        this.wifiModel = wifiModel;
    }

    /**
     * 连接结果
     */
    public void onConnectResult(String ssid) {
        if (wifiModel == null) {
            dismiss();
            return;
        }
        // A matching SSID means success. Any other SSID counts as failure, except while the
        // password form is up, so a stray result does not wipe out what the user is typing.
        if (TextUtils.equals(wifiModel.getSsid(), ssid)) {
            showConnectSuccess();
        } else if (state != STATE_INPUT) {
            showConnectFail();
        }

    }

    private void connectWifi(@Nullable String password) {
        if (wifiModel == null) {
            return;
        }
        // An already connected network only triggers a rescan. A saved secured network reconnects
        // by SSID alone, and everything else, including saved open networks, connects with the
        // given password and the model's security type.
        if (wifiModel.isConnected()) {
            WiFiHelper.getInstance().startScan();
        } else if (wifiModel.isSaved() && !wifiModel.isOpen()) {
            WiFiHelper.getInstance().connectSavedWifi(wifiModel.getSsid());
        } else {
            WiFiHelper.getInstance().connectWifi(wifiModel.getSsid(), password, wifiModel.getSecurity());
        }
    }

    private void showConnecting() {
        state = STATE_CONNECTING;
        // Each show method first clears the previous state view, then inserts the new one at index
        // 0 so it sits beneath the kept last child.
        removeOldViews();
        View view = LayoutInflater.from(getContext()).inflate(R.layout.wifi_dialog_layout_connecting, containerLayout, false);
        containerLayout.addView(view, 0, createContentParams());
        ((AnimationDrawable) ((ImageView) view.findViewById(R.id.ivLoading)).getDrawable()).start();
        ((TextView) view.findViewById(R.id.tvName)).setText(wifiModel == null ? "" : wifiModel.getSsid());
        ReportUtil.create(11004).put("action", "4").put("status", "1").report();
    }

    /**
     * Kept across password forms, so reopening the input after a failure keeps the last eye
     * setting.
     */
    private boolean passwordVisible;

    private void showPasswordInput() {
        state = STATE_INPUT;
        removeOldViews();
        // Two backgrounds for the connect button, both with a 22dp corner radius: a rounded blue
        // gradient with ripple when enabled, and a flat grey when disabled.
        final float corner = ScreenUtil.dp2px(22.0f);
        Drawable bgEnabled = new DrawableCreator.Builder()
                .setCornersRadius(corner)
                .setGradientAngle(0)
                .setGradientColor(Color.parseColor("#51ABFF"), Color.parseColor("#0089FF"))
                .setRipple(true, ContextCompat.getColor(containerLayout.getContext(), R.color.ripple_color))
                .build();
        Drawable bgDisable = new DrawableCreator.Builder()
                .setCornersRadius(corner)
                .setSolidColor(Color.parseColor("#CACACA"))
                .build();
        View view = LayoutInflater.from(getContext()).inflate(R.layout.wifi_dialog_layout_connect_input, containerLayout, false);
        containerLayout.addView(view, 0, createContentParams());
        ((TextView) view.findViewById(R.id.tvName)).setText(wifiModel == null ? "" : "连接 " + wifiModel.getSsid());
        EditText etPassword = view.findViewById(R.id.etPassword);
        ImageView ivEye = view.findViewById(R.id.ivEye);
        View tvCancel = view.findViewById(R.id.tvCancel);
        View tvConnect = view.findViewById(R.id.tvConnect);
        ivEye.setOnClickListener(v -> {
            passwordVisible = !passwordVisible;
            updatePasswordView(ivEye, etPassword);
            ReportUtil.create(11004).put("action", "5").put("status", passwordVisible ? "3" : "4").report();
        });
        tvCancel.setOnClickListener(v -> {
            ReportUtil.create(11004).put("action", "5").put("status", "5").report();
            dismiss();
        });
        tvConnect.setOnClickListener(v -> {
            ReportUtil.create(11004).put("action", "5").put("status", "6").report();
            // Surrounding whitespace is trimmed before connecting. The view switches to connecting
            // first, so a later onConnectResult replaces it with success or fail.
            String pwd = etPassword.getText().toString().trim();
            showConnecting();
            connectWifi(pwd);
        });
        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The connect button is enabled only at 8 or more characters; for example, 7 typed
                // characters keep the grey disabled background.
                boolean availableInput = etPassword.getText().length() >= 8;
                tvConnect.setBackground(availableInput ? bgEnabled : bgDisable);
                tvConnect.setEnabled(etPassword.getText().length() >= 8);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Clearing the field fires onTextChanged, so the button starts out disabled and grey.
        etPassword.setText("");
        updatePasswordView(ivEye, etPassword);
        ReportUtil.create(11004).put("action", "4").put("status", "2").report();
    }

    private void updatePasswordView(ImageView ivEye, EditText etPassword) {
        ivEye.setImageResource(passwordVisible ? R.drawable.wifi_icon_password_show : R.drawable.wifi_icon_password_hide);
        etPassword.setTransformationMethod(passwordVisible ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
        // The cursor is placed at the end of the text after the transformation method is swapped.
        etPassword.setSelection(etPassword.getText().length());
    }

    private void showConnectSuccess() {
        // onConnectResult can arrive before onCreate has built the container; in that case nothing
        // is shown and state is left as is.
        if (containerLayout == null) {
            return;
        }
        state = STATE_SUCCESS;
        removeOldViews();
        View view = LayoutInflater.from(getContext()).inflate(R.layout.wifi_dialog_layout_connect_success, containerLayout, false);
        containerLayout.addView(view, 0, createContentParams());
        ((TextView) view.findViewById(R.id.tvName)).setText(wifiModel == null ? "" : wifiModel.getSsid());
        // The protect button closes this dialog before opening the protected Wi-Fi screen.
        view.findViewById(R.id.tvProtect).setOnClickListener(v -> {
            dismiss();
            ReportUtil.create(11005).put("position", "3").put("from", "2").report();
            Router.build("qkan://app/wifi_protected").go(getContext());
        });
        ReportUtil.create(11004).put("action", "4").put("status", "3").report();
    }

    private void showConnectFail() {
        if (containerLayout == null) {
            return;
        }
        state = STATE_FAIL;
        removeOldViews();
        View view = LayoutInflater.from(getContext()).inflate(R.layout.wifi_dialog_layout_connect_fail, containerLayout, false);
        containerLayout.addView(view, 0, createContentParams());
        ((TextView) view.findViewById(R.id.tvName)).setText(wifiModel == null ? "" : "Wi-Fi：" + wifiModel.getSsid());
        view.findViewById(R.id.tvInput).setOnClickListener(v -> {
            ReportUtil.create(11004).put("action", "5").put("status", "2").report();
            // Lets the user retry with a password; this sets STATE_INPUT, so later mismatched
            // results no longer replace the form.
            showPasswordInput();
        });

        // The ad loads 2 seconds after the fail view appears, and only if state is still
        // STATE_FAIL. Leaving the fail view within that time, whether to input, to success or by
        // dismissal, skips it.
        containerLayout.postDelayed(() -> {
            if (state == STATE_FAIL) {
                AdManager2.getInstance().showAd(AdConstants.AdPlot.GOLD_RUSH_DIALOG_IMG, adView);
            }
        }, 2000);
        ReportUtil.create(11004).put("action", "4").put("status", "4").report();
    }

    @NonNull
    private FrameLayout.LayoutParams createContentParams() {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void removeOldViews() {
        // Removes from the front until one child remains, e.g. [fail view, last child] becomes
        // [last child]; the layout's last child is never removed.
        while (containerLayout.getChildCount() > 1) {
            containerLayout.removeViewAt(0);
        }
    }


    @Override
    public DialogConstraintImp buildReal(Context context) {
        return null;
    }

    @Override
    public boolean checkCanShow(QKPageConfig.TargetView target) {
        return true;
    }

    @Override
    public int getPriority() {
        return 1048577;
    }
}
