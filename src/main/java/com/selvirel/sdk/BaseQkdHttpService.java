/*
 * Provides shared request-parameter handling for network services: buildCommonParams gathers
 * device, app, location and account fields into a new map, and encryptOrSign or processParams then
 * transform that map in place. Encryption collapses all fields into a single qdata entry, so
 * fields must be added before either call.
 */
package com.selvirel.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.selvirel.sdk.account.AccountUtil;
import com.selvirel.sdk.config.Variables;
import com.selvirel.sdk.http.BizConfig;
import com.selvirel.sdk.http.HttpManager;
import com.selvirel.sdk.network.BaseNetworkService;
import com.selvirel.sdk.util.OSUtil;
import com.selvirel.util.AppUtil;
import com.selvirel.util.ContextUtil;
import com.selvirel.util.DevicePerUtil;
import com.selvirel.util.DeviceUtil;
import com.selvirel.util.NetworkUtil;
import com.selvirel.util.Utils;
import com.selvirel.util.location.LocationResolver;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public abstract class BaseQkdHttpService extends BaseNetworkService {

    protected static Map<String, Object> buildCommonParams() {
        Map<String, Object> params = new HashMap<>();
        Context context = ContextUtil.getContext();
        // Without a context the map is returned empty.
        if (context != null) {
            double[] location = LocationResolver.getLocation();
            String[] address = LocationResolver.getAddress();
            params.put("deviceCode", DeviceUtil.getDeviceCode(context));
            params.put("version", AppUtil.getVersionCode() + "");
            params.put("OSVersion", DeviceUtil.getOSVersion());
            params.put("sdkVersion", DeviceUtil.getSdkVersion());
            params.put("dtu", AppUtil.getChannel(context));
            // A coordinate of exactly 0 is treated as unknown and omitted, so lat and lon can
            // appear independently.
            if (location[0] != 0) {
                params.put("lat", String.valueOf(location[0]));
            }
            if (location[1] != 0) {
                params.put("lon", String.valueOf(location[1]));
            }
            params.put("network", NetworkUtil.getNetworkType(context));
            params.put("wifiMacAddress", Utils.safeString(NetworkUtil.getWifiMacAddress()));

            params.put("time", System.currentTimeMillis() + "");
            params.put("versionName", AppUtil.getVersionName());
            params.put("tk", OSUtil.getTk(context));
            params.put("tuid", OSUtil.getTuid(context));
            params.put("platform", "1");
            params.put("brand", DeviceUtil.getBrand());
            params.put("model", DeviceUtil.getModel());
            params.put("level", DevicePerUtil.getDeviceLevel(context));
            if (!TextUtils.isEmpty(address[0])) {
                params.put("province", address[0]);
            }
            params.put("permissionEnable", TestEnvironmentUtil.permissionEnable ? 1 : 0);
            // City prefers Variables.city and falls back to the resolved address; address indexes
            // 0, 1 and 2 are read as province, city and city code.
            if (!TextUtils.isEmpty(Variables.city)) {
                params.put("city", Variables.city);
            } else if (!TextUtils.isEmpty(address[1])) {
                params.put("city", address[1]);
            }

            if (!TextUtils.isEmpty(address[2])) {
                params.put("cityCode", address[2]);
            }

            params.put("package_name", ContextUtil.getPackageName());
            params.put("app_name", ContextUtil.getAppName());
            // The token is sent only for logged-in accounts, and oaid only when non-empty.
            if (AccountUtil.getInstance().isLogin()) {
                params.put("token", OSUtil.getToken(context));
            }
            String oaid = OSUtil.getOaid();
            if (!TextUtils.isEmpty(oaid)) {
                params.put("oaid", oaid);
            }
            params.put("guest_model", AccountUtil.getInstance().isGuest() ? "1" : "0");
            //安卓
            params.put("android_id", DeviceUtil.getAndroidId());
        }
        return params;
    }

    /**
     * Mutates and returns the same map. With encrypt true the result is only qdata and no sign is
     * added whatever signRequired says; with encrypt false and signRequired true a sign entry is
     * computed from the current fields, skipped if signParams returns an empty value.
     */
    protected static Map<String, Object> encryptOrSign(Map<String, Object> params, boolean encrypt, boolean signRequired) {
        boolean sign = signRequired;
        //上传数据是否加密
        if (encrypt) {
            //加密
            String qdata = HttpManager.encryptParams(params, BizConfig.getInstance().httpConfig.encryptKey);
            params.clear();
            params.put("qdata", qdata);
            //加密的话不需要sign
            sign = false;
        }
        //是否需要sign
        if (sign) {
            String signValue = HttpManager.signParams(params);
            if (!TextUtils.isEmpty(signValue)) {
                params.put("sign", signValue);
            }
        }
        return params;
    }

    protected static Map<String, Object> processParams(Map<String, Object> params) {
        // In the test environment entries with null values are removed and the rest stay in plain
        // form; elsewhere every field is encrypted into qdata. Neither branch adds a sign.
        if (TestEnvironmentUtil.isTestEnvironment()) {
            // The iterator's remove is used because removing through the map while iterating would
            // throw ConcurrentModificationException for a HashMap.
            Iterator<Map.Entry<String, Object>> iterator = params.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, Object> entry = iterator.next();
                if (null == entry.getValue()) {
                    iterator.remove();
                }
            }
        } else {
            String qdata = HttpManager.encryptParams(params, BizConfig.getInstance().httpConfig.encryptKey);
            params.clear();
            params.put("qdata", qdata);
        }
        return params;

    }

}
