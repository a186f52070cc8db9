/*
 * Converts the four dp margins to pixels once, through DisplayUtils, and gives those same offsets
 * to every item, whatever its position.
 */
package com.dorlenia.widgets.listdecoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dorlenia.hardware.DisplayUtils;

/**
 * Space around every item of a RecyclerView, given in dp.
 */
public class ItemOffsetDecoration extends RecyclerView.ItemDecoration {
    private final int left;
    private final int top;
    private final int right;
    private final int bottom;

    public ItemOffsetDecoration(int left, int top, int right, int bottom) {
        this.left = DisplayUtils.convertDipToPixels(left);
        this.top = DisplayUtils.convertDipToPixels(top);
        this.right = DisplayUtils.convertDipToPixels(right);
        this.bottom = DisplayUtils.convertDipToPixels(bottom);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Offsets of neighbours add up: with left 4 and right 4, two items side by side are 8
        // apart, twice the space at the list's outer edges.
        outRect.set(left, top, right, bottom);
    }
}
