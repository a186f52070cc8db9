// Stand-in for com.codewaves.stickyheadergrid.StickyHeaderGridLayoutManager (sticky-header grid
// library, not served by Maven Central): a grid where each section header takes a whole row and
// items take the span its SpanSizeLookup gives. Headers scroll with the rows (no pinning).
package com.codewaves.stickyheadergrid;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class StickyHeaderGridLayoutManager extends GridLayoutManager {

    public static abstract class SpanSizeLookup {
        public abstract int getSpanSize(int section, int position);
    }

    private StickyHeaderGridAdapter _adapter;
    private SpanSizeLookup _lookup;

    public StickyHeaderGridLayoutManager(int spanCount) {
        super((Context) null, spanCount);
        super.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (_adapter == null) {
                    return getSpanCount();
                }
                int[] at = _adapter.locate(position);
                if (at[1] < 0 || _lookup == null) {
                    return getSpanCount();
                }
                return _lookup.getSpanSize(at[0], at[1]);
            }
        });
    }

    public void setSpanSizeLookup(SpanSizeLookup spanSizeLookup) {
        _lookup = spanSizeLookup;
    }

    @Override
    public void onAdapterChanged(RecyclerView.Adapter oldAdapter, RecyclerView.Adapter newAdapter) {
        super.onAdapterChanged(oldAdapter, newAdapter);
        _adapter = newAdapter instanceof StickyHeaderGridAdapter ? (StickyHeaderGridAdapter) newAdapter : null;
    }
}
