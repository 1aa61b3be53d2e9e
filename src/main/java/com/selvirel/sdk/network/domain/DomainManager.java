/*
 * Keeps an ordered list of API domains, loaded from a SimpleCache entry or seeded per environment,
 * and rewrites the shared UrlConstants.baseUrl from it. switchEnvironment either seeds an empty
 * list or promotes the first entry of a non-empty one; startDomainCheck hands the list to
 * HttpCheckManager. onHttpResult counts consecutive non-200 responses under the current base URL
 * and, at the backup count, calls switchToNextDomain, which prefers HttpCheckManager's pick and
 * otherwise walks the local list by localIndex. The public entry points are synchronized on the
 * instance, so the counter and index change under one lock.
 */
package com.selvirel.sdk.network.domain;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.selvirel.cache.SimpleCache;
import com.selvirel.sdk.UrlConstants;
import com.selvirel.sdk.config.AbTestManager;
import com.selvirel.util.ContextUtil;
import com.selvirel.util.ListUtils;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the ordered API domain list and moves UrlConstants.baseUrl to another domain after repeated
 * failed responses. All of this is gated on a backup count above zero.
 */
public class DomainManager {

    public static final String TAG = "DomainManager";

    /**
     * Static and set by each environment switch: test and pre always enable it, production takes
     * the caller's flag. In this class it only gates logging.
     */
    public static boolean debugEnabled = false;

    private CopyOnWriteArrayList<String> localDomainList;

    /**
     * Consecutive non-200 results for URLs under the current base URL; cleared on a 200 and on
     * reaching the backup count.
     */
    private int httpFailureCount;

    /**
     * Next position to try in localDomainList when HttpCheckManager has no pick. It goes back to 0
     * only after reaching the list size and only when HttpCheckManager.needsReset() is true.
     */
    private int localIndex = 0;

    private HttpCheckManager httpCheckManager = new HttpCheckManager();

    private static volatile DomainManager instance;

