/*
 * A no-op Animation.AnimationListener, so subclasses override only the callbacks they need instead
 * of all three.
 */
package com.selvirel.util.anim;

import android.view.animation.Animation;

public class SimpleAnimationListener implements Animation.AnimationListener {
    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
