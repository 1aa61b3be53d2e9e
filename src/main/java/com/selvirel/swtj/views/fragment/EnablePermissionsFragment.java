/*
 * Shows three permissions the app asks for, each with its own button and an "enable all" button.
 * The floating-window status comes from FloatPermissionHelper. The other two come from stored
 * MmkvUtil flags, which are set only by the user's answer in a confirmation dialog. Tapping a
 * button records the type in pendingType and opens the system settings page. When the fragment
 * becomes visible again, lazyLoad shows a dialog for that type and stores the result. The "enable
 * all" flow takes pendingTypes one at a time: each success moves to the next while
 * enableAllRunning is set, and any failure or refusal ends the run.
 */
package com.selvirel.swtj.views.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.norvarel.framework.annotation.Route;
import com.norvarel.framework.core.utils.MmkvUtil;
import com.selvirel.swtj.R;
import com.selvirel.swtj.utils.GoldRushUtils;
import com.selvirel.swtj.views.dialog.PermissionStayDialog;
import com.selvirel.swtj.widgets.EnablePermissionStatusDialog;
import com.selvirel.swtj.widgets.EnablePermissionTipDialog;
import com.selvirel.video.qkdbase.base.BaseVisibleFragment;
import com.selvirel.video.qkdbase.permission.FloatPermissionHelper;
import com.selvirel.video.qkdbase.util.OpenPermissionPageUtils;
import com.selvirel.video.qkdbase.widget.dialog.base.BaseDialog;
import com.selvirel.video.qkdbase.widget.dialog.base.DialogManager;

import java.util.ArrayList;

import statistic.report.ReportUtil;

@Route("qkan://app/gold_rush_fragment_enable_permissions")
public class EnablePermissionsFragment extends BaseVisibleFragment implements View.OnClickListener {

    /**
     * Identifies which permission a settings visit or dialog concerns; TYPE_NONE means no visit is
     * awaiting a result.
     */
    private static final int TYPE_NONE = 0;
    private static final int TYPE_FLOAT_WINDOW = 1;
    private static final int TYPE_BACK_POP = 2;
    private static final int TYPE_AUTO_START = 3;

    TextView floatEnableText;
    TextView backPopEnableText;
    TextView autoStartEnableText;
    View enableAllView;

    BaseDialog currentDialog;

    /**
     * The type whose settings page was opened last; lazyLoad uses it to decide which result dialog
     * to show on return.
     */
    private int pendingType = TYPE_NONE;
    /**
     * True while the "enable all" sequence is running, so each success moves on to the next
     * missing permission.
     */
    private boolean enableAllRunning = false;
    /**
     * Rebuilt by refreshPermissionStatus in a fixed order: floating window, then back-pop, then
     * auto-start.
     */
    private ArrayList<Integer> pendingTypes = new ArrayList<>();
    /**
     * Ensures the stay dialog is shown at most once per fragment instance.
     */
    private boolean stayDialogShown;
    private PermissionStayDialog stayDialog;
    /**
     * The "from" argument, added to every report this screen sends.
     */
    private String from;

    /**
     * Combines a live floating-window check with the two stored flags; all three must be true.
     */
    public static boolean hasAllPermissions(Context context) {
        boolean hasFloatPermission = FloatPermissionHelper.hasPermission(context);
        boolean hasAutoStartPermission = MmkvUtil.getInstance().getBoolean("swtj", "key_has_autostart_permission", false);
        boolean hasBackPopPermission = MmkvUtil.getInstance().getBoolean("swtj", "key_has_backpop_permission", false);
        return hasFloatPermission && hasAutoStartPermission && hasBackPopPermission;
    }

    @Override
    public void setArguments(@Nullable Bundle args) {
        super.setArguments(args);
        // When no arguments are given, this is the empty string.
        from = getArguments() != null ? getArguments().getString("from") : "";
    }