    public DomainManager() {
        SimpleCache simpleCache = SimpleCache.get(ContextUtil.getContext());
        try {
            // The unchecked cast throws ClassCastException for any other stored type; the catch
            // below leaves the list null, and it then becomes empty.
            localDomainList = (CopyOnWriteArrayList) simpleCache.getAsObject("key_config_domain_config");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (localDomainList == null) {
            localDomainList = new CopyOnWriteArrayList<>();
        }
        // Size before empty entries are dropped, logged next to the size after.
        int localListSize = localDomainList.size();

        Iterator<String> it = localDomainList.iterator();
        while (it.hasNext()) {
            String next = it.next();
            if (TextUtils.isEmpty(next)) {
                it.remove();
            }
        }
        Log.d(TAG, "DomainManager init" + " localListSize:" + localListSize + " listSize:" + localDomainList.size());
    }

    public static DomainManager getInstance() {
        if (instance == null) {
            synchronized (DomainManager.class) {
                if (instance == null) {
                    instance = new DomainManager();
                }
            }
        }
        return instance;
    }

    public synchronized void switchEnvironment(int environment, boolean debug) {
        // 1 selects test and 2 pre; any other value, including 0 or a negative one, selects
        // production.
        switch (environment) {
            case 1:
                switchToTestEnv();
                break;
            case 2:
                switchToPreEnv();
                break;
            default:
                switchToProdEnv(debug);
                break;
        }
    }

    private void switchToTestEnv() {
        debugEnabled = true;
        // Seeding does not call updateEndPoint, so after seeding baseUrl keeps its earlier value
        // until a switch changes it.
        if (localDomainList.size() == 0) {
            localDomainList.add("http://test1-api.test-host.example");
        } else {
            updateEndPoint();
        }
    }

    private void switchToPreEnv() {
        debugEnabled = true;
        if (localDomainList.size() == 0) {
            localDomainList.add("http://pre-api.media-host.example");
        } else {
            updateEndPoint();
        }
    }

    private void switchToProdEnv(boolean debug) {
        debugEnabled = debug;
        // Production seeds its domains in this order, so the first one added is the first entry
        // updateEndPoint would later promote.
        if (localDomainList.size() == 0) {
            localDomainList.add("https://api.speedtest-host.example");

            if (!TextUtils.isEmpty("https://api.backup-host.example")) {
                localDomainList.add("https://api.backup-host.example");
            }

            if (!TextUtils.isEmpty("https://api.media-host.example")) {
                localDomainList.add("https://api.media-host.example");
            }
        } else {
            updateEndPoint();
        }
    }

    /**
     * The first cached domain becomes the base URL only when backup count is above zero. Otherwise
     * UrlConstants.baseUrl is left unchanged.
     */
    private void updateEndPoint() {
        String useDomain = null;
        // On an empty list useDomain stays null, and the empty check below then leaves baseUrl
        // unchanged.
        if (ListUtils.isIndexValid(0, localDomainList)) {
            useDomain = localDomainList.get(0);
        }
        if (debugEnabled) {
            Log.d(TAG, "changeEndPointWithInit useDomain:" + useDomain + " backUpCount:" + AbTestManager.getInstance().getBackupCount());
        }

        if ((AbTestManager.getInstance().getBackupCount() > 0)
                && !TextUtils.isEmpty(useDomain)) {
            UrlConstants.baseUrl = useDomain;
        }
    }

    public synchronized void startDomainCheck(boolean isMainProcess) {
        if (debugEnabled) {
            Log.d(TAG, "startCheck isMain:" + isMainProcess + " backUpCount:" + AbTestManager.getInstance().getBackupCount());
        }
        if (AbTestManager.getInstance().getBackupCount() > 0) {
            // The main process passes 2 and any other process 1.
            httpCheckManager.startCheck(localDomainList, isMainProcess ? 2 : 1);
        }
    }

    public synchronized void onHttpResult(int statusCode, String url) {
        if (AbTestManager.getInstance().getBackupCount() <= 0 || TextUtils.isEmpty(url)) {
            return;
        }

        Uri uri = Uri.parse(url);
        if (uri == null) {
            return;
        }

        if (!url.startsWith(UrlConstants.baseUrl)) {
            return;
        }
        // Results for /config/base are never counted, so they can neither clear the streak nor
        // trigger a switch.
        if (TextUtils.equals(uri.getPath(), "/config/base")) {
            return;
        }

        try {
            if (debugEnabled) {
                Log.d(TAG, "2=== setIndex httpCode:" + statusCode + " mHttpFailureCount:" + httpFailureCount
                        + " mCurrentLocalIndex:" + localIndex + " mLocalDomainListSize:" + localDomainList.size()
                        + " tName:" + Thread.currentThread().getName() + " backUpCount:"
                        + AbTestManager.getInstance().getBackupCount());
            }
            if (statusCode == 200) {
                // A success clears the streak, so only consecutive failures reach the backup
                // count.
                httpFailureCount = 0;
                httpCheckManager.onSuccess(localDomainList);
            } else {
                httpFailureCount++;
                // The counter starts again after a switch. With backup count 3, every third
                // consecutive failure switches.
                if (httpFailureCount >= AbTestManager.getInstance().getBackupCount()) {
                    // The counter is cleared even when the switch finds no domain, so the next
                    // attempt needs another full streak.
                    httpFailureCount = 0;
                    if (switchToNextDomain() && debugEnabled) {
                        Log.d(TAG, "4=== changeNewDomain:" + UrlConstants.baseUrl);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * 切换新域名
     */
    private boolean switchToNextDomain() {
        if (ListUtils.isEmpty(localDomainList)) {
            return false;
        }

        // Once the index has passed the end, it wraps to 0 only when HttpCheckManager agrees;
        // otherwise the local walk below does nothing and only HttpCheckManager's pick can switch.
        if (localIndex >= localDomainList.size()) {
            if (httpCheckManager.needsReset()) {
                localIndex = 0;
                httpCheckManager.reset();
            }
        }

        // HttpCheckManager's pick takes priority over the local list order.
        String nextDomain = httpCheckManager.nextDomain();

        if (TextUtils.isEmpty(nextDomain)) {
            // 检测结果为空时按本地列表顺序取下一个域名
            while (localIndex < localDomainList.size()) {
                String needChange = localDomainList.get(localIndex);
                localIndex++;
                nextDomain = needChange;
                // nextDomain already holds a skipped entry when the loop continues. Example: list
                // [a, b], base b, index 1: b is read, the index becomes 2 and the loop ends, so
                // baseUrl is set to b again and true is returned.
                if (TextUtils.isEmpty(needChange) || TextUtils.equals(needChange, UrlConstants.baseUrl)) {
                    continue;
                }
                break;
            }
        }

        // Returns true whenever a non-empty domain was chosen, even if it equals the current base
        // URL.
        if (!TextUtils.isEmpty(nextDomain)) {
            UrlConstants.baseUrl = nextDomain;
            return true;
        }
        return false;
    }

}
