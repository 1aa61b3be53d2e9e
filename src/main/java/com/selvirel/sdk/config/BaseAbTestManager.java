/*
 * Keeps two views of one JSON text: the flavor's AbTestConfig and the base module's switches. Both
 * are replaced together, and only when both parse, so they always come from the same JSON.
 * loadFromCache restores the last accepted text at start. updateConfig applies a new text at once
 * and caches it for the next start.
 */
package com.selvirel.sdk.config;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.norvarel.framework.core.utils.JSONUtils;
import com.selvirel.sdk.config.model.AbTestConfig;
import com.selvirel.sdk.config.model.BottomTabConfig;
import com.selvirel.sdk.config.model.CheckInCalendar;
import com.selvirel.util.SpUtil;

/**
 * The A/B config: one JSON object from the server, cached in SP. The app flavor's values are
 * read into {@link AbTestConfig}, the base module's switches into {@link BaseConfig}; each
 * getter falls back to the default below while no config is loaded.
 */
public class BaseAbTestManager {

    /**
     * Holds the raw JSON text exactly as last accepted by updateConfig.
     */
    public static final String KEY_CONFIG_CACHE = "key_ab_test_config";

    /**
     * Null until a parse succeeds, and set back to null when loadFromCache finds no usable cache,
     * so subclasses reading it must allow for null.
     */
    protected AbTestConfig config;
    /**
     * Never null: it is replaced only by a parsed object or by fresh defaults.
     */
    private BaseConfig baseConfig = new BaseConfig();

    protected BaseAbTestManager() {
    }

    /** Loads the config that the last update cached; with none, the defaults apply. */
    public void loadFromCache() {
        // On success, parse has already set both fields. On failure the defaults return, dropping
        // any values parsed earlier in this process.
        if (!parse(SpUtil.getString(KEY_CONFIG_CACHE, null))) {
            config = null;
            baseConfig = new BaseConfig();
        }
    }

    /** Takes a new config from the server and caches it. A JSON that does not parse is dropped. */
    public void updateConfig(String json) {
        // The fields are replaced inside parse before the cache write; a JSON that fails to parse
        // changes neither the fields nor the cache.
        if (parse(json)) {
            SpUtil.putString(KEY_CONFIG_CACHE, json);
        }
    }

    private boolean parse(String json) {
        // Null or empty text fails without touching the fields.
        if (TextUtils.isEmpty(json)) {
            return false;
        }
        // Both views parse the same text; a null from either one leaves the current pair in place.
        AbTestConfig newConfig = JSONUtils.toObj(json, AbTestConfig.class);
        BaseConfig newBase = JSONUtils.toObj(json, BaseConfig.class);
        if (newConfig == null || newBase == null) {
            return false;
        }
        config = newConfig;
        baseConfig = newBase;
        return true;
    }

    /** True skips the push-coin set-up. */
    public boolean isPushCoinDisabled() {
        return baseConfig.pushCoinDisabled;
    }

    /** Internal coins to the coins shown; they are the same here. */
    public int convertCoin(int coin) {
        return coin;
    }

    /** Failures before the API domain is switched; 0 turns fail-over off. */
    public int getBackupCount() {
        return baseConfig.backupCount;
    }

    public BottomTabConfig getBottomTabConfig() {
        // No default, so this is null until the config carries bottom_tab_config.
        return baseConfig.bottomTabConfig;
    }

    public CheckInCalendar getCheckInCalendar() {
        // Likewise null until check_in_calendar arrives.
        return baseConfig.checkInCalendar;
    }

    /** Yuan = coins / (10000 x rate). */
    public float getCoinExchangeRate() {
        // Defaults to 1. At that rate 20000 coins are 20000 / (10000 × 1) = 2 yuan, and at a rate
        // of 0.5 they are 4.
        return baseConfig.coinExchangeRate;
    }

