/*
 * Checks three routing outcomes from a started MainActivity. An activity route starts its activity
 * with the added extras. A fragment route starts FragmentContainerActivity, which then hosts the
 * named fragment with the extras as its arguments. An unknown route starts nothing.
 */
package com.norvarel.framework.router;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.selvirel.video.qkdbase.activity.FragmentContainerActivity;
import com.selvirel.video.qkdbase.activity.MainActivity;
import com.selvirel.video.qkdcontent.view.fragment.VideoSimpleMenuFragment;
import com.selvirel.video.qkduser.view.activity.SettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RouterTest {

    /** The home header's endless effects would keep Robolectric's vsync-driven idle() running. */
    @Before
    public void pauseFrames() {
        ShadowChoreographer.setPaused(true);
    }

    @Test
    public void routesOpenActivitiesAndHostFragmentsWithTheirExtras() {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // with keeps each value's type: the int 2 comes back through getIntExtra and the string
        // through getStringExtra.
        Router.build("qkan://app/setting").with("from", "6").with("count", 2).go(activity);
        // getNextStartedActivity also removes the intent from the shadow's queue, so each check
        // sees only the latest route.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("6", started.getStringExtra("from"));
        assertEquals(2, started.getIntExtra("count", 0));

        Router.build("qkan://app/fragment/video_fragment").with("from", "9").go(activity);
        started = shadowOf(activity).getNextStartedActivity();
        assertEquals(FragmentContainerActivity.class.getName(), started.getComponent().getClassName());
        // The route itself only starts the host; starting the host with the captured intent is
        // what makes it build the fragment.
        FragmentContainerActivity host = Robolectric.buildActivity(FragmentContainerActivity.class, started).setup().get();
        Fragment page = host.getSupportFragmentManager().getFragments().get(0);
        assertEquals(VideoSimpleMenuFragment.class, page.getClass());
        assertEquals("9", page.getArguments().getString("from"));

        // A route with no match starts nothing and throws nothing, which leaves the queue empty.
        Router.build("qkan://app/no_such_page").go(activity);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
