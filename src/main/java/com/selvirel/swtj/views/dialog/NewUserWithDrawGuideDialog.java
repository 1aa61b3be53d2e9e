/*
 * Guide dialog that sends a new user to the withdraw page. The constructor inflates the layout,
 * sizes it to the screen and wires two image clicks; onClick either just dismisses, or reports,
 * dismisses and routes. Back presses and outside taps do not close it.
 */
package com.selvirel.swtj.views.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.norvarel.framework.core.utils.ClickUtil;
import com.norvarel.framework.router.Router;
import com.selvirel.sdk.video.model.ReportInfo;
import com.selvirel.util.DensityUtil;
import com.selvirel.video.qkdbase.R;
import com.selvirel.video.qkdbase.widget.dialog.base.BaseDialog;
import com.selvirel.video.qkdbase.widget.dialog.base.DialogConstraintImp;
import com.selvirel.video.qkdbase.widget.dialog.base.QKPageConfig;

import statistic.report.ReportUtil;

public class NewUserWithDrawGuideDialog extends BaseDialog implements View.OnClickListener {


    private ConstraintLayout rootLayout;
    private ImageView closeButton;
    private ImageView backgroundImage;

    /**
     * Echoed unchanged as the report's type when the background is tapped.
     */
    private String reportType;

    public NewUserWithDrawGuideDialog(@NonNull Context context, String reportType) {
        super(context, R.style.DialogTransparent);
        setContentView(com.selvirel.swtj.R.layout.dialog_nu_wd_guide);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        this.reportType = reportType;
        rootLayout = findViewById(com.selvirel.swtj.R.id.cl_nu_wd_root);
        closeButton = findViewById(com.selvirel.swtj.R.id.img_nu_wd_close);
        backgroundImage = findViewById(com.selvirel.swtj.R.id.img_nu_wd_bg);
        closeButton.setOnClickListener(this);
        backgroundImage.setOnClickListener(this);
        ViewGroup.LayoutParams params = rootLayout.getLayoutParams();

        // The width leaves 88dp of margin in total, and the height keeps a 287:428 width-to-height
        // ratio; multiplying before dividing keeps integer precision. For example, a 1080px screen
        // at density 3 gives 1080 − 264 = 816 wide and 816 × 428 / 287 = 1216 high.
        params.width = DensityUtil.getScreenWidth(context) - DensityUtil.dp2px(88.0f);
        params.height = params.width * 428 / 287;
        rootLayout.setLayoutParams(params);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The close image dismisses without sending a report.
        if (id == com.selvirel.swtj.R.id.img_nu_wd_close) {
            dismiss();
        } else if (id == com.selvirel.swtj.R.id.img_nu_wd_bg) {
            if (ClickUtil.isFastDoubleClick()) {
                return;
            }
            // A fast double tap is ignored, so one tap yields one report and one route; the report
            // is sent before the dismiss and the navigation.
            ReportUtil.reportWithdrawGuide(ReportInfo.newInstance().setAction("1").setType(reportType));
            dismiss();
            Router.build("qkan://app/withdraw_laotie").with("from", "8").go(getContext());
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
