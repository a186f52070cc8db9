// Stand-in for MPAndroidChart 3.0 (com.github.mikephil.charting, not served by Maven Central): a line's points and
// drawing settings, kept as given.
package com.github.mikephil.charting.data;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

/**
 * Keeps a line's points and drawing settings exactly as set.
 */
public class LineDataSet implements ILineDataSet {

    public enum Mode {
        HORIZONTAL_BEZIER
    }

    private final List<Entry> mValues;
    private final String mLabel;
    private boolean mDrawIcons;
    private float mLineWidth = 1f;
    private IValueFormatter mValueFormatter;
    private boolean mDrawCircles = true;
    private int mValueTextColor = Color.BLACK;
    private float mValueTextSize = 9f;
    private Drawable mFillDrawable;
    private boolean mDrawFilled;
    private Mode mMode;

    public LineDataSet(List<Entry> values, String label) {
        mValues = values;
        mLabel = label;
    }

    @Override
    public List<Entry> getValues() {
        return mValues;
    }

    public void setDrawIcons(boolean enabled) {
        mDrawIcons = enabled;
    }

    /**
     * MPAndroidChart caps the width at 10 and converts it from dp to pixels; this stub stores it
     * unchanged.
     */
    public void setLineWidth(float width) {
        mLineWidth = width;
    }

    public void setValueFormatter(IValueFormatter formatter) {
        mValueFormatter = formatter;
    }

    public void setDrawCircles(boolean enabled) {
        mDrawCircles = enabled;
    }

    public void setValueTextColor(int color) {
        mValueTextColor = color;
    }

    public void setValueTextSize(float size) {
        mValueTextSize = size;
    }

    public void setFillDrawable(Drawable drawable) {
        mFillDrawable = drawable;
    }

    public void setDrawFilled(boolean filled) {
        mDrawFilled = filled;
    }

    @Override
    public boolean isDrawFilledEnabled() {
        return mDrawFilled;
    }

    public void setMode(Mode mode) {
        mMode = mode;
    }
}
