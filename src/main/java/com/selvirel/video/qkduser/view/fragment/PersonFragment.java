/*
 * An empty Fragment whose only state is one process-wide static int, zero until something assigns
 * it.
 */
package com.selvirel.video.qkduser.view.fragment;

import android.support.v4.app.Fragment;

/**
 * Route target of the other person page, which this app does not show. It keeps the flip-card
 * round that the person tab shares.
 */
public class PersonFragment extends Fragment {

    public static int cardRound;
}
