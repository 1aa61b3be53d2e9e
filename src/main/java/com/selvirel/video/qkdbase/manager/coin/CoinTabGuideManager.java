/*
 * Sets a persistent SP flag under the public KEY_COIN_ADDED whenever coins are earned; repeat
 * calls just write true again, and nothing here clears it.
 */
package com.selvirel.video.qkdbase.manager.coin;

import com.selvirel.util.SpUtil;

/**
 * Guide to the coin tab. It records that the user has earned coins, which makes the guide due.
 */
public class CoinTabGuideManager {

    public static final String KEY_COIN_ADDED = "key_coin_tab_guide_coin_added";
    private static final CoinTabGuideManager INSTANCE = new CoinTabGuideManager();

    public static CoinTabGuideManager getInstance() {
        return INSTANCE;
    }

    public void onCoinAdded() {
        SpUtil.putBoolean(KEY_COIN_ADDED, true);
    }
}
