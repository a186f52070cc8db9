// Stand-in for MPAndroidChart 3.0 (com.github.mikephil.charting, not served by Maven Central): the axis label
// formatter (3.0 signature, as the app's lambdas use it).
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

public interface IAxisValueFormatter {
    String getFormattedValue(float value, AxisBase axis);
}
