/*
 * Lets the user pick a waterway from one of three searches and submit a missing one. Each search()
 * bumps a generation counter and asks the presenter for a first page, which comes back through
 * showWaterways and replaces the list. Scrolling to the end then calls loadMore, which appends
 * further pages through a callback while the type is All. The paging flags, the generation and the
 * adapter's list are shared between search, loadMore, showWaterways and the callbacks. Tapping a
 * row hands that waterway to the presenter's save.
 */
package com.dorlenia.app.modules.waterway.presentation.selection;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorlenia.R;
import com.dorlenia.app.modules.waterway.model.api.SubmitWaterway;
import com.dorlenia.app.modules.waterway.model.api.Waterway;
import com.dorlenia.app.presentation.mvp.AbstractMvpView;
import com.dorlenia.app.uicomponents.topbar.TopBarView;
import com.dorlenia.widgets.text.DebouncedTextWatcher;

import java.util.ArrayList;
import java.util.List;

/**
 * The waterway picker: followed, nearby or by name (20 a page, more when the list is scrolled to
 * its end), and a form to submit a waterway that is missing.
 */
public class WaterwaySelectionFragment extends AbstractMvpView<MvpWaterwaySelectionContract.Presenter> implements MvpWaterwaySelectionContract.View {

    /**
     * Size of one page; a page that comes back shorter than this is taken as the last.
     */
    private static final int PAGE_SIZE = 20;

    private TopBarView topBarView;
    private RadioGroup typeRadioGroup;
    private EditText searchEditText;
    private RecyclerView listView;
    private TextView emptyTextView;
    private TextView submitTextView;

