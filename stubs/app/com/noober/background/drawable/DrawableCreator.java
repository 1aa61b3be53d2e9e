/*
 * Keeps the builder's settings in fields and turns them into one GradientDrawable in build():
 * gradient colors take the place of a solid color, and the angle snaps to the nearest of eight
 * 45-degree steps. For example, 100 gives round(2.22)=2, which is BOTTOM_TOP, and -45 gives -1,
 * which wraps to 7, TL_BR. Turning ripple on wraps the result in a RippleDrawable.
 */
package com.noober.background.drawable;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;

/**
 * Stand-in for noober background's DrawableCreator (library not served): builds a GradientDrawable,
 * wrapped in a RippleDrawable when ripple is on.
 */
public class DrawableCreator {

    public static class Builder {
        private Integer solidColor;
        private int[] gradientColors;
        private int gradientAngle;
        private float[] radii;
        private boolean ripple;
        private int rippleColor;

        public Builder setSolidColor(int color) {
            solidColor = color;
            return this;
        }

        public Builder setCornersRadius(float radius) {
            return setCornersRadius(radius, radius, radius, radius);
        }

        public Builder setCornersRadius(float topLeft, float topRight, float bottomLeft, float bottomRight) {
            radii = new float[]{topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft};
            return this;
        }

        /**
         * 角度同 xml gradient：0 从左到右，90 从下到上，按 45 度取整
         */
        public Builder setGradientAngle(int angle) {
            gradientAngle = angle;
            return this;
        }

        public Builder setGradientColor(int startColor, int endColor) {
            gradientColors = new int[]{startColor, endColor};
            return this;
        }

        public Builder setRipple(boolean enable, int color) {
            ripple = enable;
            rippleColor = color;
            return this;
        }

        public Drawable build() {
            GradientDrawable drawable = new GradientDrawable();
            if (gradientColors != null) {
                GradientDrawable.Orientation[] orientations = {
                        GradientDrawable.Orientation.LEFT_RIGHT, GradientDrawable.Orientation.BL_TR,
                        GradientDrawable.Orientation.BOTTOM_TOP, GradientDrawable.Orientation.BR_TL,
                        GradientDrawable.Orientation.RIGHT_LEFT, GradientDrawable.Orientation.TR_BL,
                        GradientDrawable.Orientation.TOP_BOTTOM, GradientDrawable.Orientation.TL_BR};
                drawable.setOrientation(orientations[((Math.round(gradientAngle / 45f) % 8) + 8) % 8]);
                drawable.setColors(gradientColors);
            } else if (solidColor != null) {
                drawable.setColor(solidColor);
            }
            if (radii != null) {
                drawable.setCornerRadii(radii);
            }
            return ripple ? new RippleDrawable(ColorStateList.valueOf(rippleColor), drawable, null) : drawable;
        }
    }
}
