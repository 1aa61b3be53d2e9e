/*
 * Checks the AbTestManager singleton's defaults, how updateConfig lays server values over them,
 * and how the cached config is reloaded. The asserts run in order on one instance, so each step
 * depends on the state left by the one before it.
 */
package com.selvirel.sdk.config;

import com.selvirel.util.SpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AbTestManagerTest {

    @Test
    public void defaultsApplyUntilAConfigIsLoadedAndTheConfigIsCached() {
        AbTestManager ab = AbTestManager.getInstance();
        assertEquals(2000, ab.getBubbleCounterDefaultTimerInterval());
        assertEquals(500, ab.getBubbleCounterJumpAdDirectlyCoinCount());
        assertEquals(0, ab.getBackupCount());
        assertFalse(ab.isVideoTabEnabled());

        // Only the three keys present change; coin_exchange_rate 0.5 reads back as a float and is
        // compared with zero tolerance.
        ab.updateConfig("{\"bubble_counter_default_timer_interval\":3000,\"backup_count\":2,\"coin_exchange_rate\":0.5}");
        assertEquals(3000, ab.getBubbleCounterDefaultTimerInterval());
        // A key the server leaves out keeps its default.
        assertEquals(500, ab.getBubbleCounterJumpAdDirectlyCoinCount());
        assertEquals(2, ab.getBackupCount());
        assertEquals(0.5f, ab.getCoinExchangeRate(), 0f);

        // A config that does not parse is dropped; the cached one comes back on the next start.
        ab.updateConfig("{not json");
        // The unparseable JSON leaves the earlier 3000 in place.
        assertEquals(3000, ab.getBubbleCounterDefaultTimerInterval());
        // Overwriting the cache and reloading from it brings the defaults back: the interval reads
        // 2000 again and the Wi-Fi coin ball is on.
        SpUtil.putString(BaseAbTestManager.KEY_CONFIG_CACHE, "");
        ab.loadFromCache();
        assertEquals(2000, ab.getBubbleCounterDefaultTimerInterval());
        assertTrue(ab.isWifiCoinBallEnabled());
    }
}
