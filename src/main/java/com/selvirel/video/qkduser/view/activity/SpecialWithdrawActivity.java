package com.selvirel.video.qkduser.view.activity;

import com.selvirel.video.qkdbase.activity.BaseActivity;

/**
 * Route target that this app gives no page of its own: an empty BaseActivity.
 */
public class SpecialWithdrawActivity extends BaseActivity {
}
