/*
 * Supplies request identifiers. Each install id is a random value stored in the os_ids
 * preferences.
 */
package com.selvirel.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.selvirel.sdk.account.AccountUtil;

import java.util.UUID;

/**
 * Device and session identifiers sent with every request. tk and tuid are random ids made once
 * per install; the token is the signed-in account's. No OAID provider is present here.
 */
public class OSUtil {

    public static String getTk(Context context) {
        return installId(context, "tk");
    }

    public static String getTuid(Context context) {
        return installId(context, "tuid");
    }

    /**
     * The context is ignored; the token comes from AccountUtil.
     */
    public static String getToken(Context context) {
        return AccountUtil.getInstance().getToken();
    }

    public static String getOaid() {
        return "";
    }

    /**
     * The id is made the first time it is asked for: a random UUID with its dashes removed, which
     * leaves 32 hex characters. synchronized keeps two threads from creating different ids for one
     * key. apply writes to disk later but updates the in-memory preferences at once.
     */
    private static synchronized String installId(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences("os_ids", Context.MODE_PRIVATE);
        String id = sp.getString(key, null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString(key, id).apply();
        }
        return id;
    }
}
