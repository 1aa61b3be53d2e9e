/*
 * One static list for the whole process; clear() empties it for every holder at once.
 */
package com.selvirel.video.qkduser.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * The in-memory list of collected items that the pages keep between visits; cleared when a tab
 * page is destroyed.
 */
public class CacheCollectListUtil {

    private static final List<Object> CACHE = new ArrayList<>();

    public static void clear() {
        CACHE.clear();
    }
}
