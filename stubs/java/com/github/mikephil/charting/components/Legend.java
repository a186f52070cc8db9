// Stand-in for MPAndroidChart 3.0 (com.github.mikephil.charting, not served by Maven Central): the chart's
// legend; keeps its form.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {

    public enum LegendForm {
        LINE
    }

    private LegendForm mForm;

    public void setForm(LegendForm form) {
        mForm = form;
    }
}
