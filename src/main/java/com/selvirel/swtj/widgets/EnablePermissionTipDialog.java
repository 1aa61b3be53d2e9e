/*
 * Shows a dialog that explains why the named permission should be turned on. Its message is built
 * from three styled text segments, with the permission name in the middle, in a color different
 * from the two segments around it. The positive and negative buttons report to the dialog
 * callback, when one is set, and then close the dialog.
 */
package com.selvirel.swtj.widgets;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.selvirel.swtj.R;
import com.selvirel.video.qkdbase.util.text.Spans;
import com.selvirel.video.qkdbase.widget.dialog.base.BaseDialog;
import com.selvirel.video.qkdbase.widget.dialog.base.DialogConstraintImp;
import com.selvirel.video.qkdbase.widget.dialog.base.QKPageConfig;

public class EnablePermissionTipDialog extends BaseDialog implements View.OnClickListener {

    private String permissionName;

    public EnablePermissionTipDialog(@NonNull Context context, String permissionName) {
        super(context, R.style.DialogTransparent);
        // permissionName must be assigned before initContentView, which puts it into the middle
        // text segment.
        this.permissionName = permissionName;
        initContentView(context);
    }

    private void initContentView(Context mContext) {
        this.mContext = mContext;
        // The three text segments are each followed by a color call, and the two outer segments
        // share one color while the name gets another. The finished spans replace plain text in
        // tvPermission below.
        Spans spans = Spans.builder().text("开启").color(Color.parseColor("#FF5C5C5C"))
                .text(permissionName).color(Color.parseColor("#FF0089FF"))
                .text("权限不会对您造成任何损失，可为您提供更完善的服务，请您放心开启。").color(Color.parseColor("#FF5C5C5C")).build();
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_enablepermission_tip, null);
        setContentView(contentView);
        // Back presses and outside taps are ignored, so only the two buttons can close it.
        setCancelable(false);
        TextView tvPermission = contentView.findViewById(R.id.tv_permission);
        tvPermission.setText(spans);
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
