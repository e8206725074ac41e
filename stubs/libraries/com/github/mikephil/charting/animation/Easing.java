// Stand-in for MPAndroidChart 2.x (not served here): the easing named by the chart screen.
package com.github.mikephil.charting.animation;

public class Easing {
    public enum EasingOption {
        EaseInOutQuart
    }
}
