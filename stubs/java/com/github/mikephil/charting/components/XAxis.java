// Stand-in for MPAndroidChart 3.0 (com.github.mikephil.charting, not served by Maven Central): the chart's x axis.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {

    public enum XAxisPosition {
        BOTTOM
    }

    private XAxisPosition mPosition;

    public void setPosition(XAxisPosition position) {
        mPosition = position;
    }
}
