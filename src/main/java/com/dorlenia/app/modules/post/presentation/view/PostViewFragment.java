/*
 * Draws the post details and passes every tap to _presenter. onCreateView finds the views and
 * wires the top bar, the comment list, the send button, the author name and the photo. The
 * presenter then pushes data through setupFeedItemData, showPostDetails, updateFeedItemCommentInfo
 * and setupFeedCommentsCount. The callbacks touch views set in onCreateView, so they are usable
 * only once it has run.
 */
package com.dorlenia.app.modules.post.presentation.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorlenia.GlideApp;
import com.dorlenia.R;
import com.dorlenia.app.modules.feeds.model.api.FeedItem;
import com.dorlenia.app.modules.feeds.model.api.FeedItemComment;
import com.dorlenia.app.presentation.mvp.AbstractMvpView;
import com.dorlenia.app.uicomponents.adapters.CommentsAdapter;
import com.dorlenia.app.uicomponents.buttons.like.LikeButton;
import com.dorlenia.app.uicomponents.topbar.TopBarView;
import com.dorlenia.app.workflows.DateTimeUtils;
import com.dorlenia.widgets.DialogUtils;

/**
 * Post details screen: author, date, text and photo, its likes and the comments section. All data
 * and actions go through the presenter.
 */
public class PostViewFragment extends AbstractMvpView<MvpPostViewContract.Presenter> implements MvpPostViewContract.View {

    private TopBarView topBarView;
    private TextView authorNameTextView;
    private TextView dateTextView;
    private TextView messageTextView;
    private ImageView postPhotoImageView;
    private LikeButton likeButton;
    private TextView commentsCountTextView;
    private RecyclerView commentsRecyclerView;
    private CommentsAdapter commentsAdapter;
    private EditText addCommentEditText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.v2_fragment_post_details, container, false);

        topBarView = view.findViewById(R.id.post_details_TopBarView);
        authorNameTextView = view.findViewById(R.id.post_details_author_name_TextView);
        dateTextView = view.findViewById(R.id.post_details_date_TextView);
        messageTextView = view.findViewById(R.id.post_details_message_TextView);
        postPhotoImageView = view.findViewById(R.id.post_details_photo_ImageView);
        likeButton = view.findViewById(R.id.post_details_likeButton);
        // _presenter must be set before this point; PostViewActivity binds the presenter before
        // committing the fragment.
        likeButton.setPresenter(_presenter);
        commentsCountTextView = view.findViewById(R.id.post_details_comments_count_TextView);
        commentsRecyclerView = view.findViewById(R.id.post_details_comments_RecyclerView);
        addCommentEditText = view.findViewById(R.id.post_details_add_new_comment_text_EditText);

        setupTopBar();
        setupCommentsView();

        view.findViewById(R.id.post_details_add_new_comment_send_TextView)
                .setOnClickListener(v -> _presenter.addComment(addCommentEditText.getText().toString()));
        authorNameTextView.setOnClickListener(v -> _presenter.viewAuthor());
        // Passes the drawable currently shown, which may be null if Glide has not loaded it yet.
        postPhotoImageView.setOnClickListener(v -> _presenter.showFullScreenPhoto(((ImageView) v).getDrawable()));

        return view;
    }

    private void setupTopBar() {
        TopBarView.TitleTobBarInflater titledInflater = topBarView.createTitledInflater();
        titledInflater.setTitle(getString(R.string.post_details));
        titledInflater.setLeftButton(R.drawable.v2_ic_arrow_back_top_bar, v -> _presenter.back());

        // Own post gives Edit; someone else's post with an id gives Report; a post without an id
        // gets no right button.
        if (_presenter.isPostMadeByCurrentUser()) {
            titledInflater.setRightButton(getString(R.string.edit), v -> _presenter.edit());
        } else if (_presenter.isPostIdExist()) {
            // Only confirm reaches the presenter, with the typed text; cancel just closes the
            // dialog.
            titledInflater.setRightButton(getString(R.string.report), v ->
                    DialogUtils.showReportDialog(requireContext(), new DialogUtils.DialogCallback<String>() {
                        @Override
                        public void confirm(String message) {
                            _presenter.reportCatch(message);
                        }

                        @Override
                        public void cancel() {
                        }
                    }));
        }
    }

    private void setupCommentsView() {
        // Each comment action is forwarded unchanged to the presenter.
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
        // With showComments on, focus goes to the new-comment field so the user can type at once.
        if (_presenter.isShowComments()) {
            addCommentEditText.requestFocus();
        }
    }

    @Override
    public void showPostDetails(FeedItem post) {
        authorNameTextView.setText(post.getAuthorName());
        // With no date, the date view keeps whatever it showed before.
        if (post.getDatePosted() != null) {
            dateTextView.setText(DateTimeUtils.formatDateAbbreviatedMonth(post.getDatePosted()) + " "
                    + DateTimeUtils.formatTime(post.getDatePosted()));
        }
        messageTextView.setText(post.getMessage());

        // The photo URL comes from the presenter, not from the FeedItem passed in.
        String postPhotoUrl = _presenter.getPostPhotoUrl();
        if (postPhotoUrl != null) {
            postPhotoImageView.setVisibility(View.VISIBLE);
            GlideApp.with(this).load(postPhotoUrl).into(postPhotoImageView);
        } else {
            // GONE rather than INVISIBLE, so a post without a photo takes no space for it.
            postPhotoImageView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setupFeedItemData(FeedItem feedItem) {
        showPostDetails(feedItem);
        // A null count shows as 0 comments.
        setupFeedCommentsCount(feedItem.getCommentCount() != null ? feedItem.getCommentCount() : 0);
        // Null comments leave the adapter's current list as it is.
        if (feedItem.getComments() != null) {
            commentsAdapter.setData(feedItem.getComments());
        }
    }

    @Override
    public void clearNewComment() {
        addCommentEditText.setText("");
    }

    @Override
    public void updateFeedItemCommentInfo(FeedItemComment comment) {
        commentsAdapter.updateComment(comment);
    }

    @Override
    public void setupFeedCommentsCount(int count) {
        // The count picks the plural form and fills the text, for example 1 selects the "one"
        // form.
        commentsCountTextView.setText(getResources().getQuantityString(R.plurals.post_details_comments, count, count));
    }
}