    public long getKingKongLabelInterval() {
        // Default 24 × 60 × 60 × 1000 = 86,400,000, a day in milliseconds.
        return baseConfig.kingKongLabelInterval;
    }

    public long getTaskPlayDuration() {
        // Default 60 × 1000 = 60,000, a minute in milliseconds.
        return baseConfig.taskPlayDuration;
    }

    public boolean isBannerExperimentEnabled() {
        return baseConfig.bannerExperimentEnabled;
    }

    public boolean isBannerExperimentExcluded() {
        return baseConfig.bannerExperimentExcluded;
    }

    public boolean isCalendarTaskDisabled() {
        return baseConfig.calendarTaskDisabled;
    }

    public boolean isWifiCoinBallEnabled() {
        return baseConfig.wifiCoinBallEnabled;
    }

    public boolean isKingKongLabelEnabled() {
        return baseConfig.kingKongLabelEnabled;
    }

    public boolean isLaotieWithdrawEnabled() {
        return baseConfig.laotieWithdrawEnabled;
    }

    public boolean allowGuestWithdraw() {
        return baseConfig.allowGuestWithdraw;
    }

    public boolean isWithdrawWithoutLoginEnabled() {
        return baseConfig.withdrawWithoutLoginEnabled;
    }

    public boolean isVideoTabEnabled() {
        return baseConfig.videoTabEnabled;
    }

    public boolean isSmallVideoTabEnabled() {
        return baseConfig.smallVideoTabEnabled;
    }

    public boolean isSnackbarToastEnabled() {
        return baseConfig.snackbarToastEnabled;
    }

    public boolean isTreasureBoxEnabled() {
        return baseConfig.treasureBoxEnabled;
    }

    /** The base module's switches, with their defaults. */
    static class BaseConfig {
        /**
         * Each field reads the snake_case key named in its annotation; keys in the config that
         * match no field are ignored.
         */
        @SerializedName("push_coin_disabled")
        boolean pushCoinDisabled = false;
        @SerializedName("backup_count")
        int backupCount = 0;
        @SerializedName("bottom_tab_config")
        BottomTabConfig bottomTabConfig;
        @SerializedName("check_in_calendar")
        CheckInCalendar checkInCalendar;
        @SerializedName("coin_exchange_rate")
        float coinExchangeRate = 1f;
        @SerializedName("king_kong_label_interval")
        long kingKongLabelInterval = 24 * 60 * 60 * 1000L;
        @SerializedName("task_play_duration")
        long taskPlayDuration = 60 * 1000L;
        @SerializedName("banner_experiment_enabled")
        boolean bannerExperimentEnabled = false;
        @SerializedName("banner_experiment_excluded")
        boolean bannerExperimentExcluded = false;
        @SerializedName("calendar_task_disabled")
        boolean calendarTaskDisabled = false;
        /**
         * This switch, the next two and treasure_box_enabled default to true, so those features
         * stay on until the config turns them off.
         */
        @SerializedName("wifi_coin_ball_enabled")
        boolean wifiCoinBallEnabled = true;
        @SerializedName("king_kong_label_enabled")
        boolean kingKongLabelEnabled = true;
        @SerializedName("laotie_withdraw_enabled")
        boolean laotieWithdrawEnabled = true;
        /**
         * The switches from here to snackbar_toast_enabled default to false, so those features
         * stay off until the config enables them.
         */
        @SerializedName("allow_guest_withdraw")
        boolean allowGuestWithdraw = false;
        @SerializedName("withdraw_without_login_enabled")
        boolean withdrawWithoutLoginEnabled = false;
        @SerializedName("video_tab_enabled")
        boolean videoTabEnabled = false;
        @SerializedName("small_video_tab_enabled")
        boolean smallVideoTabEnabled = false;
        @SerializedName("snackbar_toast_enabled")
        boolean snackbarToastEnabled = false;
        @SerializedName("treasure_box_enabled")
        boolean treasureBoxEnabled = true;
    }
}
