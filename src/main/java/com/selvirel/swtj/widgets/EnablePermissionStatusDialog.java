/*
 * Shows a dialog asking whether the named permission has been turned on. Its positive and negative
 * buttons report to the dialog callback and then close it. The content view is inflated and wired
 * in the constructor, so the dialog can be shown as soon as it is created.
 */
package com.selvirel.swtj.widgets;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.selvirel.swtj.R;
import com.selvirel.video.qkdbase.widget.dialog.base.BaseDialog;
import com.selvirel.video.qkdbase.widget.dialog.base.DialogConstraintImp;
import com.selvirel.video.qkdbase.widget.dialog.base.QKPageConfig;

public class EnablePermissionStatusDialog extends BaseDialog implements View.OnClickListener {

    private String permissionName;

    public EnablePermissionStatusDialog(@NonNull Context context, String permissionName) {
        super(context, R.style.DialogTransparent);
        // permissionName has to be assigned before initContentView, because the question text is
        // formatted from it, and a null name is printed as the text null.
        this.permissionName = permissionName;
        initContentView(context);
    }

    private void initContentView(Context mContext) {
        this.mContext = mContext;
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_enablepermission_status, null);
        setContentView(contentView);
        // Back presses and outside taps cannot close it, so only the two buttons end the dialog.
        setCancelable(false);
        TextView tvPermission = contentView.findViewById(R.id.tv_permission);
        tvPermission.setText(String.format("是否已开启[%s]权限？", permissionName));
        contentView.findViewById(R.id.tv_positive).setOnClickListener(this);
        contentView.findViewById(R.id.tv_negative).setOnClickListener(this);
    }

    @Override
    public DialogConstraintImp buildReal(Context context) {
        return null;
    }

    @Override
    public int getPriority() {
        return 1048577;
    }

    @Override
    public boolean checkCanShow(QKPageConfig.TargetView conditionData) {
        // Showing is allowed for any condition data passed in.
        return true;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_positive) {
            if (null != baseDialogCallBack) {
                baseDialogCallBack.confirm();
            }
            dismiss();
        } else if (v.getId() == R.id.tv_negative) {
            if (null != baseDialogCallBack) {
                baseDialogCallBack.cancel();
            }
            dismiss();
        }
    }

}
