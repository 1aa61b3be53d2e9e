/*
 * The least a view needs to give: the Context its work runs in.
 */
package com.selvirel.video.qkdbase.view;

import android.content.Context;

public interface QBaseView {

    Context getContext();
}
