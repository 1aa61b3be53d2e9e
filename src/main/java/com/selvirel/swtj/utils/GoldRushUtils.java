/*
 * Static helpers for the module: a combined permission check, a login gate that opens the login
 * route when needed, and a DIN font applier. The font applier keeps the loaded typeface in a
 * static field for reuse.
 */
package com.selvirel.swtj.utils;

import android.graphics.Typeface;
import android.support.annotation.StringRes;
import android.widget.TextView;

import com.norvarel.framework.core.utils.MmkvUtil;
import com.norvarel.framework.router.Router;
import com.selvirel.sdk.account.AccountUtil;
import com.selvirel.util.ContextUtil;
import com.selvirel.util.StringUtils;
import com.selvirel.video.qkdbase.permission.FloatPermissionHelper;

public class GoldRushUtils {

    /**
     * Filled by the first applyDinTypeface call and reused by every later call.
     */
    private static Typeface dinTypeface;

    /**
     * wifi 模块使用权限
     */
    public static boolean hasRequiredPermissions() {
        boolean hasWindowPermission = FloatPermissionHelper.hasPermission(ContextUtil.getCurrentContext());
        // The overlay permission is checked live, while the autostart and background-pop flags are
        // only read from the MMKV group "swtj". Both flags default to false when never stored, so
        // the result is true only once all three hold.
        boolean hasAutostartPermission = MmkvUtil.getInstance().getBoolean("swtj", "key_has_autostart_permission", false);
        boolean hasBackPopPermission = MmkvUtil.getInstance().getBoolean("swtj", "key_has_backpop_permission", false);
        return hasWindowPermission && hasAutostartPermission && hasBackPopPermission;
    }

    /**
     * Returns true when the user is not logged in, after starting the login route with the
     * caller's source tag, dialog style 0 and the resolved title. A true result therefore means no
     * logged-in session was found, and false means the user is already logged in.
     */
    public static boolean checkLoginOrGo(String from, @StringRes int titleRes) {
        boolean isLogin = AccountUtil.getInstance().isLogin();
        if (!isLogin) {
            Router.build("qkan://app/account_login")
                    .with("from", from)
                    .with("extra_login_dialog_fragment_style", Integer.valueOf(0))
                    .with("extra_login_dialog_fragment_title", StringUtils.getString(titleRes))
                    .go(ContextUtil.getContext());
        }
        return !isLogin;
    }

    public static void applyDinTypeface(TextView... views) {
        // The font loads before the argument check, so even a call with no views fills the cache.
        if (dinTypeface == null) {
            dinTypeface = Typeface.createFromAsset(ContextUtil.getContext().getAssets(), "DIN-Bold.otf");
        }
        if (views == null || views.length <= 0) {
            return;
        }
        for (TextView view : views) {
            if (view == null) {
                continue;
            }
            view.setTypeface(dinTypeface);
        }
    }
}
