/*
 * Shows one catch, read from the presenter in onCreateView, and forwards every user action to the
 * presenter. showCatch draws the catch data at creation. Feed data, species details, privacy and
 * comment changes arrive through the View callbacks, which update the widgets already inflated.
 * The top bar offers editing or reporting depending on ownership, offline state and map mode.
 * Comments come from the feed item and are shown by a CommentsAdapter whose like, unlike and
 * author callbacks go back to the presenter.
 */
package com.dorlenia.app.modules.catches.presentation.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorlenia.GlideApp;
import com.dorlenia.R;
import com.dorlenia.app.modules.catches.model.api.CatchDetails;
import com.dorlenia.app.modules.feeds.model.api.FeedItem;
import com.dorlenia.app.modules.feeds.model.api.FeedItemComment;
import com.dorlenia.app.modules.species.model.api.Species;
import com.dorlenia.app.presentation.mvp.AbstractMvpView;
import com.dorlenia.app.uicomponents.adapters.CommentsAdapter;
import com.dorlenia.app.uicomponents.buttons.like.LikeButton;
import com.dorlenia.app.uicomponents.topbar.TopBarView;
import com.dorlenia.app.workflows.DateTimeUtils;
import com.dorlenia.app.workflows.PhotoSize;
import com.dorlenia.helpers.MeasuresHelper;
import com.dorlenia.widgets.DialogUtils;

/**
 * Catch details: photo, author, species, measures, place, privacy, notes, likes and comments.
 */
public class CatchViewFragment extends AbstractMvpView<MvpCatchViewContract.Presenter> implements MvpCatchViewContract.View {

