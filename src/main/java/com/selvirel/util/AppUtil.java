/*
 * Static Android helpers for reading the distribution channel, app version and package data,
 * checking device and thread state, and starting an APK install. The channel is the only value
 * kept between calls: getChannel reads it through Walle once, normalises it and stores it in
 * channelCache, and setChannel can fill that cache first. The other methods mostly wrap
 * PackageManager calls and return null, 0, false or an empty list when a lookup fails.
 */
package com.selvirel.util;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;

import com.meituan.android.walle.WalleChannelReader;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class AppUtil {
    private static String channelCache;
    private static String cachedBrand;

    /**
     * The context is ignored. Because getChannel reuses the cache only when it is non-empty,
     * setting null or "" makes the next getChannel read the channel again.
     */
    public static void setChannel(Context context, String channel) {
        channelCache = channel;
    }

    public static String getChannel(Context context) {
        if (!TextUtils.isEmpty(channelCache)) {
            return channelCache;
        }

        String channel = "";
        try {
            // "d-1" is passed to Walle as its fallback, and the same value is used below if the
            // result is still empty.
            channel = WalleChannelReader.getChannel(context, "d-1");
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (TextUtils.isEmpty(channel)) {
            channel = "d-1";
        }

        // A single leading "d" is removed before caching, so "d123" becomes "123" and the fallback
        // "d-1" becomes "-1". Values that do not start with "d" are kept as they are.
        channelCache = channel.startsWith("d") ? channel.substring(1) : channel;

        return channelCache;
    }

    public static int getVersionCode() {
        return BuildConfig.VERSION_CODE;
    }

    public static String getVersionName() {
        return BuildConfig.VERSION_NAME;
    }

    /**
     * Returns null if the app's own package name cannot be found, so callers must check for null.
     */
    public static PackageInfo getPackageInfo(Context context) {
        PackageManager pm = context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = pm.getPackageInfo(
                    context.getApplicationContext().getPackageName(),
                    PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo;
    }

    private static int cacheFlag = -1;

    public static boolean isDeviceRooted() {
        try {
            File file = new File("/system/bin/su");
            if (file.exists()) {
                return true;
            }
            file = new File("/system/xbin/su");
            if (file.exists()) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Returns 0 if the lookup fails for any reason, for example when packageName is not installed.
     */
    public static long getLastUpdateTime(Context context, String packageName) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            if (packageInfo != null) {
                return packageInfo.lastUpdateTime;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }


    /**
     * Only NameNotFoundException is caught and gives 0. Any other exception is passed to the
     * caller.
     */
    public static long getFirstInstallTime(Context context) {
        long firstInstallTime = 0;
        try {
            firstInstallTime = context.getApplicationContext().getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES).firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return firstInstallTime;
    }

    public static List<PackageInfo> getNonSystemPackages(Context context) {
        // Locking on AppUtil.class means only one package scan runs at a time across all callers.
        synchronized (AppUtil.class) {
            List<PackageInfo> pgeInfoList = new ArrayList<>();
            PackageManager pm = context.getPackageManager();
            if (pm == null) {
                return pgeInfoList;
            }
            List<PackageInfo> packageList = new ArrayList<>();
            try {
                packageList = pm.getInstalledPackages(PackageManager.GET_META_DATA | PackageManager.GET_PROVIDERS);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The result is empty if PackageManager is missing or the query throws, because
            // packageList then stays the empty list created above.
            if (packageList == null || packageList.isEmpty()) {
                return pgeInfoList;
            }
            for (PackageInfo packageInfo : packageList) {
                // A package is kept only if its FLAG_SYSTEM bit is clear.
                if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                    pgeInfoList.add(packageInfo);
                }
            }
            return pgeInfoList;
        }
    }

    public static List<PackageInfo> getInstalledPackages(Context context) {
        try {
            return context.getPackageManager().getInstalledPackages(0);
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    /**
     * Returns false for an empty name, a package that cannot be found, or a package whose
     * application is disabled.
     */
    public static boolean isPackageEnabled(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            if (packageInfo != null) {
                return packageInfo.applicationInfo.enabled;
            }
        } catch (Exception e) {

        }
        return false;
    }

    public static void installApk(Context context, File file) {
        Intent intent = new Intent();
        //执行动作
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        //执行的数据类型
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        // If no activity can handle the intent, or startActivity throws, the failure is only
        // printed and no install starts.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void disableHiddenApiWarning() {
        // Both steps run only on API 28 and later, and every failure is swallowed.
        if (Build.VERSION.SDK_INT >= 28) {
            try {
                Class<?> clazz = Class.forName("android.content.pm.PackageParser$Package");
                Constructor constructor = clazz.getDeclaredConstructor(String.class);
                constructor.setAccessible(true);
            } catch (Throwable e) {

            }

            try {
                Class<?> clazz = Class.forName("android.app.ActivityThread");
                Method currentActivityThread = clazz.getDeclaredMethod("currentActivityThread");
                currentActivityThread.setAccessible(true);
                // currentActivityThread is static, so it is invoked with a null receiver. Setting
                // mHiddenApiWarningShown to true on the object it returns marks that warning as
                // already shown.
                Object activityThread = currentActivityThread.invoke(null);
                Field mHiddenApiWarningShown = clazz.getDeclaredField("mHiddenApiWarningShown");
                mHiddenApiWarningShown.setAccessible(true);
                mHiddenApiWarningShown.setBoolean(activityThread, true);
            } catch (Throwable e) {

            }
        }
    }

    public static boolean isUserActive(Context context) {
        // The user counts as active only when the keyguard is not blocking input and
        // ActivityTaskManager.isForeground() returns true.
        return isKeyguardLocked(context) ? false : ActivityTaskManager.isForeground();
    }

    private static boolean isKeyguardLocked(Context context) {
        KeyguardManager manager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return manager != null && manager.inKeyguardRestrictedInputMode();
    }

    private static final String SP_NAME = "sp_dtu";

    public static boolean isMainThread() {
        // myLooper() is null on a thread with no Looper, so such threads return false.
        return Looper.getMainLooper() == Looper.myLooper();
    }

    public static String getCurrentProcessName() {
        int pid = android.os.Process.myPid();
        // The package name is the default result, kept if the lookup throws or no running process
        // has this pid.
        String processName = ContextUtil.getContext().getPackageName();
        try {
            ActivityManager am = (ActivityManager) ContextUtil.getContext().getSystemService(Context.ACTIVITY_SERVICE);
            // The loop does not stop at the first match, so the last entry with this pid decides
            // the name.
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == pid) {
                    processName = info.processName;
                }
            }
        } catch (Exception e) {
        }
        return processName;
    }
}
