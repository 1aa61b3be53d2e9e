/*
 * Process-wide singleton that serves experiment settings, reading each value from the inherited
 * config and returning a fixed default while that config is null. The defaults are the same
 * numbers and URL as the field initializers in AbTestConfig.
 */
package com.selvirel.sdk.config;

/**
 * AB测试管理
 */
public final class AbTestManager extends BaseAbTestManager {

    /**
     * volatile makes the fully built instance visible to other threads once assigned, which the
     * unsynchronized first null check in getInstance relies on.
     */
    private static volatile AbTestManager instance;

    private AbTestManager() {
    }

    /**
     * Double-checked locking: the outer check avoids the lock after creation, and the inner check
     * stops two threads that both saw null from each building an instance.
     */
    public static AbTestManager getInstance() {
        if (instance == null) {
            synchronized (AbTestManager.class) {
                if (instance == null) {
                    instance = new AbTestManager();
                }
            }
        }
        return instance;
    }

    /**
     * The config getters return int, so the interval getters widen those values to long; with no
     * config the result is 2000 here and 1000 for the speed interval.
     */
    public long getBubbleCounterDefaultTimerInterval() {
        return config == null ? 2000 :config.getBubbleCounterDefaultTimerInterval();
    }

    public long getBubbleCounterSpeedTimerInterval() {
        return config == null ? 1000 :config.getBubbleCounterSpeedTimerInterval();
    }

    public int getBubbleCounterDefaultAddCount() {
        return config == null ? 1 :config.getBubbleCounterDefaultAddCount();
    }

    public int getBubbleCounterSpeedAddCount() {
        return config == null ? 2 :config.getBubbleCounterSpeedAddCount();
    }

    public int getBubbleCounterCoinMaxOnce() {
        return config == null ? 1000 :config.getBubbleCounterCoinMaxOnce();
    }

    public int getBubbleCounterJumpAdDirectlyCoinCount() {
        return config == null ? 500 :config.getBubbleCounterJumpAdDirectlyCoinCount();
    }

    public int getWifiNetAdProbability() {
        return config == null ? 30 :config.getWifiNetAdProbability();
    }

    public String getWifiSpeedTestUrl() {
        return config == null ? "http://wap.speedtest-host.example/speed/index.html" :config.getWifiSpeedTestUrl();
    }
}
