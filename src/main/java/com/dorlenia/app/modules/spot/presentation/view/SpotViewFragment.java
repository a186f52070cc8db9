/*
 * Shows the details screen for one spot: its photo, owner, date, name, symbol icon, location,
 * notes, a map button, likes and comments. onCreateView binds every view, builds the top bar from
 * presenter flags and wires the click handlers, each of which forwards a user action to
 * _presenter. The presenter then pushes data back through the contract methods: showSpotDetails
 * fills the spot fields, and setupFeedItemData fills the feed block and comment list.
 * updateFeedItemCommentInfo, clearNewComment and setupFeedCommentsCount apply later changes. Those
 * methods write to fields assigned in onCreateView, so they must not run before it, and _presenter
 * must already be set when onCreateView runs.
 */
package com.dorlenia.app.modules.spot.presentation.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.dorlenia.GlideApp;
import com.dorlenia.GlideRequest;
import com.dorlenia.R;
import com.dorlenia.app.modules.feeds.model.api.FeedItem;
import com.dorlenia.app.modules.feeds.model.api.FeedItemComment;
import com.dorlenia.app.modules.spot.model.SpotSymbol;
import com.dorlenia.app.modules.spot.model.api.Spot;
import com.dorlenia.app.presentation.mvp.AbstractMvpView;
import com.dorlenia.app.presentation.mvp.MvpView;
import com.dorlenia.app.uicomponents.adapters.CommentsAdapter;
import com.dorlenia.app.uicomponents.buttons.like.LikeButton;
import com.dorlenia.app.uicomponents.topbar.TopBarView;
import com.dorlenia.app.utils.ResNotFoundException;
import com.dorlenia.app.workflows.DateTimeUtils;
import com.dorlenia.app.workflows.PhotoSize;
import com.dorlenia.hardware.DisplayUtils;
import com.dorlenia.helpers.MeasuresHelper;
import com.dorlenia.widgets.AlertDialogBuilder;
import com.dorlenia.widgets.DialogUtils;
import com.dorlenia.widgets.listdecoration.ItemOffsetDecoration;

/**
 * Passive view: it holds no spot data of its own and asks _presenter for flags, image loaders and
 * URLs whenever it needs them.
 */
public class SpotViewFragment extends AbstractMvpView<MvpSpotViewContract.Presenter> implements MvpSpotViewContract.View {

    private TopBarView topBarView;

    private NestedScrollView contentScrollView;

    private ImageView spotPhotoImageView;
    private ImageView spotOwnerPhotoImageView;
    private TextView spotOwnerNameTextView;
    private TextView spotDateTextView;
    private TextView spotNameTextView;
    private ImageView spotSymbolImageView;
    private TextView spotLocationTextView;
    private Button viewOnMapButton;
    private TextView spotNotesTextView;
    private LikeButton likeButton;

