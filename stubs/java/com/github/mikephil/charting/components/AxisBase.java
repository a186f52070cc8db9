// Stand-in for MPAndroidChart 3.0 (com.github.mikephil.charting, not served by Maven Central): the base of the
// chart's axes: labels, grid, granularity, range, formatter and limit lines, kept as given.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * Values set here are only stored in this stub: the chart's onDraw reads none of them, while the
 * library's renderers use them to draw labels, grid lines and limit lines.
 */
public abstract class AxisBase extends ComponentBase {
    protected boolean mDrawGridLines = true;
    protected boolean mDrawLabels = true;
    protected boolean mGranularityEnabled;
    protected float mGranularity = 1f;
    protected Float mAxisMaximum;
    protected Float mAxisMinimum;
    protected IAxisValueFormatter mAxisValueFormatter;
    protected final List<LimitLine> mLimitLines = new ArrayList<>();

    public void setDrawGridLines(boolean enabled) {
        mDrawGridLines = enabled;
    }

    public void setDrawLabels(boolean enabled) {
        mDrawLabels = enabled;
    }

    public void setGranularityEnabled(boolean enabled) {
        mGranularityEnabled = enabled;
    }

    public void setGranularity(float granularity) {
        mGranularity = granularity;
        mGranularityEnabled = true;
    }

    public void setAxisMaximum(float max) {
        mAxisMaximum = max;
    }

    public void setAxisMinimum(float min) {
        mAxisMinimum = min;
    }

    public void setValueFormatter(IAxisValueFormatter formatter) {
        mAxisValueFormatter = formatter;
    }

    public void addLimitLine(LimitLine limitLine) {
        mLimitLines.add(limitLine);
    }

    public void removeAllLimitLines() {
        mLimitLines.clear();
    }
}
