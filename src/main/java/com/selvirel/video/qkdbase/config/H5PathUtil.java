/*
 * Builds H5 page addresses by joining the API base read at that moment, "/h5/", the page name and
 * ".html", so a changed base takes effect on the next call.
 */
package com.selvirel.video.qkdbase.config;

import android.content.Context;

import com.selvirel.sdk.UrlConstants;

/**
 * The H5 pages, served under the API base address (a setting), read at call time.
 */
public class H5PathUtil {

    private static final H5PathUtil INSTANCE = new H5PathUtil();

    public static H5PathUtil getInstance(Context context) {
        return INSTANCE;
    }

    private String page(String name) {
        // For a base B, page("qapp_withdraw") gives B/h5/qapp_withdraw.html.
        return UrlConstants.baseUrl + "/h5/" + name + ".html";
    }

    public String getWithdrawRedRain() {
        return page("withdraw_red_rain");
    }

    public String getQappWithdraw() {
        return page("qapp_withdraw");
    }

    public String getRegPopularity() {
        return page("reg_popularity");
    }
}
