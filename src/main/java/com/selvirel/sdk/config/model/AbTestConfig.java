/*
 * Gson-mapped model for experiment settings: each field takes its JSON key from @SerializedName,
 * and AbTestManager forwards its getters. Field initializers give the values an instance starts
 * with, and those match the fallbacks AbTestManager uses when it has no config.
 */
package com.selvirel.sdk.config.model;

import com.google.gson.annotations.SerializedName;

public class AbTestConfig extends BaseAbTestConfig {

    /**
     * Used by Java serialization when instances are serialized; changing it makes data written
     * with the old value unreadable.
     */
    private static final long serialVersionUID = 5023530366552664093L;

    /**
     * Timer values are int here; AbTestManager widens them to long when returning them.
     */
    @SerializedName("bubble_counter_default_timer_interval")
    private int bubbleCounterDefaultTimerInterval = 2000;

    @SerializedName("bubble_counter_speed_timer_interval")
    private int bubbleCounterSpeedTimerInterval = 1000;

    @SerializedName("bubble_counter_default_add_count")
    private int bubbleCounterDefaultAddCount = 1;

    @SerializedName("bubble_counter_speed_add_count")
    private int bubbleCounterSpeedAddCount = 2;

    /**
     * No range check is applied to any field, so the JSON can set these counts to zero or negative
     * values.
     */
    @SerializedName("bubble_counter_coin_max_once")
    private int bubbleCounterCoinMaxOnce = 1000;

    @SerializedName("bubble_counter_jump_ad_directly_coin_count")
    private int bubbleCounterJumpAdDirectlyCoinCount = 500;

    /**
     * Holds whatever integer the JSON gives; the default 30 is not checked against any range here.
     */
    @SerializedName("wifi_net_ad_probability")
    private int wifiNetAdProbability = 30;

    @SerializedName("wifi_speed_test_url")
    private String wifiSpeedTestUrl = "http://wap.speedtest-host.example/speed/index.html";

    public int getBubbleCounterDefaultTimerInterval() {
        return bubbleCounterDefaultTimerInterval;
    }

    public int getBubbleCounterSpeedTimerInterval() {
        return bubbleCounterSpeedTimerInterval;
    }

    public int getBubbleCounterDefaultAddCount() {
        return bubbleCounterDefaultAddCount;
    }

    public int getBubbleCounterSpeedAddCount() {
        return bubbleCounterSpeedAddCount;
    }

    public int getBubbleCounterCoinMaxOnce() {
        return bubbleCounterCoinMaxOnce;
    }

    public int getBubbleCounterJumpAdDirectlyCoinCount() {
        return bubbleCounterJumpAdDirectlyCoinCount;
    }

    public int getWifiNetAdProbability() {
        return wifiNetAdProbability;
    }

    public String getWifiSpeedTestUrl() {
        return wifiSpeedTestUrl;
    }
}
