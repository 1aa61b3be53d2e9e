/*
 * A tab names the wrapper type it builds from an intent, then acts on a wrapper after the switch.
 */
package com.selvirel.video.qkdbase.tabchange;

import android.content.Intent;

/**
 * A tab Fragment that takes the "from" and "eventKey" extras of the intent that selected it.
 */
public interface ITabFragment {

    Class<? extends ChangeTabWrapperIntent> buildWrapperIntent(Intent intent);

    void handleTabAfterChange(ChangeTabWrapperIntent wrapperIntent);
}
