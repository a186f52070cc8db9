// Stand-in for MPAndroidChart 3.0 (com.github.mikephil.charting, not served by Maven Central): the easing
// options the app names when it animates a chart.
package com.github.mikephil.charting.animation;

public class Easing {

    public enum EasingOption {
        Linear,
        EaseInCubic
    }
}
