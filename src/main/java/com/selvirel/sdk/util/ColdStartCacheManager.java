/*
 * Process-wide singleton that stores two values in SharedPreferences through SpUtil: the
 * cold-start time and the cold-start config JSON. The config is also held in memory. getConfig
 * loads it lazily, and updateConfig replaces both the memory copy and the stored JSON. getConfig
 * always returns a Config object.
 */
package com.selvirel.sdk.util;

import android.content.Context;
import android.text.TextUtils;

import com.norvarel.framework.core.utils.JSONUtils;
import com.selvirel.util.ContextUtil;
import com.selvirel.util.SpUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Values kept from the cold start: the time of this process's cold start and the cold-start
 * config (texts and pictures) cached in SP as JSON. Missing values fall back to the defaults.
 */
public class ColdStartCacheManager {

    private static final String KEY_TIME = "key_cold_start_time";
    private static final String KEY_CONFIG = "key_cold_start_config";
    private static final ColdStartCacheManager INSTANCE = new ColdStartCacheManager();
    private Config config;

    public static ColdStartCacheManager getInstance() {
        return INSTANCE;
    }

    /** Called once at start-up. */
    public void markColdStart() {
        // Each call overwrites the stored time. Locale.US keeps the same digits and pattern
        // whatever the device locale.
        SpUtil.putString(KEY_TIME, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
    }

    /** "yyyy-MM-dd HH:mm:ss", or "" before the first cold start. */
    public String getColdStartTime() {
        return SpUtil.getString(KEY_TIME, "");
    }

    /** Takes a new config (JSON) from the server and caches it; bad JSON is dropped. */
    public synchronized void updateConfig(String json) {
        // Only input that parses into a Config is kept. The raw JSON goes to SP, so the stored
        // text has always parsed at least once.
        Config parsed = JSONUtils.toObj(json, Config.class);
        if (parsed != null) {
            config = parsed;
            SpUtil.putString(KEY_CONFIG, json);
        }
    }

    public synchronized Config getConfig() {
        // The first call reads the stored JSON. If it is absent or does not parse, an empty Config
        // is used, and all its getters return defaults. Later calls return this same object until
        // updateConfig replaces it.
        if (config == null) {
            config = JSONUtils.toObj(SpUtil.getString(KEY_CONFIG, null), Config.class);
            if (config == null) {
                config = new Config();
            }
        }
        return config;
    }

    public static class Config {
        private String strLoginTitleWithdrawInGuestModel;
        private String strLoginTitleDefault;
        private String imgNetworkErr;
        private String imgNoData;

        public String getStrLoginTitleWithdrawInGuestModel() {
            return TextUtils.isEmpty(strLoginTitleWithdrawInGuestModel) ? "登录后即可提现" : strLoginTitleWithdrawInGuestModel;
        }

        public String getStrLoginTitleDefault() {
            return TextUtils.isEmpty(strLoginTitleDefault) ? "登录领取更多金币" : strLoginTitleDefault;
        }

        /** Defaults to the app's own drawable of that name. */
        public String getImgNetworkErr() {
            return TextUtils.isEmpty(imgNetworkErr) ? localImage("img_network_err") : imgNetworkErr;
        }

        public String getImgNoData() {
            return TextUtils.isEmpty(imgNoData) ? localImage("img_no_data") : imgNoData;
        }

        private static String localImage(String name) {
            Context context = ContextUtil.getContext();
            // getIdentifier returns 0 when no drawable of that name exists, and a missing context
            // is treated the same way.
            int id = context == null ? 0 : context.getResources().getIdentifier(name, "drawable", context.getPackageName());
            return id == 0 ? null : "res:///" + id;
        }
    }
}
