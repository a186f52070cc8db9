/*
 * Inflates the spot list screen and wires it to the bound presenter, so binding must happen before
 * onCreateView. Row and comment clicks, the grid toggle and search edits all feed into the
 * presenter or the adapter. onViewCreated observes the presenter's paged list and load state for
 * the lifetime of the view. The presenter calls updateSpotItem to replace single rows later.
 */
package com.dorlenia.app.modules.spot.presentation.list;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorlenia.R;
import com.dorlenia.app.DataSourceState;
import com.dorlenia.app.modules.waterway.model.api.WaterwayDetails;
import com.dorlenia.app.presentation.mvp.AbstractMvpView;
import com.dorlenia.app.uicomponents.topbar.TopBarView;
import com.dorlenia.widgets.AlertDialogBuilder;

/**
 * A paged list of spots, as rows or as a grid. The user's own spots can be searched by name and
 * notes; a failed page of a waterway's spots is retried from its message.
 */
public class SpotListFragment extends AbstractMvpView<MvpSpotListContract.Presenter> implements MvpSpotListContract.View {

    /**
     * Created in onCreateView. The observers in onViewCreated and updateSpotItem use it, so they
     * depend on the view having been created first.
     */
    private PagedSpotListAdapter adapter;

    /**
     * The signed-in user's spots in the local database, those not yet synced included.
     */
    public static SpotListPresenter createLocalSpotsPresenter() {
        return new LocalSpotListPresenter(false);
    }

    public static SpotListPresenter createWaterwaySpotsPresenter(WaterwayDetails waterwayDetails) {
        return new ActivitySpotListPresenter(waterwayDetails);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.v2_fragment_spot_list, container, false);
        // The top bar gets the list title and a back arrow that finishes the host activity.
        TopBarView.TitleTobBarInflater titledInflater = ((TopBarView) view.findViewById(R.id.spot_list_TopBarView)).createTitledInflater();
        titledInflater.setTitle(getString(R.string.spot_list_title));
        titledInflater.setLeftButton(R.drawable.v2_ic_arrow_back_top_bar, v -> requireActivity().finish());

        RecyclerView recyclerView = view.findViewById(R.id.spot_list_RecyclerView);
        // Starts as one column, a plain list, until the grid checkbox is ticked.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 1);
        recyclerView.setLayoutManager(layoutManager);
        // Both a row click and a comment click open the spot's details.
        adapter = new PagedSpotListAdapter(_presenter, this, new PagedSpotListAdapter.SpotItemClickListener() {
            @Override
            public void itemClicked(SpotListItemViewModel itemClicked) {
                _presenter.showSpotDetails(itemClicked);
            }

            @Override
            public void commentClicked(SpotListItemViewModel itemClicked) {
                _presenter.showSpotDetails(itemClicked);
            }
        });
        recyclerView.setAdapter(adapter);

        CheckBox asGridCheckBox = view.findViewById(R.id.spot_list_as_grid_CheckBox);
        asGridCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // The span count and the adapter's grid flag change together, so cells match the
            // columns. Ticked gives 2 columns, unticked gives 1.
            layoutManager.setSpanCount(isChecked ? 2 : 1);
            adapter.setShowAsGrid(isChecked);
        });

        EditText searchEditText = view.findViewById(R.id.spot_list_search_EditText);
        // Search exists only for the user's own spots. Elsewhere the field is GONE, so setFilter
        // is reached only from that list.
        searchEditText.setVisibility(_presenter.isCurrentUserSpots() ? View.VISIBLE : View.GONE);
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit reloads the data source through setFilter. Trimming makes "  bass "
                // filter as "bass".
                _presenter.setFilter(s.toString().trim());
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Tied to the view lifecycle, so a recreated view does not stack observers on the same
        // LiveData.
        _presenter.getListLiveData().observe(getViewLifecycleOwner(), adapter::submitList);
        _presenter.getState().observe(getViewLifecycleOwner(), state -> {
            // Only ERROR reacts: each ERROR value opens a new dialog. Retry calls the presenter,
            // and cancel just closes the dialog.
            if (state == DataSourceState.ERROR) {
                AlertDialogBuilder.getInstance(getContext())
                        .withMessage(R.string.error_network_error)
                        .withPositiveButton(R.string.spot_list_retry, () -> _presenter.retry())
                        .withNegativeButton(R.string.common_cancel, () -> {
                        })
                        .create()
                        .show();
            }
        });
    }

    @Override
    public void updateSpotItem(SpotListItemViewModel spot) {
        // Reached when the presenter reloads the row that was opened, after the list resumes.
        adapter.update(spot);
    }
}
