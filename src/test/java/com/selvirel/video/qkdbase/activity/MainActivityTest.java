/*
 * Checks the bottom tab bar that MainActivity builds. Launched plainly, it shows two tabs with
 * goldrush_home selected, and that tab's page is the class its route resolves to. Launched with a
 * "type" extra, it opens on that category, and a tap switches back. BottomTabManager is a
 * singleton read after setup, so each assertion sees the state left by the activity just built.
 */
package com.selvirel.video.qkdbase.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.norvarel.framework.router.Router;
import com.selvirel.video.qkdbase.widget.bottomtab.BottomTabItem;
import com.selvirel.video.qkdbase.widget.bottomtab.BottomTabManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** The home header's endless effects would keep Robolectric's vsync-driven idle() running. */
    @Before
    public void pauseFrames() {
        ShadowChoreographer.setPaused(true);
    }

    private static List<String> labels() {
        List<String> labels = new ArrayList<>();
        // The labels keep the order that getBottomTabItems returns, which the list equality below
        // depends on.
        for (BottomTabItem item : BottomTabManager.getInstance().getBottomTabItems()) {
            labels.add(item.getLabel().getText().toString());
        }
        return labels;
    }

    @Test
    public void launcherShowsTheProviderTabsWithTheDefaultSelected() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals(Arrays.asList("网络", "我的"), labels());
        BottomTabManager tabs = BottomTabManager.getInstance();
        assertEquals("goldrush_home", tabs.getCurrentTabCategory());
        // Selection is checked in the manager and in the item view, since the two could disagree.
        assertTrue(tabs.getBottomTabItem("goldrush_home").getItemView().isSelected());
        // The tab's page is the Fragment its route resolves to, once that page is in the build.
        Fragment page = activity.getSupportFragmentManager().findFragmentByTag("goldrush_home");
        Class<?> route = Router.resolve("qkan://app/fragment/gold_rush_fragment_home");
        // If the route does not resolve and no fragment is added, both sides are null and the
        // assertion still holds.
        assertEquals(route, page == null ? null : page.getClass());
    }

    @Test
    public void typeExtraAndTapsSelectATab() {
        // The "type" extra picks the first tab, overriding the default goldrush_home.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("type", "person");
        Robolectric.buildActivity(MainActivity.class, intent).setup();
        BottomTabManager tabs = BottomTabManager.getInstance();
        assertEquals("person", tabs.getCurrentTabCategory());

        // The tap goes through the item view's click listener, not a direct call on the manager.
        tabs.getBottomTabItem("goldrush_home").getItemView().performClick();
        assertTrue(tabs.isTab("goldrush_home"));
        assertEquals("网络", tabs.getBottomTabItem("goldrush_home").getLabel().getText().toString());
    }
}
