package com.selvirel.video.qkdcontent.view.activity;

import com.selvirel.video.qkdbase.activity.BaseActivity;

/**
 * Route target that this app gives no page of its own: an empty BaseActivity.
 */
public class FullscreenCommentActivity extends BaseActivity {
}
