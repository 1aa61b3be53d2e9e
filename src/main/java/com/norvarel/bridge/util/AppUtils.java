package com.norvarel.bridge.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.norvarel.bridge.base.model.ApiRequest;
import com.norvarel.qu.open.QWebViewActivity;

public class AppUtils {

    /**
     * 在应用内网页打开 options.url
     */
    public static void openWebView(Context context, ApiRequest.WebViewOptions options) {
        if (context == null || options == null) {
            return;
        }
        Intent intent = new Intent(context, QWebViewActivity.class);
        intent.putExtra("webview_url", options.url);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
