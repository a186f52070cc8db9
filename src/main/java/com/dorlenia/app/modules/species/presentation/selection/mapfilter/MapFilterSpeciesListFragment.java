/*
 * Shows the map filter's species sections and shows the no-matches note whenever filtering leaves
 * nothing, with or without filter text.
 */
package com.dorlenia.app.modules.species.presentation.selection.mapfilter;

import android.view.View;

import com.dorlenia.app.modules.species.presentation.selection.SpeciesListAdapter;
import com.dorlenia.app.modules.species.presentation.selection.SpeciesListView;

/**
 * The map's species filter list; a filter matching nothing shows the no-matches note.
 */
public class MapFilterSpeciesListFragment extends SpeciesListView<MapFilterSpeciesListPresenter> {

    @Override
    protected SpeciesListAdapter.ItemSelectionCallback getAdapterItemSelectionCallback() {
        return (species, isSelected) -> {
        };
    }

    @Override
    protected SpeciesListAdapter.FiltrationCallback getAdapterFiltrationCallback() {
        // Only the count decides: zero shows the note, even for an empty query, and any other
        // count hides it.
        return (query, count) -> noMatchesLayout.setVisibility(count == 0 ? View.VISIBLE : View.GONE);
    }
}
