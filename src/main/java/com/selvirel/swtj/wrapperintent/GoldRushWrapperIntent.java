/*
 * A subclass of ChangeTabWrapperIntent that adds one public string field, test, with a getter.
 */
package com.selvirel.swtj.wrapperintent;

import com.selvirel.video.qkdbase.tabchange.ChangeTabWrapperIntent;

public class GoldRushWrapperIntent extends ChangeTabWrapperIntent {
    public String test;

    public String getTest() {
        return test;
    }
}
