package com.norvarel.framework.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.norvarel.framework.router.template.RouteTable;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Resolves "qkan://app/..." routes through the modules' route tables. An Activity route starts
 * that Activity with the extras; a Fragment route opens in FragmentContainerActivity with the
 * extras as the Fragment's arguments. An unknown route is logged and ignored.
 */
public class Router {

    private static final String TAG = "Router";
    public static final String FRAGMENT_CONTAINER = "qkan://app/fragment_container";
    /** Extra that names the Fragment class FragmentContainerActivity hosts. */
    public static final String EXTRA_FRAGMENT_CLASS = "router_fragment_class";

    /** The modules' route tables, loaded by name as generated tables are. */
    private static final String[] TABLES = {
            "com.norvarel.framework.router.Module_qkdbaseRouteTable",
            "com.norvarel.framework.router.Module_qkdcommonRouteTable",
            "com.norvarel.framework.router.Module_qkdcontentRouteTable",
            "com.norvarel.framework.router.Module_qkduserRouteTable",
            "com.norvarel.framework.router.Module_qkdwifillzsRouteTable"};

    private static final Map<String, Class<?>> ROUTES = new HashMap<>();

    /** Loads every route table, then runs the modules' start-up hooks. */
    public static void init() {
        for (String table : TABLES) {
            try {
                ((RouteTable) Class.forName(table).newInstance()).handle(ROUTES);
            } catch (Exception e) {
                Log.w(TAG, "route table not loaded: " + table, e);
            }
        }
        Module_qkdwifillzsExtends.init();
    }

    /** The class a route opens, or null. A query string is not part of the route. */
    public static Class<?> resolve(String uri) {
        if (uri == null) {
            return null;
        }
        int query = uri.indexOf('?');
        return ROUTES.get(query < 0 ? uri : uri.substring(0, query));
    }

    public static IRouter build(String uri) {
        return new Builder(uri);
    }

    private static class Builder implements IRouter {
        private final String uri;
        private final Bundle extras = new Bundle();
        private int requestCode = -1;
        private int flags;

        Builder(String uri) {
            this.uri = uri;
        }

        @Override
        public IRouter with(String key, Object value) {
            if (value instanceof Integer) {
                extras.putInt(key, (Integer) value);
            } else if (value instanceof Boolean) {
                extras.putBoolean(key, (Boolean) value);
            } else if (value instanceof Long) {
                extras.putLong(key, (Long) value);
            } else if (value instanceof Serializable || value == null) {
                extras.putSerializable(key, (Serializable) value);
            } else {
                extras.putString(key, String.valueOf(value));
            }
            return this;
        }

        @Override
        public IRouter requestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        @Override
        public IRouter flags(int flags) {
            this.flags |= flags;
            return this;
        }

        @Override
        public void go(Context context) {
            Intent intent = intent(context);
            if (intent == null) {
                return;
            }
            if (context instanceof Activity) {
                if (requestCode >= 0) {
                    ((Activity) context).startActivityForResult(intent, requestCode);
                } else {
                    context.startActivity(intent);
                }
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }

        @Override
        public void go(Fragment fragment) {
            Intent intent = intent(fragment.getContext());
            if (intent == null) {
                return;
            }
            if (requestCode >= 0) {
                fragment.startActivityForResult(intent, requestCode);
            } else {
                fragment.startActivity(intent);
            }
        }

        private Intent intent(Context context) {
            Class<?> target = resolve(uri);
            if (context == null || target == null) {
                Log.w(TAG, "no route: " + uri);
                return null;
            }
            Intent intent;
            if (Activity.class.isAssignableFrom(target)) {
                intent = new Intent(context, target);
            } else if (Fragment.class.isAssignableFrom(target)) {
                intent = new Intent(context, resolve(FRAGMENT_CONTAINER));
                intent.putExtra(EXTRA_FRAGMENT_CLASS, target.getName());
            } else {
                Log.w(TAG, "route is neither Activity nor Fragment: " + uri);
                return null;
            }
            intent.putExtras(extras);
            intent.addFlags(flags);
            return intent;
        }
    }
}