    private ViewGroup spotFeedInfoLayout;
    private TextView spotCommentsCountTextView;
    private ViewGroup addCommentLayout;
    private EditText addCommentEditText;
    private View addCommentImageView;
    private RecyclerView commentsRecyclerView;
    /**
     * Created in setupCommentsView and reused for the fragment's lifetime; setupFeedItemData and
     * updateFeedItemCommentInfo both go through this single instance.
     */
    private CommentsAdapter commentsAdapter;
    private ImageView commentCurrentUserPhotoImageView;
    private ImageView copyLocationImageView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.v2_fragment_spot_details, container, false);

        topBarView = view.findViewById(R.id.spot_details_TopBarView);

        contentScrollView = view.findViewById(R.id.spot_details_content_ScrollView);

        spotPhotoImageView = view.findViewById(R.id.spot_details_photo_ImageView);
        spotOwnerPhotoImageView = view.findViewById(R.id.spot_details_owner_photo_ImageView);
        spotOwnerNameTextView = view.findViewById(R.id.spot_details_owner_name_TextView);
        spotDateTextView = view.findViewById(R.id.spot_details_spot_date_TextView);
        spotNameTextView = view.findViewById(R.id.spot_details_spot_name_TextView);
        spotSymbolImageView = view.findViewById(R.id.spot_details_spot_icon_ImageView);
        spotLocationTextView = view.findViewById(R.id.spot_details_spot_location_TextView);
        copyLocationImageView = view.findViewById(R.id.copy_spot_location_ImageView);
        viewOnMapButton = view.findViewById(R.id.spot_details_view_on_map_Button);
        spotNotesTextView = view.findViewById(R.id.spot_details_notes_TextView);
        likeButton = view.findViewById(R.id.spot_details_likeButton);
        // The like button gets the presenter directly, so like taps never pass through this
        // fragment.
        likeButton.setPresenter(_presenter);

        spotFeedInfoLayout = view.findViewById(R.id.spot_details_feed_info_Layout);
        spotCommentsCountTextView = view.findViewById(R.id.spot_details_comments_count_TextView);
        addCommentLayout = view.findViewById(R.id.spot_details_add_new_comment_Layout);
        addCommentEditText = view.findViewById(R.id.spot_details_add_new_comment_text_EditText);
        addCommentImageView = view.findViewById(R.id.spot_details_add_new_comment_send_ImageView);
        commentsRecyclerView = view.findViewById(R.id.spot_details_comments_RecyclerView);
        commentCurrentUserPhotoImageView = view.findViewById(R.id.spot_details_add_new_comment_user_photo_ImageView);

        // Ownership is read once here, so the top bar is not rebuilt if the presenter's answer
        // changes later.
        setupTopBar(_presenter.isCurrentUserSpot());

        // Caps the photo at three quarters of the screen height, truncated to whole pixels; for
        // example, a 2000 px screen gives a maximum of 1500 px.
        spotPhotoImageView.setMaxHeight((int)(DisplayUtils.getScreenHeight() * 0.75F));

        setupCommentsView();
        setupSpotPhotoListener();

        // Sends the raw text, even when it is empty; the presenter decides what to do with it and
        // calls clearNewComment to reset the field.
        addCommentImageView.setOnClickListener(v -> {
            _presenter.addComment(addCommentEditText.getText().toString());
        });

        // Copies the location exactly as displayed (DMS text, or empty if formatting failed), and
        // the toast appears whatever the copy call does.
        copyLocationImageView.setOnClickListener(v -> {
            _presenter.copyLocation(spotLocationTextView.getText().toString());
            Toast.makeText(getContext(), getString(R.string.common_copied), Toast.LENGTH_LONG).show();
        });

        return view;
    }

    /**
     * Chooses the top bar's right side. An own recycled spot gets restore and delete icons, each
     * behind a yes/no dialog. Any other own spot gets an Edit button, hidden in map type. Someone
     * else's spot gets a Report button, but only when a feed id exists; without one there is no
     * right-hand action.
     */
    private void setupTopBar(boolean selfSpot) {
        TopBarView.TitleTobBarInflater titledInflater = topBarView.createTitledInflater();
        titledInflater.setTitle(getString(R.string.spot_details));
        titledInflater.setLeftButton(R.drawable.v2_ic_arrow_back_top_bar, v -> _presenter.back());

        if (selfSpot) {
            if (_presenter.isRecycledSpot()) {
                // Inflated without a parent; setRightInstruments then attaches it to the top bar.
                View topBarInstruments = LayoutInflater.from(getContext())
                        .inflate(R.layout.v2_view_recycled_actions_instruments, null);

                topBarInstruments.findViewById(R.id.recycled_action_restore_ImageView)
                        .setOnClickListener(v -> {
                            AlertDialogBuilder.getInstance(getContext())
                                    .withMessage(getString(R.string.spot_restore_confirm))
                                    .withPositiveButton(R.string.common_yes, () -> _presenter.restoreRecycled())
                                    .withNegativeButton(R.string.common_no, () -> {
                                    })
                                    .create().show();
                        });
                topBarInstruments.findViewById(R.id.recycled_action_delete_ImageView)
                        .setOnClickListener(v -> {
                            AlertDialogBuilder.getInstance(getContext())
                                    .withMessage(getString(R.string.spot_delete_confirm))
                                    .withPositiveButton(R.string.common_yes, () -> _presenter.deleteRecycled())
                                    .withNegativeButton(R.string.common_no, () -> {
                                    })
                                    .create().show();
                        });
                // The empty listener is passed because the actions live on the two child icons
                // inside the inflated view.
                titledInflater.setRightInstruments(topBarInstruments, v -> {
                });
            } else {
                titledInflater.setRightButton(getString(R.string.edit), v -> {
                    _presenter.editSpot();
                });
                // The Edit button is created either way and only hidden, so map type changes
                // visibility and not the layout.
                titledInflater.setRightVisibility(_presenter.isMapType() ? View.GONE : View.VISIBLE);
            }
        } else {
            if (_presenter.isSpotFeedIdExist()) {
                titledInflater.setRightButton(getString(R.string.report), v -> {
                    // Only a confirmed report reaches the presenter, and cancelling does nothing.
                    DialogUtils.showReportDialog(requireContext(), new DialogUtils.DialogCallback<String>() {
                        @Override
                        public void confirm(String message) {
                            _presenter.reportSpot(message);
                        }

                        @Override
                        public void cancel() {
                        }
                    });
                });
            }
        }
    }

    private void setupCommentsView() {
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
        commentsRecyclerView.addItemDecoration(new ItemOffsetDecoration(5, 5, 0, 0));

        // scroll down to the new comment input when comments should be shown
        if (_presenter.isShowComments()) {
            // post defers the scroll until after layout, because addCommentLayout.getBottom() is 0
            // before the view has been measured and the scroll would go nowhere.
            contentScrollView.post(() -> contentScrollView.smoothScrollTo(0, addCommentLayout.getBottom()));
        }
    }

    @Override
    public void updateFeedItemCommentInfo(FeedItemComment feedItemComment) {
        // Delegates to the adapter, which refreshes its copy of that comment, for example after a
        // like or unlike.
        commentsAdapter.updateComment(feedItemComment);
    }

    @Override
    public void clearNewComment() {
        addCommentEditText.setText("");
    }

    @Override
    public void setupFeedItemData(FeedItem feedItem) {
        spotFeedInfoLayout.setVisibility(View.VISIBLE);
        // A null comment count is shown as "0".
        String commentCount = feedItem.getCommentCount() != null ? String.valueOf(feedItem.getCommentCount()) : "0";
        spotCommentsCountTextView.setText(commentCount);

        // This only ever makes the list visible and fills it. An empty or null comment list leaves
        // whatever the list already shows.
        if (feedItem.getComments() != null && feedItem.getComments().size() > 0) {
            commentsRecyclerView.setVisibility(View.VISIBLE);
            commentsAdapter.setData(feedItem.getComments());
        }

        // The commenter avatar is loaded only with a non-empty URL while online; otherwise the
        // image view keeps its layout default.
        String photoUrl = _presenter.getAccountPhotoUrl(PhotoSize.Medium);
        if (!TextUtils.isEmpty(photoUrl) && _presenter.isOnline()) {
            GlideApp.with(getContext())
                    .load(photoUrl)
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .error(R.drawable.v2_ic_placeholder_profile_light)
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(commentCurrentUserPhotoImageView);
        }
    }

    @Override
    public void setupFeedCommentsCount(int count) {
        // Also used by showSpotDetails on the offline path, with the count stored on the Spot.
        spotCommentsCountTextView.setText(String.valueOf(count));
    }

    private void setupSpotPhotoListener() {
        spotPhotoImageView.setOnClickListener(v -> {
            // Passes whatever drawable is currently shown, which may be the placeholder if the
            // photo failed or is still loading.
            _presenter.showFullScreenPhoto(((ImageView)v).getDrawable());
        });
    }

    @Override
    public void showSpotDetails(Spot spotDetails) {
        // A null loader means there is no photo to fetch, so the placeholder is set directly.
        // Otherwise the placeholder appears only if loading fails.
        GlideRequest spotPhotoLoader = _presenter.getSpotPhotoLoader(PhotoSize.Large);
        if (spotPhotoLoader != null) {
            spotPhotoLoader.error(R.drawable.v2_ic_placeholder_spot_light).into(spotPhotoImageView);
        } else {
            spotPhotoImageView.setImageResource(R.drawable.v2_ic_placeholder_spot_light);
        }

        // The owner row is hidden for the user's own spots, so the owner name and avatar handlers
        // are wired only for other users' spots.
        if (_presenter.isCurrentUserSpot()) {
            spotOwnerPhotoImageView.setVisibility(View.GONE);
            spotOwnerNameTextView.setVisibility(View.GONE);
        } else {
            spotOwnerPhotoImageView.setVisibility(View.VISIBLE);
            spotOwnerNameTextView.setVisibility(View.VISIBLE);

            GlideRequest ownerPhotoLoader = _presenter.getSpotOwnerPhotoLoader(PhotoSize.Medium);
            if (ownerPhotoLoader != null && _presenter.isOnline()) {
                ownerPhotoLoader
                        .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                        .error(R.drawable.v2_ic_placeholder_profile_light)
                        .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                        .into(spotOwnerPhotoImageView);
            } else {
                // When offline or without a loader, the placeholder still goes through Glide so it
                // gets the same circle crop as a real avatar.
                GlideApp.with(getContext()).load(getResources().getDrawable(R.drawable.v2_ic_placeholder_profile_light))
                        .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                        .into(spotOwnerPhotoImageView);
            }

            spotOwnerNameTextView.setText(getUserFullName(spotDetails.getOwner()));

            // One listener is shared, so tapping either the avatar or the name opens the author.
            View.OnClickListener listener = v -> _presenter.viewAuthor();
            spotOwnerPhotoImageView.setOnClickListener(listener);
            spotOwnerNameTextView.setOnClickListener(listener);
        }
        // Date and time come from the same value and are joined by a single space.
        String date = DateTimeUtils.formatDateAbbreviatedMonth(spotDetails.getDate()) + " "
                + DateTimeUtils.formatTime(spotDetails.getDate());
        spotDateTextView.setText(date);
        spotLocationTextView.setText(getSpotLocationString(spotDetails));

        // The symbol arrives through a callback. A resource name with no matching drawable
        // (ResNotFoundException) and a failed lookup both fall back to the generic map marker. The
        // icon is made visible on every path.
        _presenter.getSpotSymbols(new MvpView.SingleCallback<SpotSymbol>() {
            @Override
            public void success(SpotSymbol result) {
                try {
                    int drawableResourceId = _appResourceManager.getDrawableResourceId(result.getResourceName());
                    spotSymbolImageView.setImageResource(drawableResourceId);
                } catch (ResNotFoundException ex) {
                    spotSymbolImageView.setImageResource(R.drawable.v2_ic_spot_map_marker);
                }
                spotSymbolImageView.setVisibility(View.VISIBLE);
            }

            @Override
            public void failed(String message) {
                spotSymbolImageView.setImageResource(R.drawable.v2_ic_spot_map_marker);
                spotSymbolImageView.setVisibility(View.VISIBLE);
            }
        });
        spotNameTextView.setText(spotDetails.getName());

        // Hides or shows the notes view's parent, so the whole notes block disappears when the
        // description is empty or null.
        if (TextUtils.isEmpty(spotDetails.getDescription())) {
            ((View) spotNotesTextView.getParent()).setVisibility(View.GONE);
        } else {
            ((View) spotNotesTextView.getParent()).setVisibility(View.VISIBLE);
            spotNotesTextView.setText(spotDetails.getDescription());
        }

        // The map button is hidden for recycled spots and whenever either coordinate is exactly
        // zero; for example, lat 51.5 with lng 0.0 hides it. The click listener is set only in the
        // visible branch.
        if (_presenter.isRecycledSpot() || (spotDetails.getLatitude() == 0d || spotDetails.getLongitude() == 0d)) {
            viewOnMapButton.setVisibility(View.GONE);
        } else {
            viewOnMapButton.setVisibility(View.VISIBLE);
            viewOnMapButton.setOnClickListener(v -> _presenter.viewOnMap());
        }

        // Offline, the feed block is filled from the Spot's own like and comment counts instead of
        // from setupFeedItemData.
        if (!_presenter.isOnline()) {
            spotFeedInfoLayout.setVisibility(View.VISIBLE);
            setupFeedCommentsCount(spotDetails.getCommentCount());
            likeButton.setInfo(String.valueOf(spotDetails.getLikeCount()), spotDetails.isLikedByUser());
        }
    }

    /**
     * Joins the non-empty name parts. "Ann" and "Lee" give "Ann Lee", first name only gives "Ann "
     * with a trailing space, last name only gives "Lee", and a null owner gives "".
     */
    private String getUserFullName(Spot.Owner userDetails) {
        if (userDetails != null) {
            StringBuilder fullName = new StringBuilder();
            if (!TextUtils.isEmpty(userDetails.getFirstName())) {
                fullName.append(userDetails.getFirstName());
                fullName.append(" ");
            }
            if (!TextUtils.isEmpty(userDetails.getLastName())) {
                fullName.append(userDetails.getLastName());
            }
            return fullName.toString();

        } else {
            return "";
        }
    }

    /**
     * Formats both coordinates in degrees-minutes-seconds, separated by two spaces. A
     * NumberFormatException from either one blanks the whole string, which leaves the location
     * text empty and makes the copy action copy "".
     */
    private String getSpotLocationString(Spot spotDetails) {
        try {
            String lat = MeasuresHelper.formatLatitudeToDMSFormat(spotDetails.getLatitude());
            String lng = MeasuresHelper.formatLongitudeToDMSFormat(spotDetails.getLongitude());
            return lat + "  " + lng;
        } catch (NumberFormatException e) {
            return "";
        }
    }
}
