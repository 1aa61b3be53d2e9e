/*
 * Answers location queries from the newest last-known fix across enabled providers and never
 * requests fresh updates. getLocation reads coordinates straight from that fix. getAddress
 * compares the fix time with the one last sent to the geocoder; when it differs, getAddress starts
 * a thread that replaces the shared address array.
 */
package com.selvirel.util.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.content.ContextCompat;

import com.selvirel.util.ContextUtil;

import java.util.List;
import java.util.Locale;

/**
 * 最近一次已知位置及其地址；没有定位权限时为未知（坐标 0，地址为空串）
 */
public class LocationResolver {
    /**
     * Volatile so an array assigned by the geocoding thread is visible to callers; it is always
     * replaced whole, never edited in place.
     */
    private static volatile String[] address = {"", "", ""};
    private static Location resolvedLocation;

    private static Location lastKnown() {
        Context context = ContextUtil.getContext();
        // Only coarse permission is checked; without it the result is null, which gives zero
        // coordinates and leaves the last address unchanged.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        if (lm != null) {
            // Only enabled providers are asked; the fix with the latest timestamp wins, so a
            // network fix from a minute ago beats an older GPS fix.
            for (String provider : lm.getProviders(true)) {
                Location l = lm.getLastKnownLocation(provider);
                if (l != null && (best == null || l.getTime() > best.getTime())) {
                    best = l;
                }
            }
        }
        return best;
    }

    /**
     * @return [纬度, 经度]，0 表示未知
     */
    public static double[] getLocation() {
        Location l = lastKnown();
        return l == null ? new double[]{0, 0} : new double[]{l.getLatitude(), l.getLongitude()};
    }

    /**
     * @return [省, 市, 邮编]；位置变化后在后台重新解析，解析完成前返回上次的结果
     */
    public static String[] getAddress() {
        Location l = lastKnown();
        // Keying on the fix time means repeated calls with the same fix start no new lookup;
        // resolvedLocation is set before the thread runs, so a failed lookup is not retried until
        // the fix changes.
        if (l != null && (resolvedLocation == null || l.getTime() != resolvedLocation.getTime()) && Geocoder.isPresent()) {
            resolvedLocation = l;
            new Thread(() -> {
                try {
                    // getFromLocation blocks, hence the separate thread; any exception is
                    // swallowed and the previous address stays in place.
                    List<Address> list = new Geocoder(ContextUtil.getContext(), Locale.CHINA).getFromLocation(l.getLatitude(), l.getLongitude(), 1);
                    if (list != null && !list.isEmpty()) {
                        Address a = list.get(0);
                        address = new String[]{nonNull(a.getAdminArea()), nonNull(a.getLocality()), nonNull(a.getPostalCode())};
                    }
                } catch (Exception ignore) {
                }
            }).start();
        }
        // A copy is returned so callers can't alter the shared array.
        return address.clone();
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
