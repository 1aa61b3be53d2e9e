/*
 * Checks which bottom tabs BottomTabProvider builds, comparing each list as "category route"
 * strings. With no server config, the built-in pair of tabs is expected, with goldrush_home as the
 * default. The second test loads configs into the AbTestManager singleton, and the provider reads
 * it again on every provideTabs call. An open bottom_tab_config replaces the built-in tabs. A
 * closed one falls back to the built-ins, which now include video because video_tab_enabled is
 * true.
 */
package com.selvirel.flavor.bottombar;

import com.selvirel.sdk.config.AbTestManager;
import com.selvirel.video.qkdbase.widget.bottomtab.CustomBottomTab;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class BottomTabProviderTest {

    /**
     * Flattens the tabs into one string each, so a whole list is compared by one assertEquals and
     * a failure prints every tab.
     */
    private static List<String> routes(List<CustomBottomTab> tabs) {
        List<String> routes = new ArrayList<>();
        for (CustomBottomTab tab : tabs) {
            routes.add(tab.getCategory() + " " + tab.getRoute());
        }
        return routes;
    }

    @Test
    public void withoutConfigTheBuiltInTabsAreUsed() {
        BottomTabProvider provider = new BottomTabProvider();
        assertEquals(Arrays.asList("goldrush_home qkan://app/fragment/gold_rush_fragment_home",
                "person qkan://app/fragment/person_swtj_fragment"), routes(provider.provideTabs()));
        assertEquals("goldrush_home", provider.defaultTabCategory());
    }

    @Test
    public void serverConfigReplacesThemAndDropsSwitchedOffVideoTabs() {
        // Of the four configured items, the expected list keeps only goldrush_net and person.
        // Person keeps its built-in person_swtj route, not the route given in this config.
        AbTestManager.getInstance().updateConfig("{\"bottom_tab_config\":{\"isOpen\":true,\"items\":["
                + "{\"category\":\"goldrush_net\",\"route\":\"qkan://app/fragment/gold_rush_fragment_net\"},"
                + "{\"category\":\"video\",\"route\":\"qkan://app/fragment/video_fragment\"},"
                + "{\"category\":\"goldrush_activity\",\"route\":\"\"},"
                + "{\"category\":\"person\",\"route\":\"qkan://app/fragment/person_fragment\"}]}}");
        BottomTabProvider provider = new BottomTabProvider();
        assertEquals(Arrays.asList("goldrush_net qkan://app/fragment/gold_rush_fragment_net",
                "person qkan://app/fragment/person_swtj_fragment"), routes(provider.provideTabs()));
        // Without a goldrush_home tab the first tab is the default.
        assertEquals("goldrush_net", provider.defaultTabCategory());

        // The provider built above is reused, so this config only takes effect because provideTabs
        // reads the config on each call, not at construction; with isOpen false the configured
        // items are ignored.
        AbTestManager.getInstance().updateConfig("{\"video_tab_enabled\":true,\"bottom_tab_config\":{\"isOpen\":false,"
                + "\"items\":[{\"category\":\"goldrush_net\",\"route\":\"qkan://app/fragment/gold_rush_fragment_net\"}]}}");
        assertEquals(Arrays.asList("goldrush_home qkan://app/fragment/gold_rush_fragment_home",
                "video qkan://app/fragment/video_fragment",
                "person qkan://app/fragment/person_swtj_fragment"), routes(provider.provideTabs()));
    }
}
