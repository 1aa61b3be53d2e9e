package com.norvarel.framework.router;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.norvarel.bridge.base.model.ApiRequest.WebViewOptions;
import com.norvarel.bridge.util.AppUtils;
import com.norvarel.qukan.web.api.model.ApiRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Opens links: a "qkan://app/..." route with its query as extras, or a "qkd://.../jump?data={json}"
 * link whose JSON names the page ("destClass") and its extras ("params"). destClass
 * "qapp_web_trans" is the web page of params.extra_web_url; any other destClass is the route
 * "qkan://app/" + destClass.
 */
public class RouterUtil {

    private static final String WEB_PAGE = "qapp_web_trans";

    public static void openSpecifiedPage(Activity activity, Uri uri) {
        openSpecifiedPage(activity, parseUri(uri), -1);
    }

    /** The page and extras a link names, or null when it names none. */
    public static ApiRequest.PageSegue parseUri(Uri uri) {
        if (uri == null || uri.getScheme() == null) {
            return null;
        }
        ApiRequest.PageSegue segue = new ApiRequest.PageSegue();
        segue.params = new HashMap<>();
        if ("qkd".equals(uri.getScheme())) {
            String data = uri.getQueryParameter("data");
            if (TextUtils.isEmpty(data)) {
                return null;
            }
            JsonObject json;
            try {
                json = new JsonParser().parse(data).getAsJsonObject();
            } catch (JsonParseException | IllegalStateException e) {
                return null;
            }
            if (!json.has("destClass")) {
                return null;
            }
            String destClass = json.get("destClass").getAsString();
            segue.destClass = WEB_PAGE.equals(destClass) ? WEB_PAGE : "qkan://app/" + destClass;
            if (json.has("params") && json.get("params").isJsonObject()) {
                for (Map.Entry<String, JsonElement> entry : json.getAsJsonObject("params").entrySet()) {
                    segue.params.put(entry.getKey(), entry.getValue().isJsonPrimitive()
                            ? entry.getValue().getAsString() : entry.getValue().toString());
                }
            }
            return segue;
        }
        String link = uri.toString();
        int query = link.indexOf('?');
        segue.destClass = query < 0 ? link : link.substring(0, query);
        for (String name : uri.getQueryParameterNames()) {
            segue.params.put(name, uri.getQueryParameter(name));
        }
        return segue;
    }

    /**
     * Opens the page; false when the link names no page this app has. The callers pass -1 for
     * flags: the page opens with none.
     */
    public static boolean openSpecifiedPage(Activity activity, ApiRequest.PageSegue segue, int flags) {
        if (activity == null || segue == null || segue.destClass == null) {
            return false;
        }
        if (WEB_PAGE.equals(segue.destClass)) {
            WebViewOptions options = new WebViewOptions();
            options.url = segue.params == null ? null : segue.params.get("extra_web_url");
            options.engine = 1;
            AppUtils.openWebView(activity, options);
            return true;
        }
        if (Router.resolve(segue.destClass) == null) {
            return false;
        }
        IRouter router = Router.build(segue.destClass);
        if (segue.params != null) {
            for (Map.Entry<String, String> entry : segue.params.entrySet()) {
                router.with(entry.getKey(), entry.getValue());
            }
        }
        router.go(activity);
        return true;
    }
}
