// Stand-in for MPAndroidChart 3.0 (com.github.mikephil.charting, not served by Maven Central): the base of the
// chart's components: enabled state and text colour, kept as given.
package com.github.mikephil.charting.components;

import android.graphics.Color;

public abstract class ComponentBase {
    protected boolean mEnabled = true;
    protected int mTextColor = Color.BLACK;

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public void setTextColor(int color) {
        mTextColor = color;
    }
}
