/*
 * Shows catches in a RecyclerView whose rows bind to CatchListItemViewModel objects, with the
 * presenter doing the loading and calling back into the view. A search submitted from the keyboard
 * sets the trimmed term and restarts the search. showCatches then puts offline rows ahead of
 * online ones, while showUserCatches shows local rows only and turns paging off. Binding the last
 * row calls loadMore, which asks the presenter for one more page through a callback and appends
 * it. Like changes arrive through the presenter's LiveData and are merged into matching rows by
 * activity post id.
 */
package com.dorlenia.app.modules.catches.presentation.list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorlenia.GlideApp;
import com.dorlenia.R;
import com.dorlenia.app.modules.activitystream.model.ActivityPost;
import com.dorlenia.app.presentation.mvp.AbstractMvpView;
import com.dorlenia.app.presentation.mvp.MvpView;
import com.dorlenia.app.uicomponents.buttons.like.LikeButtonInList;
import com.dorlenia.app.uicomponents.topbar.TopBarView;
import com.dorlenia.app.workflows.DateTimeUtils;
import com.dorlenia.app.workflows.PhotoSize;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of catches: the user's own (with those waiting to upload) or a waterway's. The search
 * field filters by a term; reaching the last row loads the next page.
 */
public class CatchListFragment extends AbstractMvpView<MvpCatchListContract.Presenter> implements MvpCatchListContract.View {

