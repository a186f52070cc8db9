// Stand-in for MPAndroidChart 3.0 (com.github.mikephil.charting, not served by Maven Central): the chart's
// view port, handed to value formatters; the app never reads it.
package com.github.mikephil.charting.utils;

public class ViewPortHandler {
}
