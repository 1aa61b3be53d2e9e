/*
 * A Fresco SimpleDraweeView whose hierarchy rounds the image to a circle, set up in the
 * two-argument constructor that the one-argument one calls, and loaded from a URL string.
 */
package com.selvirel.video.qkdbase.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * A round avatar loaded through Fresco.
 */
public class AvatarLevelViewFresco extends SimpleDraweeView {

    public AvatarLevelViewFresco(Context context) {
        this(context, null);
    }

    public AvatarLevelViewFresco(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHierarchy().setRoundingParams(RoundingParams.asCircle());
    }

    public void setAvatarUrl(String url) {
        setImageURI(url);
    }
}
