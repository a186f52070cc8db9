package com.dorlenia.helpers;

import com.github.mikephil.charting.data.Entry;

import java.util.List;

/**
 * Helpers for the forecast charts, whose x values are hours of the day.
 */
public class ChartConvertUtils {

    /**
     * The last entry of a day's list is the next midnight, whose hour is 0 again; it is moved to the
     * end of the axis (hour + 24) so the line runs to the right edge instead of back to the left.
     */
    public static void modifyXValueLastItem(List<Entry> entries) {
        if (entries.size() > 1) {
            Entry last = entries.get(entries.size() - 1);
            if (last.getX() < entries.get(entries.size() - 2).getX()) {
                last.setX(last.getX() + 24);
            }
        }
    }
}
