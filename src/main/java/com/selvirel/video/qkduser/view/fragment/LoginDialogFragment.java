package com.selvirel.video.qkduser.view.fragment;

import android.support.v4.app.Fragment;

/**
 * Route target that this app gives no page of its own: an empty Fragment.
 */
public class LoginDialogFragment extends Fragment {
}