    @Override
    protected boolean isNeedEventBus() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_enable_permissions;
    }

    @Override
    protected void initView(View baseView) {

        SimpleDraweeView draweeView = baseView.findViewById(R.id.iv_top_bg);
        draweeView.setImageURI("http://static.example/image/2021/01/26/600f7f707133a.png");

        floatEnableText = baseView.findViewById(R.id.tv_float_enable);
        backPopEnableText = baseView.findViewById(R.id.tv_back_pop_enable);
        autoStartEnableText = baseView.findViewById(R.id.tv_auto_start_enable);
        enableAllView = baseView.findViewById(R.id.tv_enable_all);

        floatEnableText.setOnClickListener(this);
        backPopEnableText.setOnClickListener(this);
        autoStartEnableText.setOnClickListener(this);
        enableAllView.setOnClickListener(this);

        View ivBack = baseView.findViewById(R.id.ivBack);
        ivBack.setOnClickListener(v-> handleBackPressed());
    }

    /**
     * Returns true when it consumed the back press by showing the stay dialog. A second press, or
     * a press when the required permissions are already held, finishes the activity and returns
     * false.
     */
    public boolean handleBackPressed(){
        if(GoldRushUtils.hasRequiredPermissions() || stayDialogShown) {
            finishActivity();
            return false;
        }

        stayDialogShown = true;
        showStayDialog();
        return true;
    }

    /**
     * Reuses one dialog instance but resets its source and callback each time. Confirm dismisses
     * it and keeps the user here, while cancel closes the activity.
     */
    private void showStayDialog(){
        if(stayDialog == null){
            stayDialog = new PermissionStayDialog(getContext());
        }
        stayDialog.setFromSource(from);
        stayDialog.setBaseDialogCallBack(new BaseDialog.BaseDialogCallBack() {
            @Override
            public void confirm() {
                if (stayDialog != null && stayDialog.isShowing()) {
                    stayDialog.dismiss();
                }
            }

            @Override
            public void cancel() {
                finishActivity();
            }
        });
        if (!stayDialog.isShowing()) {
            DialogManager.showDialog(getContext(), stayDialog);
        }
    }

    @Override
    public void lazyLoad(boolean isVisibleToUser, boolean isFirstLoad) {
        super.lazyLoad(isVisibleToUser, isFirstLoad);

        // Runs before the refresh, so returning from settings first prompts for the result of that
        // visit.
        requestPendingPermission();
        refreshPermissionStatus();
    }

    private void requestPendingPermission() {
        if (pendingType != TYPE_NONE) {
            showPermissionDialog();
        }
    }

    private void showPermissionDialog() {
        // An open status dialog blocks a second one. The floating-window tip dialog is never
        // stored in currentDialog, so it does not block.
        if (currentDialog == null || !currentDialog.isShowing()) {
            switch (pendingType) {
                case TYPE_FLOAT_WINDOW:
                    // This permission can be checked directly. If it is granted, success is
                    // recorded with no dialog. If not, a tip dialog offers to reopen settings or
                    // give up.
                    if (!FloatPermissionHelper.hasPermission(mFragmentActivity.get())) {
                        EnablePermissionTipDialog tipDialog = new EnablePermissionTipDialog(getContext(), "悬浮窗");
                        tipDialog.setBaseDialogCallBack(new BaseDialog.BaseDialogCallBack() {
                            @Override
                            public void confirm() {
                                openPermissionPage(TYPE_FLOAT_WINDOW);
                            }

                            @Override
                            public void cancel() {
                                onPermissionResult(false);
                                reportActionValue("5", false);
                            }
                        });
                        tipDialog.showReal(getContext());
                    } else {
                        onPermissionResult(true);
                        reportActionValue("5", true);
                    }
                    break;
                case TYPE_AUTO_START:
                    // Auto-start can't be queried, so the user is asked whether they enabled it.
                    // Confirm stores true; declining opens a tip dialog whose cancel stores false
                    // and ends the flow.
                    currentDialog = new EnablePermissionStatusDialog(getContext(), "自启动");
                    currentDialog.setBaseDialogCallBack(new BaseDialog.BaseDialogCallBack() {
                        @Override
                        public void confirm() {
                            MmkvUtil.getInstance().putBoolean("swtj", "key_has_autostart_permission", true);
                            onPermissionResult(true);
                            reportActionValue("4", true);
                        }

                        @Override
                        public void cancel() {
                            EnablePermissionTipDialog tipDialog = new EnablePermissionTipDialog(getContext(), "自启动");
                            tipDialog.setBaseDialogCallBack(new BaseDialog.BaseDialogCallBack() {
                                @Override
                                public void confirm() {
                                    openPermissionPage(TYPE_AUTO_START);
                                }

                                @Override
                                public void cancel() {
                                    MmkvUtil.getInstance().putBoolean("swtj", "key_has_autostart_permission", false);
                                    onPermissionResult(false);
                                    reportActionValue("4", false);
                                }
                            });
                            tipDialog.showReal(getContext());
                        }
                    });
                    currentDialog.showReal(getContext());
                    break;
                case TYPE_BACK_POP:
                    // Same confirm-then-tip flow as auto-start, stored under the back-pop flag.
                    currentDialog = new EnablePermissionStatusDialog(getContext(), "后台弹出界面");
                    currentDialog.setBaseDialogCallBack(new BaseDialog.BaseDialogCallBack() {
                        @Override
                        public void confirm() {
                            MmkvUtil.getInstance().putBoolean("swtj", "key_has_backpop_permission", true);
                            onPermissionResult(true);
                            reportActionValue("6", true);
                        }

                        @Override
                        public void cancel() {

                            EnablePermissionTipDialog tipDialog = new EnablePermissionTipDialog(getContext(), "后台弹出界面");
                            tipDialog.setBaseDialogCallBack(new BaseDialog.BaseDialogCallBack() {
                                @Override
                                public void confirm() {
                                    openPermissionPage(TYPE_BACK_POP);
                                }

                                @Override
                                public void cancel() {
                                    MmkvUtil.getInstance().putBoolean("swtj", "key_has_backpop_permission", false);
                                    onPermissionResult(false);
                                    reportActionValue("6", false);
                                }
                            });
                            tipDialog.showReal(getContext());
                        }
                    });
                    currentDialog.showReal(getContext());
                    break;
            }
        }
    }

    private void onPermissionResult(boolean success) {
        // Refreshes first, so pendingTypes already leaves out the permission just granted before
        // the next one is picked.
        refreshPermissionStatus();
        // A failure ends any "enable all" run and clears the pending visit.
        if (!success) {
            enableAllRunning = false;
            pendingType = TYPE_NONE;
            return;
        }

        if (enableAllRunning) {
            requestNextPermission();
        } else {
            pendingType = TYPE_NONE;
        }


    }

    /**
     * A granted permission disables its button and shows the done text; a missing one re-enables
     * the button and is queued in pendingTypes.
     */
    private void refreshPermissionStatus() {
        pendingTypes.clear();
        if (FloatPermissionHelper.hasPermission(mFragmentActivity.get())) {
            floatEnableText.setEnabled(false);
            floatEnableText.setText("已修复");
        } else {
            floatEnableText.setEnabled(true);
            floatEnableText.setText("立即修复");
            pendingTypes.add(TYPE_FLOAT_WINDOW);
        }

        boolean hasBackPopPermission = MmkvUtil.getInstance().getBoolean("swtj", "key_has_backpop_permission", false);
        if (hasBackPopPermission) {
            backPopEnableText.setEnabled(false);
            backPopEnableText.setText("已修复");
        } else {
            backPopEnableText.setEnabled(true);
            backPopEnableText.setText("立即修复");
            pendingTypes.add(TYPE_BACK_POP);
        }
        boolean hasAutoStartPermission = MmkvUtil.getInstance().getBoolean("swtj", "key_has_autostart_permission", false);
        if (hasAutoStartPermission) {
            autoStartEnableText.setEnabled(false);
            autoStartEnableText.setText("已修复");
        } else {
            autoStartEnableText.setEnabled(true);
            autoStartEnableText.setText("立即修复");
            pendingTypes.add(TYPE_AUTO_START);
        }

        // Hides "enable all" once nothing is left to request.
        if (pendingTypes.size() == 0) {
            enableAllView.setVisibility(View.GONE);
        } else {
            enableAllView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_float_enable) {
            openPermissionPage(TYPE_FLOAT_WINDOW);
            reportAction("2");
        } else if (id == R.id.tv_back_pop_enable) {
            openPermissionPage(TYPE_BACK_POP);
            reportAction("3");
        } else if (id == R.id.tv_auto_start_enable) {
            openPermissionPage(TYPE_AUTO_START);
            reportAction("1");
        } else if (id == R.id.tv_enable_all) {
            requestNextPermission();
            reportAction("0");
        }
    }

    private void requestNextPermission() {
        // An empty queue ends the run instead of scheduling anything.
        if (enableAllView == null || pendingTypes.size() == 0) {
            enableAllRunning = false;
            pendingType = TYPE_NONE;
        } else {
            // The 300 ms delay separates closing the previous dialog from opening the next
            // settings page. The queue is checked again inside because a refresh may have emptied
            // it in the meantime.
            enableAllView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    enableAllRunning = true;
                    if (pendingTypes.size() == 0) {
                        return;
                    }
                    // remove(0) with an int picks the by-index overload and returns the first
                    // queued type. For example, with all three missing, the floating window is
                    // requested first.
                    int firstPermission = pendingTypes.remove(0);
                    openPermissionPage(firstPermission);
                }
            }, 300);
        }
    }

    private void reportAction(String action) {
        // Sends event 11002 with the tapped action code and the source.
        ReportUtil.create(11002)
                .put("action", action)
                .put("from", from)
                .report();
    }

    private void reportActionValue(String action, boolean value) {
        // Same event with a result value, "1" for granted and "0" for refused.
        ReportUtil.create(11002)
                .put("action", action)
                .put("value", value ? "1" : "0")
                .put("from", from)
                .report();
    }

    private void openPermissionPage(int type) {
        // Set before the page opens, so that when the fragment becomes visible again, lazyLoad
        // knows which result to confirm.
        pendingType = type;
        switch (type) {
            case TYPE_BACK_POP:
                OpenPermissionPageUtils.openSettingPage(getActivity(), "back_pop", 0);
                break;
            case TYPE_FLOAT_WINDOW:
                OpenPermissionPageUtils.openFloatPermissionPage(this, 0);
                break;
            case TYPE_AUTO_START:
                OpenPermissionPageUtils.openSettingPage(getActivity(), "auto_start", 0);
                break;
        }
    }
}
