/*
 * Collects the names of apps in recent use and builds details for installed user apps.
 * getRunningPackageNames picks usage stats on API 21 and later and ActivityManager processes on
 * older releases, drops whitelisted names from either list, and returns null when there is no
 * context or the query throws. getInstalledAppInfos turns the capped list from getUserAppPackages
 * into AppInfoModel entries, adding each app's size read from its APK path.
 */
package com.selvirel.swtj.utils;

import android.app.ActivityManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;

import com.selvirel.sdk.clean.CleanConstants;
import com.selvirel.util.AppUtil;
import com.selvirel.util.ContextUtil;
import com.selvirel.video.qkdbase.model.AppInfoModel;
import com.selvirel.video.qkdbase.model.AppPackageInfoModel;
import com.selvirel.video.qkdbase.util.AppInfoUtil;

import java.util.ArrayList;
import java.util.List;

public final class ScanUtils {

    /**
     * A null result means either no context or a failed query; a non-null empty list means the
     * query ran but nothing qualified.
     */
    public static List<String> getRunningPackageNames() {
        Context context = ContextUtil.getContext();
        if (context != null) {
            try {
                // The branches return different kinds of names: package names from usage stats,
                // and process names from ActivityManager.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    return getUsageStatsPackageNames(context);
                } else {
                    return getRunningProcessNames(context);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }

        }
        return null;
    }

    /**
     * 使用ActivityManager api Android5.0以下获取正在运行的app
     */
    private static List<String> getRunningProcessNames(Context context) {
        // Returns null only when the context or the service is missing; otherwise it returns a
        // list, which may be empty.
        if (context == null) {
            return null;
        }
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return null;
        }
        List<ActivityManager.RunningAppProcessInfo> processInfoList = activityManager.getRunningAppProcesses();
        List<String> processNameList = new ArrayList<>();
        if (processInfoList != null) {
            for (int i = 0; i < processInfoList.size(); i++) {
                ActivityManager.RunningAppProcessInfo info = processInfoList.get(i);
                if (info != null) {
                    // Importance values grow as processes get less important, so a value above
                    // IMPORTANCE_VISIBLE keeps only processes that are not visible to the user.
                    // Entries must also carry a package list and a non-empty process name.
                    if (info.importance > ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE && info.pkgList != null && !TextUtils.isEmpty(info.processName)) {
                        //过滤掉白名单中的, 加入名单
                        if (!CleanConstants.PROCESS_WHITE_LIST.containsKey(info.processName))
                            processNameList.add(info.processName);
                    }
                }
            }
        }
        return processNameList;
    }

    /**
     * 使用UsageStats api 获取正在运行的app
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private static List<String> getUsageStatsPackageNames(Context context) {
        // Like the older path, this returns null only when the context or the service is missing.
        if (context == null) {
            return null;
        }
        UsageStatsManager usageStatsManager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        if (usageStatsManager == null) {
            return null;
        }
        // The same timestamp is used for the query range and the later last-used check, so both
        // share one 100 000 ms window.
        long time = System.currentTimeMillis();
        // We get usage stats for the last 100 seconds
        List<UsageStats> statsList = usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, time - 100 * 1000, time);
        List<String> nameList = new ArrayList<>();
        if (statsList != null) {
            // The contains check keeps each package name once, even when several stats entries
            // carry it. The whitelist is consulted only for names that pass the time check.
            for (UsageStats stats : statsList) {
                // Here the white list is matched against package names, while the pre-Lollipop
                // path matches process names.
                // Daily buckets hold every app used today, so only those used in the window count.
                if (!TextUtils.isEmpty(stats.getPackageName()) && stats.getLastTimeUsed() >= time - 100 * 1000
                        && !nameList.contains(stats.getPackageName())) {
                    //过滤掉白名单中的, 加入名单
                    if (!CleanConstants.PROCESS_WHITE_LIST.containsKey(stats.getPackageName()))
                        nameList.add(stats.getPackageName());
                }
            }
        }
        return nameList;
    }

    /**
     * Any empty result from getUserAppPackages becomes null here, whether no user apps were found
     * or the scan failed at its first package, so callers must handle null rather than an empty
     * list.
     */
    public static List<AppInfoModel> getInstalledAppInfos() {
        ArrayList<AppPackageInfoModel> appPackageInfoModels = getUserAppPackages();
        if (appPackageInfoModels == null || appPackageInfoModels.isEmpty()) {
            return null;
        }
        List<AppInfoModel> appInfoModels = new ArrayList<>();
        for (AppPackageInfoModel appPackageInfoModel : appPackageInfoModels) {
            // Size comes from the APK source path, and every entry starts unlocked.
            long size = AppInfoUtil.getAppSize(appPackageInfoModel.getInstallSource());
            AppInfoModel appInfoModel = new AppInfoModel();
            appInfoModel.setAppIcon(appPackageInfoModel.getAppIcon());
            appInfoModel.setAppName(appPackageInfoModel.getAppName());
            appInfoModel.setShowLock(false);
            appInfoModel.setPackageName(appPackageInfoModel.getPackageName());
            appInfoModel.setLocalDataSize(size);
            appInfoModel.setFirstInstallTime(appPackageInfoModel.getFirstInstallTime());
            appInfoModel.setLastUpdateTime(appPackageInfoModel.getLastUpdateTime());
            appInfoModels.add(appInfoModel);
        }
        return appInfoModels;
    }

    /**
     * Walks the installed packages and keeps user apps only, skipping this app's own package. It
     * never returns null: failures give an empty or partial list.
     */
    private static ArrayList<AppPackageInfoModel> getUserAppPackages() {
        ArrayList<AppPackageInfoModel> listPacks = new ArrayList<>();
        try {
            PackageManager pm = ContextUtil.getContext().getPackageManager();
            List<PackageInfo> packageInfos = AppUtil.getInstalledPackages(ContextUtil.getContext());
            if (packageInfos == null || packageInfos.size() == 0) {
                return listPacks;
            }
            int index = 0;
            for (PackageInfo pk : packageInfos) {
                // A clear FLAG_SYSTEM bit marks an app that is not a system app.
                if ((pk.applicationInfo.flags & pk.applicationInfo.FLAG_SYSTEM) == 0) {
                    // The index counts added entries. After 151 additions it reaches 151, so the
                    // next user app breaks the loop and at most 151 entries are kept. The
                    // own-package skip comes after this check and does not advance the index.
                    if (index > 150) {
                        break;
                    }
                    if (TextUtils.equals(pk.packageName, ContextUtil.getPackageName())) {
                        continue;
                    }
                    AppPackageInfoModel appPackageInfoModel = new AppPackageInfoModel();
                    appPackageInfoModel.setFirstInstallTime(pk.firstInstallTime);
                    appPackageInfoModel.setLastUpdateTime(pk.lastUpdateTime);
                    appPackageInfoModel.setPackageName(pk.packageName);
                    appPackageInfoModel.setVersionCode(pk.versionCode);
                    appPackageInfoModel.setVersionName(pk.versionName);
                    appPackageInfoModel.setAppIcon(pk.applicationInfo.loadIcon(pm));
                    appPackageInfoModel.setAppName((pk.applicationInfo.loadLabel(pm)).toString());
                    appPackageInfoModel.setInstallSource(pk.applicationInfo.sourceDir);
                    listPacks.add(appPackageInfoModel);
                    index++;
                }
            }
        } catch (Exception e) {
            // Entries added before the exception are kept and returned.
            e.printStackTrace();
        }
        return listPacks;
    }
}
