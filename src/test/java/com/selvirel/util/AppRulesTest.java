/*
 * Checks two app rules on a real MainActivity. First, MsgUtilsWrapper.showToast raises a Toast
 * until the A/B config turns on snackbar_toast_enabled, after which the text appears inside the
 * window instead. Second, the channel and product lookups return fixed values in this build.
 * showsText searches the decor view tree for the message when no Toast was raised.
 */
package com.selvirel.util;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvirel.product.ProductUtil;
import com.selvirel.sdk.config.AbTestManager;
import com.selvirel.share.util.MsgUtilsWrapper;
import com.selvirel.video.qkdbase.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppRulesTest {

    /** The home header's endless effects would keep Robolectric's vsync-driven idle() running. */
    @Before
    public void pauseFrames() {
        ShadowChoreographer.setPaused(true);
    }

    /**
     * The search is depth-first and stops at the first TextView whose whole text matches; a view
     * that is neither a TextView nor a ViewGroup counts as a miss.
     */
    private static boolean showsText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void toastOrSnackbarFollowsTheAbSwitch() {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        MsgUtilsWrapper.showToast(activity, "已复制");
        assertEquals("已复制", ShadowToast.getTextOfLatestToast());

        // The reset means that a null result below shows that no new Toast was made, rather than
        // reading the earlier "已复制".
        ShadowToast.reset();
        // The config is updated while the app runs, so the switch takes effect on the next
        // showToast call with no restart.
        AbTestManager.getInstance().updateConfig("{\"snackbar_toast_enabled\":true}");
        MsgUtilsWrapper.showToast(activity, "网络连接错误");
        ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS); // frames are paused: move the clock
        assertNull(ShadowToast.getTextOfLatestToast());
        // The message is searched for in the whole decor view, wherever the message view is
        // attached.
        assertTrue(showsText(activity.getWindow().getDecorView(), "网络连接错误"));
    }

    @Test
    public void channelAndProductLookups() {
        // No channel in the package: the "d-1" fallback loses its leading d.
        assertEquals("-1", AppUtil.getChannel(RuntimeEnvironment.getApplication()));
        // These values are fixed by the build's product config; the test pins them.
        assertEquals("166", ProductUtil.getQruntimeNativeId());
        assertEquals("Rddz.wfllzs", ProductUtil.getQruntimeAppName());
        assertTrue(ProductUtil.isUseQttLogin());
        assertFalse(ProductUtil.isSwtjTools());
    }
}
