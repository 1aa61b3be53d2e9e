package com.norvarel.framework.router;

import com.norvarel.framework.router.template.RouteTable;
import com.selvirel.swtj.views.activity.EnablePermissionsActivity;
import com.selvirel.swtj.views.activity.WifiPopActivity;
import com.selvirel.swtj.views.activity.WifiProtectedActivity;
import com.selvirel.swtj.views.activity.WifiSafeCheckActivity;
import com.selvirel.swtj.views.activity.WifiSpeedUpActivity;
import com.selvirel.swtj.views.fragment.EnablePermissionsFragment;
import com.selvirel.swtj.views.fragment.GoldRushHomeFragment;
import com.selvirel.swtj.views.fragment.GoldRushNetFragment;
import com.selvirel.swtj.views.fragment.LockScreenFragment;
import com.selvirel.swtj.views.fragment.PersonSwtjFragment;
import com.selvirel.swtj.views.fragment.SwtjWithdrawFragment;

import java.util.Map;

public class Module_qkdwifillzsRouteTable implements RouteTable {
    @Override // com.norvarel.framework.router.template.RouteTable
    public void handle(Map<String, Class<?>> map) {
        map.put("qkan://app/wifi_safe_check", WifiSafeCheckActivity.class);
        map.put("qkan://app/fragment/gold_rush_fragment_withdraw", SwtjWithdrawFragment.class);
        map.put("qkan://app/wifi_speed_up", WifiSpeedUpActivity.class);
        map.put("qkan://app/activity_wifi_pop", WifiPopActivity.class);
        map.put("qkan://app/fragment/gold_rush_fragment_home", GoldRushHomeFragment.class);
        map.put("qkan://app/fragment/gold_rush_fragment_net", GoldRushNetFragment.class);
        // Unlike the other gold_rush fragment keys, this key and gold_rush_fragment_lock_screen
        // have no fragment/ segment, so a lookup must use them exactly as written here.
        map.put("qkan://app/gold_rush_fragment_enable_permissions", EnablePermissionsFragment.class);
        map.put("qkan://app/fragment/person_swtj_fragment", PersonSwtjFragment.class);
        // gold_rush_activity_enable_permissions is a separate key bound to
        // EnablePermissionsActivity. The activity and fragment forms of enable permissions are
        // therefore reached by different URIs.
        map.put("qkan://app/gold_rush_activity_enable_permissions", EnablePermissionsActivity.class);
        map.put("qkan://app/wifi_protected", WifiProtectedActivity.class);
        map.put("qkan://app/gold_rush_fragment_lock_screen", LockScreenFragment.class);
    }
}
