package com.selvirel.bizcommon.drenv.views;

import com.selvirel.video.qkdbase.activity.BaseActivity;

/**
 * Route target that this app gives no page of its own: an empty BaseActivity.
 */
public class DrawRedEnvActivity extends BaseActivity {
}
