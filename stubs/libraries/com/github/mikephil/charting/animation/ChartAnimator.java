// Stand-in for MPAndroidChart 2.x (not served here): no animation, the whole x range is shown.
package com.github.mikephil.charting.animation;

public class ChartAnimator {
    public float getPhaseX() {
        return 1f;
    }
}