    /**
     * Scrolled down to the comment input when the presenter asks for comments to be shown.
     */
    private NestedScrollView contentScrollView;
    private ImageView photoImageView;
    private TextView ownerNameTextView;
    private ImageView speciesImageView;
    private TextView speciesTextView;
    private TextView privacyTextView;
    private TextView measuresTextView;
    private TextView dateTextView;
    private TextView waterwayTextView;
    private TextView locationTextView;
    private TextView baitTextView;
    private TextView notesTextView;
    private View viewOnMapButton;
    /**
     * Made visible by setupFeedItemData once feed data exists.
     */
    private ViewGroup feedInfoLayout;
    private TextView commentsCountTextView;
    private ViewGroup addCommentLayout;
    private EditText addCommentEditText;
    private RecyclerView commentsRecyclerView;
    private CommentsAdapter commentsAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.v2_fragment_catch_details, container, false);
        contentScrollView = view.findViewById(R.id.catch_details_content_ScrollView);
        photoImageView = view.findViewById(R.id.catch_details_photo_ImageView);
        ownerNameTextView = view.findViewById(R.id.catch_details_owner_name_TextView);
        speciesImageView = view.findViewById(R.id.catch_details_species_ImageView);
        speciesTextView = view.findViewById(R.id.catch_details_species_TextView);
        privacyTextView = view.findViewById(R.id.catch_details_privacy_TextView);
        measuresTextView = view.findViewById(R.id.catch_details_measures_TextView);
        dateTextView = view.findViewById(R.id.catch_details_date_TextView);
        waterwayTextView = view.findViewById(R.id.catch_details_waterway_TextView);
        locationTextView = view.findViewById(R.id.catch_details_location_TextView);
        baitTextView = view.findViewById(R.id.catch_details_bait_TextView);
        notesTextView = view.findViewById(R.id.catch_details_notes_TextView);
        viewOnMapButton = view.findViewById(R.id.catch_details_view_on_map_Button);
        feedInfoLayout = view.findViewById(R.id.catch_details_feed_info_Layout);
        commentsCountTextView = view.findViewById(R.id.catch_details_comments_count_TextView);
        addCommentLayout = view.findViewById(R.id.catch_details_add_new_comment_Layout);
        addCommentEditText = view.findViewById(R.id.catch_details_add_new_comment_text_EditText);
        commentsRecyclerView = view.findViewById(R.id.catch_details_comments_RecyclerView);
        LikeButton likeButton = view.findViewById(R.id.catch_details_likeButton);
        // The like button talks to the presenter directly, which works because Presenter extends
        // LikeButton.LikeSupportPresenter.
        likeButton.setPresenter(_presenter);

        // Both setup steps use the widgets looked up above, so the lookups must come first.
        setupTopBar(view.findViewById(R.id.catch_details_TopBarView));
        setupComments();

        // Sends the text as typed, untrimmed. The field is emptied only when the presenter calls
        // clearNewComment.
        view.findViewById(R.id.catch_details_add_new_comment_send_ImageView)
                .setOnClickListener(v -> _presenter.addComment(addCommentEditText.getText().toString()));
        view.findViewById(R.id.catch_details_copy_location_ImageView).setOnClickListener(v -> {
            // Copies the formatted text shown on screen, not the raw coordinates, and the toast
            // appears whatever copyLocation does.
            _presenter.copyLocation(locationTextView.getText().toString());
            Toast.makeText(getContext(), getString(R.string.common_copied), Toast.LENGTH_LONG).show();
        });
        // Passes the drawable currently shown, which is the placeholder when no photo was loaded.
        photoImageView.setOnClickListener(v -> _presenter.showFullScreenPhoto(photoImageView.getDrawable()));

        // Reads the catch once, synchronously, so later changes reach the screen only through the
        // View callbacks.
        showCatch(_presenter.getCatchDetails());
        return view;
    }

    /**
     * The author edits the catch, a catch not uploaded yet included; others can report it.
     */
    private void setupTopBar(TopBarView topBarView) {
        TopBarView.TitleTobBarInflater titledInflater = topBarView.createTitledInflater();
        titledInflater.setTitle(getString(R.string.catch_details));
        titledInflater.setLeftButton(R.drawable.v2_ic_arrow_back_top_bar, v -> _presenter.cancel());
        boolean isOffline = _presenter.getCatchDetails().getOfflinePostId() != null;
        // && binds tighter than ||, so an offline catch always gets the edit button. An uploaded
        // catch gets it only when the current user made it and may edit it.
        if (isOffline || _presenter.isMadeByCurrentUser() && _presenter.canEditCatch()) {
            titledInflater.setRightButton(getString(R.string.edit), v -> _presenter.edit());
            // In map mode the edit button is created but hidden.
            titledInflater.setRightVisibility(_presenter.isMapType() ? View.GONE : View.VISIBLE);
        } else if (_presenter.isCatchFeedIdExist()) {
            titledInflater.setRightButton(getString(R.string.report), v ->
                    DialogUtils.showReportDialog(requireContext(), new DialogUtils.DialogCallback<String>() {
                        @Override
                        public void confirm(String message) {
                            // Only a confirmed message is reported, and dismissing the dialog
                            // sends nothing.
                            _presenter.reportCatch(message);
                        }

                        @Override
                        public void cancel() {
                        }
                    }));
        }
    }

    private void setupComments() {
        commentsAdapter = new CommentsAdapter(new CommentsAdapter.CommentCallback() {
            @Override
            public void likeComment(FeedItemComment comment) {
                _presenter.likeComment(comment);
            }

            @Override
            public void unlikeComment(FeedItemComment comment) {
                _presenter.unlikeComment(comment);
            }

            @Override
            public void viewAuthor(FeedItemComment comment) {
                _presenter.viewAuthor(comment);
            }
        });
        commentsRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        commentsRecyclerView.setAdapter(commentsAdapter);
        // The scroll is posted so it runs after layout. Before layout, getBottom() of the comment
        // input is still 0 and the scroll would stay at the top.
        if (_presenter.isShowComments()) {
            contentScrollView.post(() -> contentScrollView.smoothScrollTo(0, addCommentLayout.getBottom()));
        }
    }

    private void showCatch(CatchDetails catchDetails) {
        String photoUrl = _presenter.getCatchPhotoUrl();
        if (photoUrl != null) {
            GlideApp.with(this).load(photoUrl).error(R.drawable.v2_ic_placeholder_catch_light).into(photoImageView);
        } else {
            photoImageView.setImageResource(R.drawable.v2_ic_placeholder_catch_light);
        }

        // The owner's name appears only for someone else's catch with a known owner. For the
        // user's own catch or a missing owner the field is hidden.
        if (catchDetails.getOwner() != null && !_presenter.isMadeByCurrentUser()) {
            ownerNameTextView.setText(catchDetails.getOwner().getFirstName() + " " + catchDetails.getOwner().getLastName());
            ownerNameTextView.setOnClickListener(v -> _presenter.viewAuthor());
        } else {
            ownerNameTextView.setVisibility(View.GONE);
        }

        speciesTextView.setText(catchDetails.getSpecies());
        // Weight and length are joined by two spaces only when both exist. Weight alone gives just
        // the weight text, both give weight, two spaces and length, and neither leaves the text
        // empty.
        StringBuilder measures = new StringBuilder();
        if (catchDetails.getWeight() != null) {
            measures.append(MeasuresHelper.formatWeightToLbOz(catchDetails.getWeight()));
        }
        if (catchDetails.getLength() != null) {
            measures.append(measures.length() > 0 ? "  " : "").append(MeasuresHelper.formatLengthToFtIn(catchDetails.getLength()));
        }
        measuresTextView.setText(measures);
        dateTextView.setText(DateTimeUtils.formatDateTimeAbbreviatedMonth(catchDetails.getDate()));
        waterwayTextView.setText(catchDetails.getWaterwayName());
        baitTextView.setText(catchDetails.getLure());
        // Latitude and longitude are strings, and both must be non-empty. Otherwise the location
        // text's parent view and the map button are hidden.
        if (!TextUtils.isEmpty(catchDetails.getLatitude()) && !TextUtils.isEmpty(catchDetails.getLongitude())) {
            // Both coordinates are shown in DMS form separated by two spaces, and this is the text
            // copyLocation later receives.
            locationTextView.setText(MeasuresHelper.formatLatitudeToDMSFormat(catchDetails.getLatitude()) + "  "
                    + MeasuresHelper.formatLongitudeToDMSFormat(catchDetails.getLongitude()));
            viewOnMapButton.setOnClickListener(v -> _presenter.viewOnMap());
        } else {
            ((View) locationTextView.getParent()).setVisibility(View.GONE);
            viewOnMapButton.setVisibility(View.GONE);
        }
        // Null or empty notes hide the notes field.
        if (TextUtils.isEmpty(catchDetails.getDescription())) {
            notesTextView.setVisibility(View.GONE);
        } else {
            notesTextView.setText(catchDetails.getDescription());
        }
    }

    @Override
    public void setupFeedItemData(FeedItem feedItem) {
        feedInfoLayout.setVisibility(View.VISIBLE);
        // A null comment count shows as 0, and a null comment list leaves the adapter as it was.
        setupFeedCommentsCount(feedItem.getCommentCount() != null ? feedItem.getCommentCount() : 0);
        if (feedItem.getComments() != null) {
            commentsAdapter.setData(feedItem.getComments());
        }
    }

    @Override
    public void setupFeedCommentsCount(int count) {
        commentsCountTextView.setText(String.valueOf(count));
    }

    @Override
    public void setupSpeciesData(Species species) {
        // Replaces the species name set by showCatch with the Species object's name.
        speciesTextView.setText(species.getName());
        String photoUrl = _presenter.getPhotoUrl(species.getPhotoId(), PhotoSize.Medium);
        // The species image is made visible only when a URL exists. Otherwise its visibility is
        // left unchanged.
        if (photoUrl != null) {
            GlideApp.with(this).load(photoUrl).into(speciesImageView);
            speciesImageView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setupPrivacyData(int titleResId, int iconResId) {
        privacyTextView.setText(titleResId);
        // The icon goes on the left, and 0 for the other sides means no drawable there.
        privacyTextView.setCompoundDrawablesWithIntrinsicBounds(iconResId, 0, 0, 0);
    }

    @Override
    public void clearNewComment() {
        // The fragment never empties the input itself after sending, so the presenter must call
        // this.
        addCommentEditText.setText("");
    }

    @Override
    public void updateFeedItemCommentInfo(FeedItemComment comment) {
        // Hands a single changed comment to the adapter instead of resetting the whole list.
        commentsAdapter.updateComment(comment);
    }
}
