/*
 * Dialog that offers a confirm and a close choice and reports its display and each tap. Content is
 * built in onCreate, every onStart sends a show report, and onClick reports which of three views
 * was tapped. The confirm and close text buttons hand the decision to the inherited
 * baseDialogCallBack instead of dismissing, while the corner icon dismisses directly.
 * setFromSource should be called before showing so both reports carry it.
 */
package com.selvirel.swtj.views.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selvirel.swtj.R;
import com.selvirel.video.qkdbase.widget.dialog.base.BaseDialog;
import com.selvirel.video.qkdbase.widget.dialog.base.DialogConstraintImp;
import com.selvirel.video.qkdbase.widget.dialog.base.QKPageConfig;

import statistic.report.ReportUtil;

public class PermissionStayDialog extends BaseDialog implements View.OnClickListener {
    public static final String TIPS_IMAGE_URL = "http://static.app.example/image/2021/02/24/60363a606926b.png";
    private String fromSource;

    public PermissionStayDialog(@NonNull Context context) {
        super(context, R.style.DialogTransparent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView(getContext());
    }

    private void initView(Context mContext) {
        this.mContext = mContext;
        setContentView(R.layout.dialog_permission_stay);
        // Not cancelable, so back presses are ignored and the tapped views are the way out.
        setCancelable(false);
        ((SimpleDraweeView) findViewById(R.id.iv_tips)).setImageURI(TIPS_IMAGE_URL);
        findViewById(R.id.tvConfirm).setOnClickListener(this);
        findViewById(R.id.tvClose).setOnClickListener(this);
        findViewById(R.id.ivClose).setOnClickListener(this);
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
        return 4100;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ivClose) {
            dismiss();
            reportClick("3");
        } else if (id == R.id.tvClose) {
            // The dialog stays open here; closing it is left to the callback, and with no callback
            // set the tap only sends the report.
            if (baseDialogCallBack != null) {
                baseDialogCallBack.cancel();
            }
            reportClick("2");
        } else if (id == R.id.tvConfirm) {
            if (baseDialogCallBack != null) {
                baseDialogCallBack.confirm();
            }
            reportClick("1");
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reporting from onStart means each time the dialog becomes visible adds a show report,
        // with action "3" and the current fromSource.
        reportShow();
    }

    private void reportShow() {
        ReportUtil.create(11016).put("action", "3").put("from", fromSource).report();
    }

    private void reportClick(String type) {
        ReportUtil.create(11016).put("action", "4").put("type", type).put("from", fromSource).report();
    }

    public void setFromSource(String fromSource) {
        this.fromSource = fromSource;
    }
}
