package com.dorlenia.app.modules.contourcolorselection.model;

/**
 * One colour offered for the contour lines: its id is the ARGB colour itself.
 */
public class ColorItem {

    private final int colorId;
    private final String colorText;

    public ColorItem(final int colorId, final String colorText) {
        this.colorId = colorId;
        this.colorText = colorText;
    }

    public int getColorId() {
        return colorId;
    }

    public String getColorText() {
        return colorText;
    }
}
