package com.selvirel.bizcommon.reg.views.activity;

import com.selvirel.video.qkdbase.activity.BaseActivity;

/**
 * Route target that this app gives no page of its own: an empty BaseActivity.
 */
public class RegRedPacketReceivedSuccessActivity extends BaseActivity {
}
