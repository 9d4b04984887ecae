// Stand-in for MPAndroidChart's com.github.mikephil.charting.animation.Easing: the easing curves of chart animations.
package com.github.mikephil.charting.animation;

import android.animation.TimeInterpolator;

public final class Easing {

    private Easing() {
    }

    /**
     * Only EaseInOutQuad exists here, unlike the library's many easing options.
     */
    public enum EasingOption implements TimeInterpolator {
        /** Quadratic speed-up over the first half, slow-down over the second. */
        EaseInOutQuad {
            @Override
            public float getInterpolation(float t) {
                return t < 0.5f ? 2 * t * t : 1 - 2 * (1 - t) * (1 - t);
            }
        }
    }
}
