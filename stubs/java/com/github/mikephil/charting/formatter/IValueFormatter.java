// Stand-in for MPAndroidChart 3.0 (com.github.mikephil.charting, not served by Maven Central): the value label
// formatter (3.0 signature, as the app's lambdas use it).
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.ViewPortHandler;

public interface IValueFormatter {
    String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler);
}
