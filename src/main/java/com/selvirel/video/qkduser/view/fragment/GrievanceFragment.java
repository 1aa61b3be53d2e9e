/*
 * Shows an appeal form for a user penalty and submits it through a presenter. The penalty type and
 * duration labels and codes come from the fragment arguments, and the nickname and avatar come
 * from member info cached as JSON in shared preferences. initView fills the views and adds a
 * watcher that enables the apply button and updates a character count as the user types a reason.
 * initData creates the presenter, and onApply checks the trimmed reason before passing it on with
 * both penalty codes. The presenter answers through onApplySuccess or onApplyFailed, and each of
 * opening, submitting, success and failure sends its own report event.
 */
package com.selvirel.video.qkduser.view.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norvarel.framework.core.utils.JSONUtils;
import com.selvirel.sdk.user.model.MemberInfo;
import com.selvirel.sdk.video.model.ReportInfo;
import com.selvirel.share.util.MsgUtilsWrapper;
import com.selvirel.util.SpUtil;
import com.selvirel.util.StringUtils;
import com.selvirel.video.qkdbase.base.BaseFragment;
import com.selvirel.video.qkdbase.widget.AvatarLevelViewFresco;
import com.selvirel.video.qkdbase.widget.EditTextWithClear;
import com.selvirel.video.qkduser.R;
import com.selvirel.video.qkduser.R2;
import com.selvirel.video.qkduser.presenter.IGrievancePresenter;
import com.selvirel.video.qkduser.presenter.impl.GrievancePresenter;
import com.selvirel.video.qkduser.view.IGrievanceView;

import statistic.report.ReportUtil;

public class GrievanceFragment extends BaseFragment implements IGrievanceView {

    @BindView(R2.id.iv_head_img)
    AvatarLevelViewFresco mAlvfHeadImg;
    @BindView(R2.id.tv_nickname)
    TextView mTvNickname;
    @BindView(R2.id.tv_punishment_type)
    TextView mTvPunishmentType;
    @BindView(R2.id.tv_influence_time)
    TextView mTvInfluenceTime;
    @BindView(R2.id.et_content)
    EditTextWithClear mEtContent;
    @Override
    protected boolean isNeedEventBus() {
        return false;
    }

    @BindView(R2.id.btn_apply)
    Button mBtnApply;
    @BindView(R2.id.tv_content_amount)
    TextView mTvContentAmount;

    private IGrievancePresenter presenter;//申诉presenter
    private String punishmentTypeName;//违规类型名称
    private String influenceTimeName;//影响时间名称
    private String punishmentType;//违规类型
    private String influenceTime;//影响时间


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_grievance;
    }

    @Override
    protected void initView(View view) {
        // Sends the report with action "1" when the page opens; submitting, success and failure
        // send actions "2", "3" and "4".
        ReportUtil.report(ReportInfo.newInstance().setType("2").setAction("1"));
        Bundle bundle = getArguments();
        // With no arguments, no field is filled and no text watcher is attached, so the button and
        // counter keep whatever state the layout gives them.
        if(bundle != null){
            String userInfoStr = SpUtil.getString("key_member_info", "");
            MemberInfo user = null;
            if (!TextUtils.isEmpty(userInfoStr)) {
                // Only non-empty JSON is parsed. An empty stored value leaves user null, and the
                // nickname then falls back to the default name string.
                user = JSONUtils.toObj(userInfoStr, MemberInfo.class);
            }
            punishmentTypeName = bundle.getString("extra_user_punishment_type_name");
            influenceTimeName = bundle.getString("extra_user_influence_time_name");
            // The int extras are turned into strings for the presenter. A missing extra reads as 0
            // and becomes "0".
            punishmentType = bundle.getInt("extra_user_punishment_type") + "";
            influenceTime = bundle.getInt("extra_user_influence_time") + "";

            if (user != null) {
                mTvNickname.setText(user.getNickname());
                mAlvfHeadImg.setAvatarUrl(user.getAvatar());
            } else {
                mTvNickname.setText(StringUtils.getString(R.string.default_name));
            }

            mTvPunishmentType.setText(punishmentTypeName);
            mTvInfluenceTime.setText(influenceTimeName);

            mEtContent.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The count uses the untrimmed length. Typing "ab " gives a count of 3 and
                    // enables the button, although onApply trims before it checks.
                    if(mEtContent != null){
                        int length = mEtContent.getText().length();
                        mBtnApply.setEnabled(length > 0);
                        mTvContentAmount.setText(StringUtils.getString(R.string.str_grievance_content_amount, length));
                    }
                }
            });
            mEtContent.setFocusable(true);
        }
    }

    @Override
    protected void initData() {
        presenter = new GrievancePresenter(this);
    }

    @OnClick(R2.id.btn_apply)
    public void onApply(View v) {
        // The reason is trimmed both for the empty check and for the text sent. "  x  " is
        // submitted as "x", and whitespace alone only shows the toast.
        if(TextUtils.isEmpty(mEtContent.getText().toString().trim())){
            MsgUtilsWrapper.showToast(mFragmentActivity.get(), "申诉理由不可以为空");
        }else{
            // The dialog shown here is dismissed by whichever of onApplySuccess or onApplyFailed
            // the presenter calls.
            showProgressDialog();
            ReportUtil.report(ReportInfo.newInstance().setType("2").setAction("2"));
            presenter.submitGrievance(this.mEtContent.getText().toString().trim(), this.punishmentType, this.influenceTime);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onApplySuccess() {
        MsgUtilsWrapper.showToast(mFragmentActivity.get(), "申诉成功");
        ReportUtil.report(ReportInfo.newInstance().setType("2").setAction("3"));
        dismissProgressDialog();
        // After a successful appeal the hosting activity is closed, unless it is already
        // finishing.
        if (mFragmentActivity.get().isFinishing()) return;
        mFragmentActivity.get().finish();
    }

    @Override
    public void onApplyFailed(String msg) {
        MsgUtilsWrapper.showToast(mFragmentActivity.get(), msg);
        ReportUtil.report(ReportInfo.newInstance().setType("2").setAction("4"));
        dismissProgressDialog();
    }
}