    private final WaterwaysAdapter adapter = new WaterwaysAdapter();
    /**
     * Set by the presenter through selectWaterway; rows whose id equals it get the highlighted
     * background.
     */
    private String selectedWaterwayId;
    /**
     * True when the last page received was full, so another may exist; cleared by each new search
     * until its first page arrives.
     */
    private boolean hasMorePages;
    /**
     * Keeps loadMore from asking twice while a page is in flight, since onScrolled fires
     * repeatedly at the list's end.
     */
    private boolean isLoadingMore;
    /**
     * Counter of searches; a paging callback started under an older value is ignored, so a page
     * from a previous query is not appended to a new list.
     */
    private int searchGeneration;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.v2_fragment_waterway_selection, container, false);
        topBarView = view.findViewById(R.id.waterway_selection_TopBarView);
        typeRadioGroup = view.findViewById(R.id.waterway_selection_type_RadioGroup);
        searchEditText = view.findViewById(R.id.waterway_selection_search_EditText);
        listView = view.findViewById(R.id.waterway_selection_RecyclerView);
        emptyTextView = view.findViewById(R.id.waterway_selection_empty_TextView);
        submitTextView = view.findViewById(R.id.waterway_selection_submit_TextView);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TopBarView.TitleTobBarInflater topBarInflater = topBarView.createTitledInflater();
        topBarInflater.setTitle(getString(R.string.waterway_selection_title));
        topBarInflater.setLeftButton(getString(R.string.common_cancel), v -> _presenter.back());

        listView.setLayoutManager(new LinearLayoutManager(getContext()));
        listView.setAdapter(adapter);
        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // canScrollVertically(1) is false once the bottom is reached or the list fits the
                // screen; loadMore's guard decides whether a request is sent.
                if (!recyclerView.canScrollVertically(1)) {
                    loadMore();
                }
            }
        });

        // The radio group is set before its listener is attached, so restoring the presenter's
        // type does not start a second search; any type other than All and Nearby checks
        // Following.
        switch (_presenter.getSearchType()) {
            case All:
                typeRadioGroup.check(R.id.waterway_selection_all_RadioButton);
                break;
            case Nearby:
                typeRadioGroup.check(R.id.waterway_selection_nearby_RadioButton);
                break;
            default:
                typeRadioGroup.check(R.id.waterway_selection_following_RadioButton);
                break;
        }
        typeRadioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.waterway_selection_all_RadioButton) {
                _presenter.setSearchType(MvpWaterwaySelectionContract.Presenter.SearchType.All);
            } else if (checkedId == R.id.waterway_selection_nearby_RadioButton) {
                _presenter.setSearchType(MvpWaterwaySelectionContract.Presenter.SearchType.Nearby);
            } else {
                _presenter.setSearchType(MvpWaterwaySelectionContract.Presenter.SearchType.Following);
            }
            search();
        });

        // Only a search by name reads the text.
        searchEditText.addTextChangedListener(new DebouncedTextWatcher(s -> {
            if (_presenter.getSearchType() == MvpWaterwaySelectionContract.Presenter.SearchType.All) {
                search();
            }
        }, 300L));

        submitTextView.setOnClickListener(v -> showSubmitForm());

        search();
    }

    private void search() {
        boolean byName = _presenter.getSearchType() == MvpWaterwaySelectionContract.Presenter.SearchType.All;
        // The field is hidden for Nearby and Following, but its text is still passed to the
        // presenter.
        searchEditText.setVisibility(byName ? View.VISIBLE : View.GONE);
        searchGeneration++;
        // Resetting both flags stops loadMore until showWaterways reports whether the new first
        // page was full.
        isLoadingMore = false;
        hasMorePages = false;
        _presenter.searchWaterways(searchEditText.getText().toString());
    }

    private void loadMore() {
        // Nearby and Following lists are never extended, whatever hasMorePages says.
        if (!hasMorePages || isLoadingMore || _presenter.getSearchType() != MvpWaterwaySelectionContract.Presenter.SearchType.All) {
            return;
        }
        isLoadingMore = true;
        final int generation = searchGeneration;
        // The offset is the count already listed: after a first page of 20 and one more of 20, the
        // next request asks for 20 from offset 40.
        _presenter.searchMoreWaterways(searchEditText.getText().toString(), PAGE_SIZE, adapter.waterways.size(), new SingleCallback<List<Waterway>>() {
            @Override
            public void success(List<Waterway> waterways) {
                // A search started after this request makes its result stale; isLoadingMore was
                // already reset by that search.
                if (generation != searchGeneration) {
                    return;
                }
                isLoadingMore = false;
                // A page of 20 keeps paging on; a page of 7 ends it, so the next scroll to the end
                // sends nothing.
                hasMorePages = waterways.size() == PAGE_SIZE;
                adapter.waterways.addAll(waterways);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void failed(String message) {
                if (generation != searchGeneration) {
                    return;
                }
                isLoadingMore = false;
                // hasMorePages stays as it was, so the next scroll to the end retries the same
                // offset.
                showMessage(message, MESSAGE_SEVERITY_ERROR);
            }
        });
    }

    private void showSubmitForm() {
        // Inflated without a parent because the dialog attaches it through setView.
        View form = LayoutInflater.from(getContext()).inflate(R.layout.v2_dialog_submit_waterway, null);
        EditText nameEditText = form.findViewById(R.id.waterway_submit_name_EditText);
        EditText stateEditText = form.findViewById(R.id.waterway_submit_state_EditText);
        EditText countyEditText = form.findViewById(R.id.waterway_submit_county_EditText);
        // The three fields are read only when the submit button is pressed; cancel closes the
        // dialog with no request. The outcome is shown only as a message, with a fixed text on
        // success, and the list is not reloaded.
        new AlertDialog.Builder(getContext())
                .setTitle(R.string.waterway_selection_submit_new)
                .setView(form)
                .setNegativeButton(R.string.common_cancel, null)
                .setPositiveButton(R.string.waterway_selection_submit, (dialog, which) ->
                        _presenter.submitWaterway(
                                new SubmitWaterway(nameEditText.getText().toString(), stateEditText.getText().toString(), countyEditText.getText().toString()),
                                new SingleCallback<String>() {
                                    @Override
                                    public void success(String message) {
                                        showMessage(getString(R.string.waterway_selection_submitted), MESSAGE_SEVERITY_INFO);
                                    }

                                    @Override
                                    public void failed(String message) {
                                        showMessage(message, MESSAGE_SEVERITY_ERROR);
                                    }
                                }))
                .show();
    }

    @Override
    public void selectWaterway(String waterwayId) {
        selectedWaterwayId = waterwayId;
        // Redraws every row so the old highlight goes and the new one appears.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showWaterways(List<Waterway> waterways) {
        // Replaces the list rather than appending; a full first page of 20 lets loadMore ask for
        // offset 20 next.
        hasMorePages = waterways.size() == PAGE_SIZE;
        adapter.waterways.clear();
        adapter.waterways.addAll(waterways);
        adapter.notifyDataSetChanged();
        // The empty text follows this page only; appended pages never need to change it, because
        // an empty first page also ends paging.
        emptyTextView.setVisibility(waterways.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private class WaterwaysAdapter extends RecyclerView.Adapter<WaterwaysAdapter.ViewHolder> {

        /**
         * Held by the fragment: showWaterways replaces it, loadMore's callback appends to it, and
         * its size is the next page's offset.
         */
        private final List<Waterway> waterways = new ArrayList<>();

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.v2_view_waterway_list_item, parent, false);
            itemView.findViewById(R.id.waterway_item_follow_CheckedTextView).setVisibility(View.GONE);
            return new ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            Waterway waterway = waterways.get(position);
            holder.nameTextView.setText(waterway.getName());
            holder.regionTextView.setText(waterway.getCounty());
            holder.followersTextView.setText(waterway.getMemberCount() + " " + getString(R.string.followers));
            // A null id never matches, so rows without an id are not highlighted even while
            // nothing is selected.
            holder.itemView.setBackgroundResource(waterway.getId() != null && waterway.getId().equals(selectedWaterwayId) ?
                    R.color.v2_bg_controls : R.color.v2_unselected);
            // Tapping a row hands it to the presenter at once; there is no separate confirm step
            // on this screen.
            holder.itemView.setOnClickListener(v -> _presenter.save(waterway));
        }

        @Override
        public int getItemCount() {
            return waterways.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            final TextView nameTextView;
            final TextView regionTextView;
            final TextView followersTextView;

            ViewHolder(View itemView) {
                super(itemView);
                nameTextView = itemView.findViewById(R.id.waterway_item_name_TextView);
                regionTextView = itemView.findViewById(R.id.waterway_item_region_TextView);
                followersTextView = itemView.findViewById(R.id.waterway_item_followers_TextView);
            }
        }
    }
}
