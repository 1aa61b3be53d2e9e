/*
 * Shows the result screen after a red packet is opened. The screen reads the RegOpenModel passed
 * in the arguments under "extra_args". initView builds a list header and puts it above
 * FakeUserListAdapter, and initData then fills that header and the list from the model, so
 * initView must run first. The header shows the coins won, a balance converted with an A/B
 * exchange rate, a rank tip with the rank coloured, and one randomly picked user. Two header
 * buttons lead to withdrawal and to a web page.
 */
package com.selvirel.bizcommon.reg.views.fragment;

import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.norvarel.framework.router.Router;
import com.norvarel.framework.router.RouterUtil;
import com.selvirel.bizcommon.reg.adapter.FakeUserListAdapter;
import com.selvirel.sdk.config.AbTestManager;
import com.selvirel.sdk.reg.model.RegOpenModel;
import com.selvirel.sdk.video.model.ReportInfo;
import com.selvirel.util.ListUtils;
import com.selvirel.util.LoadImageUtil;
import com.selvirel.util.ResourcesUtils;
import com.selvirel.util.StringUtils;
import com.selvirel.video.common.R;
import com.selvirel.video.qkdbase.base.BaseFragment;
import com.selvirel.video.qkdbase.config.H5PathUtil;
import com.selvirel.video.qkdbase.manager.CoinTaskManager;
import com.selvirel.video.qkdbase.widget.FrescoRecyclerView;
import com.selvirel.video.qkdbase.widget.dialog.CrashCatchLinearManager;

import java.util.List;
import java.util.Locale;
import java.util.Random;

import statistic.report.ReportUtil;

public class RegRedPacketReceivedSuccessFragment extends BaseFragment implements View.OnClickListener {

    SimpleDraweeView avatarView;
    TextView         nameView;
    TextView         rpAmountView;
    TextView         rpBalanceView;
    TextView         rpWithdrawView;
    TextView         rpAddAmountView;
    TextView         rpTipsView;
    TextView         listTitleView;
    FakeUserListAdapter adapter;
    @BindView(R.id.frl_list)
    FrescoRecyclerView mFrlList;
    private RegOpenModel openModel;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_reg_red_packet_received_success;
    }

    @Override
    protected void initView(View rootView) {
        // The header is inflated with no parent, so it only gets its layout when addHeaderView
        // places it in the list.
        View headerView = LayoutInflater.from(mFragmentActivity.get()).inflate(R.layout.view_reg_red_packet_received_success_header, null);
        avatarView = headerView.findViewById(R.id.sdv_avatar);
        nameView = headerView.findViewById(R.id.tv_name);
        rpAmountView = headerView.findViewById(R.id.tv_rp_amount);
        rpBalanceView = headerView.findViewById(R.id.tv_rp_balance);
        rpWithdrawView = headerView.findViewById(R.id.tv_rp_withdraw);
        rpAddAmountView = headerView.findViewById(R.id.tv_rp_add_amount);
        rpTipsView = headerView.findViewById(R.id.tv_rp_tips);
        listTitleView = headerView.findViewById(R.id.tv_list_title);

        this.adapter = new FakeUserListAdapter();
        // Load-more is turned off if the list does not fill the page, and the header is added
        // before the adapter is attached.
        this.adapter.disableLoadMoreIfNotFullPage(mFrlList);
        this.adapter.addHeaderView(headerView);
        mFrlList.setAdapter(adapter);
        mFrlList.setLayoutManager(new CrashCatchLinearManager(mFragmentActivity.get()));
        rpWithdrawView.setOnClickListener(this);
        rpAddAmountView.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The whole screen depends on this argument. If it is missing or null, the header stays
        // empty and the list has no data.
        this.openModel = (RegOpenModel) getArguments().getSerializable("extra_args");
        if (openModel != null) {
            showRandomUser();
            rpAmountView.setText(String.valueOf(openModel.getAddCoin()));
            // The balance is coins plus ext coins plus the CoinTaskManager extra coin, with the
            // extra counted as 0 when that info is null. Without getMyCoin the balance shows 0.
            int myCoin = 0;
            if (openModel.getMyCoin() != null) {
                myCoin = openModel.getMyCoin().getCoins() + openModel.getMyCoin().getExtCoin();
                myCoin += (CoinTaskManager.getInstance().getExtraCoinInfo() == null ? 0 : CoinTaskManager.getInstance().getExtraCoinInfo().getExtraCoin());
            }
            // The money amount is myCoin / (10000 × rate) with two decimals in US format. For
            // example, 25000 coins at rate 1.0 give 25000 / 10000 = "2.50".
            float coinsPerUnit = 10000.0f * AbTestManager.getInstance().getCoinExchangeRate();
            rpBalanceView.setText(StringUtils.getString(R.string.str_red_packet_success_balance, String.valueOf(myCoin), String.format(Locale.US, "%.2f", (myCoin / coinsPerUnit))));
            SpannableString spannableString = new SpannableString(StringUtils.getString(R.string.str_red_packet_success_tips, openModel.getRank()));
            // The colour covers characters 6 to 6 + rank length of the formatted tip, so only a
            // rank placed at offset 6 gets highlighted. For example, rank "15" colours characters
            // 6 and 7.
            spannableString.setSpan(new ForegroundColorSpan(ResourcesUtils.getColor(R.color.color_f35543)), 6, (6 + openModel.getRank().length()), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            rpTipsView.setText(spannableString);
            listTitleView.setText(StringUtils.getString(R.string.str_red_packet_success_list_title, openModel.getTotalNum(), openModel.getTotalCoin()));
            // The same list feeds both showRandomUser and the adapter.
            adapter.setNewData(openModel.getList());
        }
    }

    @Override
    protected boolean isNeedEventBus() {
        return false;
    }

    @OnClick(R.id.iv_back)
    public void onBackClick(View view) {
        // Back finishes the hosting activity rather than popping this fragment.
        mFragmentActivity.get().finish();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_rp_withdraw) {
            Router.build("qkan://app/withdraw_laotie")
                    .with("from", "12")
                    .go(this);
            // The report is sent after the withdraw navigation is started.
            ReportUtil.reportRegClick(ReportInfo.newInstance().setType("5"));
        } else if (id == R.id.tv_rp_add_amount) {
            // %s is replaced with the H5 popularity URL. The resulting deep link is parsed and
            // opened through RouterUtil.
            String data = "qkd://video.example/jump?data={\"destClass\":\"qapp_web_trans\",\"version\":30001,\"params\":{\"extra_web_url\":\"%s\"}}";
            String url = String.format(data, H5PathUtil.getInstance(getContext()).getRegPopularity());
            RouterUtil.openSpecifiedPage(mFragmentActivity.get(), Uri.parse(url));
        }
    }

    private void showRandomUser() {
        List<RegOpenModel.RegOpenUserInfo> openedUserList = openModel.getList();
        int size = (openedUserList == null) ? 0 : openedUserList.size();
        // With fewer than two users, the header's avatar and name are left unset.
        if (size >= 2) {
            int index = new Random().nextInt(size);
            // Index 0 is never shown, because a roll of 0 becomes 1, so index 1 comes up twice as
            // often. For example, with size 3 the rolls 0, 1 and 2 map to 1, 1 and 2.
            if (index == 0) {
                index += 1;
            }
            if (ListUtils.isIndexValid(index, openedUserList)) {
                RegOpenModel.RegOpenUserInfo userInfo = openedUserList.get(index);
                LoadImageUtil.loadImage(avatarView, userInfo.getAvatar(), 120);
                nameView.setText(userInfo.getUserName());
            }
        }
    }
}
