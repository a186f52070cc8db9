/*
 * Shows the species picker's sectioned list from SpeciesListView and answers the list's filtering
 * with a no-matches note naming the query.
 */
package com.dorlenia.app.modules.species.presentation.selection;

import android.text.TextUtils;
import android.view.View;

import com.dorlenia.R;

/**
 * The species picker's view: the sectioned list with a note when the filter text matches nothing.
 */
public class SpeciesSelectionFragment extends SpeciesListView<MvpSpeciesListContract.Presenter> {

    @Override
    protected SpeciesListAdapter.ItemSelectionCallback getAdapterItemSelectionCallback() {
        // Selection changes need no reaction here, so the callback does nothing.
        return (species, isSelected) -> {
        };
    }

    @Override
    protected SpeciesListAdapter.FiltrationCallback getAdapterFiltrationCallback() {
        return (query, count) -> {
            // The note needs both zero results and filter text, so an empty list with no filter,
            // as before the species arrive, shows no note.
            if (count == 0 && !TextUtils.isEmpty(query)) {
                noMatchesInfoTextView.setText(getString(R.string.species_list_no_matches, query));
                noMatchesLayout.setVisibility(View.VISIBLE);
            } else {
                noMatchesLayout.setVisibility(View.GONE);
            }
        };
    }
}
