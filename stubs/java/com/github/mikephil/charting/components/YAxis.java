// Stand-in for MPAndroidChart 3.0 (com.github.mikephil.charting, not served by Maven Central): the chart's y axis.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
}
