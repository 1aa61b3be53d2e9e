package com.selvirel.video.qkdcontent.view.fragment;

import android.support.v4.app.Fragment;

/**
 * Route target that this app gives no page of its own: an empty Fragment.
 */
public class CleanVideoFragment extends Fragment {
}