    private EditText searchEditText;
    private CatchesAdapter adapter;
    /**
     * Guards against starting a second page request while one is pending, since the last row can
     * be bound many times, for example while scrolling back and forth.
     */
    private boolean isLoadingMore;
    /**
     * False once a page comes back empty or when only local catches are shown, and loadMore does
     * nothing then.
     */
    private boolean hasMore;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.v2_fragment_catch_list, container, false);
        TopBarView.TitleTobBarInflater titledInflater = ((TopBarView) view.findViewById(R.id.catch_list_TopBarView)).createTitledInflater();
        titledInflater.setTitle(getString(R.string.catch_list_title));
        titledInflater.setLeftButton(R.drawable.v2_ic_arrow_back_top_bar, v -> _presenter.back());

        searchEditText = view.findViewById(R.id.catch_list_search_EditText);
        // Only the keyboard's search action triggers a search. Returning false for other actions
        // leaves them to the system.
        searchEditText.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                _presenter.setSearchTerm(searchEditText.getText().toString().trim());
                _presenter.searchCatches();
                return true;
            }
            return false;
        });

        RecyclerView recyclerView = view.findViewById(R.id.catch_list_RecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new CatchesAdapter();
        recyclerView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter is created in onCreateView, which runs first, so the method reference is
        // ready. Observing with the view lifecycle owner stops updates from reaching the adapter
        // after the view is destroyed.
        _presenter.getActivityPostLiveData().observe(getViewLifecycleOwner(), adapter::updateLikes);
        // Starts the first search here, after the adapter and the like observer are in place.
        _presenter.searchCatches();
    }

    @Override
    public void getUserCatchesOffline() {
        // Each emission of the local cache is handed to processLocalCatches, and observing with
        // the view lifecycle owner ends this with the view.
        _presenter.getLocalCatchDetails().observe(getViewLifecycleOwner(), _presenter::processLocalCatches);
    }

    @Override
    public void showCatches(List<CatchListItemViewModel> onlineCatches, List<CatchListItemViewModel> offlineCatches) {
        // Offline rows come first, then online ones. For example, 2 offline and 20 online give 22
        // rows, with the offline pair at positions 0 and 1.
        List<CatchListItemViewModel> catches = new ArrayList<>(offlineCatches);
        catches.addAll(onlineCatches);
        // Paging depends on the online part alone. With 0 online catches no next page is
        // requested, however many offline rows are shown.
        hasMore = !onlineCatches.isEmpty();
        adapter.setItems(catches);
    }

    @Override
    public void showUserCatches(List<CatchListItemViewModel> localCatches) {
        // A local list has no further pages, so paging is switched off.
        hasMore = false;
        adapter.setItems(localCatches);
    }

    @Override
    public void updateCatchItem(CatchListItemViewModel catchItem) {
        adapter.update(catchItem);
    }

    private void loadMore() {
        // Skips the request when one is already running or the last page came back empty.
        if (isLoadingMore || !hasMore) {
            return;
        }
        isLoadingMore = true;
        _presenter.searchMoreCatches(new MvpView.SingleCallback<List<CatchListItemViewModel>>() {
            @Override
            public void success(List<CatchListItemViewModel> data) {
                isLoadingMore = false;
                // An empty page ends paging. A non-empty page leaves it on, so binding the new
                // last row requests another page.
                hasMore = !data.isEmpty();
                adapter.addItems(data);
            }

            @Override
            public void failed(String message) {
                // hasMore is left as it was, so binding the last row again retries the request.
                isLoadingMore = false;
                showMessage(message, MESSAGE_SEVERITY_ERROR);
            }
        });
    }

    private class CatchesAdapter extends RecyclerView.Adapter<CatchViewHolder> {

        private final List<CatchListItemViewModel> items = new ArrayList<>();

        /**
         * Replaces the whole list, so any appended pages are dropped, and notifyDataSetChanged
         * redraws every row.
         */
        void setItems(List<CatchListItemViewModel> catches) {
            items.clear();
            items.addAll(catches);
            notifyDataSetChanged();
        }

        void addItems(List<CatchListItemViewModel> catches) {
            // New rows start at the old size. With 20 rows and a page of 10, positions 20 to 29
            // are reported as inserted.
            int start = items.size();
            items.addAll(catches);
            notifyItemRangeInserted(start, catches.size());
        }

        void update(CatchListItemViewModel catchItem) {
            // indexOf relies on CatchListItemViewModel equality to find the row, and an item not
            // in the list is ignored.
            int position = items.indexOf(catchItem);
            if (position != -1) {
                items.set(position, catchItem);
                notifyItemChanged(position);
            }
        }

        void updateLikes(ActivityPost activityPost) {
            for (int i = 0; i < items.size(); i++) {
                CatchListItemViewModel item = items.get(i);
                // Rows without an activity post are skipped. Every row carrying that post id is
                // updated in place and redrawn, not just the first.
                if (item.getActivityPost() != null && item.getActivityPost().getId().equals(activityPost.getId())) {
                    item.setActivityPost(activityPost);
                    item.setLikeCount(activityPost.getLikeCount());
                    item.setLikedByUser(activityPost.isLikedByUser());
                    notifyItemChanged(i);
                }
            }
        }

        @NonNull
        @Override
        public CatchViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new CatchViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.v2_view_catch_list_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull CatchViewHolder holder, int position) {
            holder.bind(items.get(position));
            // Binding the last position calls loadMore, and its guards keep repeated binds of that
            // row from sending duplicate requests.
            if (position == items.size() - 1) {
                loadMore();
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    private class CatchViewHolder extends RecyclerView.ViewHolder {
        private final ImageView photoImageView;
        private final TextView speciesTextView;
        private final TextView waterwayTextView;
        private final TextView dateTextView;
        private final TextView descriptionTextView;
        private final TextView offlineTextView;
        private final LikeButtonInList likeButton;
        private final TextView commentsTextView;

        CatchViewHolder(View itemView) {
            super(itemView);
            photoImageView = itemView.findViewById(R.id.catch_item_photo_ImageView);
            speciesTextView = itemView.findViewById(R.id.catch_item_species_TextView);
            waterwayTextView = itemView.findViewById(R.id.catch_item_waterway_TextView);
            dateTextView = itemView.findViewById(R.id.catch_item_date_TextView);
            descriptionTextView = itemView.findViewById(R.id.catch_item_description_TextView);
            offlineTextView = itemView.findViewById(R.id.catch_item_offline_TextView);
            likeButton = itemView.findViewById(R.id.catch_item_likeButton);
            // The presenter is set once per holder here, not in bind, because it is the same for
            // every row.
            likeButton.setPresenter(_presenter);
            commentsTextView = itemView.findViewById(R.id.catch_item_comments_TextView);
        }

        void bind(CatchListItemViewModel item) {
            // Listeners are set on every bind because holders are recycled and must refer to the
            // row now shown.
            itemView.setOnClickListener(v -> _presenter.showCatchDetails(item));
            speciesTextView.setText(item.getSpeciesName());
            waterwayTextView.setText(item.getWaterwayName());
            dateTextView.setText(DateTimeUtils.formatDateAbbreviatedMonth(item.getDate()));
            descriptionTextView.setText(item.getDescription());
            // A row counts as offline when it has an offline post id, and this decides the badge,
            // the image source and whether comments show.
            boolean isOffline = item.getOfflinePostId() != null;
            offlineTextView.setVisibility(isOffline ? View.VISIBLE : View.GONE);
            if (isOffline) {
                // An offline row loads its photo from a local file supplied by the presenter,
                // falling back to the placeholder if the load fails.
                GlideApp.with(itemView.getContext()).load(_presenter.getCatchOfflineImage(item)).error(R.drawable.v2_ic_placeholder_catch_light).into(photoImageView);
            } else {
                // An online row asks for a medium-size URL. With no URL the placeholder is set
                // directly instead of starting a load.
                String photoUrl = _presenter.getCatchPhotoUrl(item, PhotoSize.Medium);
                if (photoUrl != null) {
                    GlideApp.with(itemView.getContext()).load(photoUrl).error(R.drawable.v2_ic_placeholder_catch_light).into(photoImageView);
                } else {
                    photoImageView.setImageResource(R.drawable.v2_ic_placeholder_catch_light);
                }
            }
            // Likes and comments belong to uploaded catches only.
            likeButton.setVisibility(item.getActivityPost() != null ? View.VISIBLE : View.GONE);
            // The post and counts are set even when the button is hidden, so a recycled button
            // does not keep the previous row's post.
            likeButton.setActivityPost(item.getActivityPost());
            likeButton.setInfo(String.valueOf(item.getLikeCount()), item.isLikedByUser());
            commentsTextView.setVisibility(isOffline ? View.GONE : View.VISIBLE);
            // The label and the count are joined with one space, for example the label followed by
            // 3.
            commentsTextView.setText(getString(R.string.catch_details_comments) + " " + item.getCommentCount());
            commentsTextView.setOnClickListener(v -> _presenter.showCatchComments(item));
        }
    }
}
