package com.norvarel.framework.router;

import com.norvarel.framework.router.template.RouteTable;
import com.selvirel.video.qkduser.view.activity.AboutUsActivity;
import com.selvirel.video.qkduser.view.activity.AccountActivity;
import com.selvirel.video.qkduser.view.activity.AdolescentModelHomeActivity;
import com.selvirel.video.qkduser.view.activity.AdolescentModelPasswordActivity;
import com.selvirel.video.qkduser.view.activity.BindAccountActivity;
import com.selvirel.video.qkduser.view.activity.BindMobileActivity;
import com.selvirel.video.qkduser.view.activity.BindWechatActivity;
import com.selvirel.video.qkduser.view.activity.CashWithdrawActivity;
import com.selvirel.video.qkduser.view.activity.ChargeTaskActivity;
import com.selvirel.video.qkduser.view.activity.CollectOrHistoryActivity;
import com.selvirel.video.qkduser.view.activity.DestoryAccountActivity;
import com.selvirel.video.qkduser.view.activity.GrievanceActivity;
import com.selvirel.video.qkduser.view.activity.LargeRewardWithdrawActivity;
import com.selvirel.video.qkduser.view.activity.LoginActivity;
import com.selvirel.video.qkduser.view.activity.OfflineVideoActivity;
import com.selvirel.video.qkduser.view.activity.PersonMoreActivity;
import com.selvirel.video.qkduser.view.activity.RedPacketWithdrawActivity;
import com.selvirel.video.qkduser.view.activity.SetNicknameAndAvatarActivity;
import com.selvirel.video.qkduser.view.activity.SettingActivity;
import com.selvirel.video.qkduser.view.activity.SpecialWithdrawActivity;
import com.selvirel.video.qkduser.view.activity.TomorrowProfitActivity;
import com.selvirel.video.qkduser.view.activity.WithdrawActivity;
import com.selvirel.video.qkduser.view.fragment.LoginDialogFragment;
import com.selvirel.video.qkduser.view.fragment.PersonFragment;
import com.selvirel.video.qkduser.view.fragment.PersonMoreFragment;

import java.util.Map;

public class Module_qkduserRouteTable implements RouteTable {
    @Override // com.norvarel.framework.router.template.RouteTable
    public void handle(Map<String, Class<?>> map) {
        map.put("qkan://app/fragment/person_fragment", PersonFragment.class);
        map.put("qkan://app/bind_wechat", BindWechatActivity.class);
        map.put("qkan://app/person_more", PersonMoreActivity.class);
        map.put("qkan://app/fragment/person_more_fragment", PersonMoreFragment.class);
        map.put("qkan://app/collect", CollectOrHistoryActivity.class);
        map.put("qkan://app/grievance", GrievanceActivity.class);
        map.put("qkan://app/setting", SettingActivity.class);
        // cash_withdraw_laotie maps to CashWithdrawActivity, and withdraw_laotie at the end maps
        // to WithdrawActivity. The other withdraw keys (red_packet_withdraw, large_reward_withdraw
        // and special_withdraw) each get their own class.
        map.put("qkan://app/cash_withdraw_laotie", CashWithdrawActivity.class);
        map.put("qkan://app/fragment/login_fragment", LoginDialogFragment.class);
        map.put("qkan://app/destroy_account", DestoryAccountActivity.class);
        map.put("qkan://app/charge_task", ChargeTaskActivity.class);
        map.put("qkan://app/about_us", AboutUsActivity.class);
        map.put("qkan://app/adolescent_model_password", AdolescentModelPasswordActivity.class);
        map.put("qkan://app/red_packet_withdraw", RedPacketWithdrawActivity.class);
        map.put("qkan://app/tomorrow_profit", TomorrowProfitActivity.class);
        map.put("qkan://app/large_reward_withdraw", LargeRewardWithdrawActivity.class);
        // bind_tel_by_member resolves to BindMobileActivity. Because the key and class names
        // differ, search by the key string when tracing this route.
        map.put("qkan://app/bind_tel_by_member", BindMobileActivity.class);
        map.put("qkan://app/special_withdraw", SpecialWithdrawActivity.class);
        map.put("qkan://app/offline_video", OfflineVideoActivity.class);
        map.put("qkan://app/adolescent_model_home", AdolescentModelHomeActivity.class);
        map.put("qkan://app/set_nickname_avatar", SetNicknameAndAvatarActivity.class);
        map.put("qkan://app/bind_account", BindAccountActivity.class);
        // account_login and account_register both resolve to LoginActivity, giving two entries
        // with the same value. Whatever separates login from registration can't come from the
        // class the map returns.
        map.put("qkan://app/account_login", LoginActivity.class);
        map.put("qkan://app/account_register", LoginActivity.class);
        // account_setting goes to AccountActivity, which is a different class from
        // SettingActivity, the target of the setting key above.
        map.put("qkan://app/account_setting", AccountActivity.class);
        map.put("qkan://app/withdraw_laotie", WithdrawActivity.class);
    }
}
