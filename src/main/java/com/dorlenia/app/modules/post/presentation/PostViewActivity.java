/*
 * Hosts the post details screen. onCreate reads the feed item and the show-comments flag, builds
 * PostViewPresenter, binds it to a new PostViewFragment and a Router, and then puts the fragment
 * in the content view.
 */
package com.dorlenia.app.modules.post.presentation;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.Toast;

import com.dorlenia.app.modules.feeds.model.api.FeedItem;
import com.dorlenia.app.modules.post.model.api.Post;
import com.dorlenia.app.modules.post.presentation.view.MvpPostViewContract;
import com.dorlenia.app.modules.post.presentation.view.PostViewFragment;
import com.dorlenia.app.modules.post.presentation.view.PostViewPresenter;
import com.dorlenia.app.modules.user.model.api.beans.UserDetails;
import com.dorlenia.app.presentation.AbstractApplicationActivity;

/**
 * Host of the post details screen. A user's profile, the likers list and the full-screen photo
 * are screens outside the project, so those routes do nothing.
 */
public class PostViewActivity extends AbstractApplicationActivity {

    public static final String EXTRA_FEED_ITEM = "rq_feed_item";
    public static final String EXTRA_SHOW_COMMENTS = "rq_show_comments";

    public static Intent createLaunchIntent(Context context, FeedItem feedItem, boolean showComments) {
        return new Intent(context, PostViewActivity.class)
                .putExtra(EXTRA_FEED_ITEM, feedItem)
                .putExtra(EXTRA_SHOW_COMMENTS, showComments);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FeedItem feedItem = (FeedItem) getIntent().getSerializableExtra(EXTRA_FEED_ITEM);
        // Without the extra, comments are not focused.
        PostViewPresenter presenter = new PostViewPresenter(feedItem, getIntent().getBooleanExtra(EXTRA_SHOW_COMMENTS, false));
        PostViewFragment fragment = new PostViewFragment();
        // The presenter is bound before the fragment transaction, so the fragment's onCreateView
        // can use it.
        presenter.bind(fragment, new MvpPostViewContract.Router() {
            @Override
            public void routeBack() {
                finish();
            }

            @Override
            public void routeEdit(Post post) {
                // This screen stays underneath, so finishing the editor returns here.
                startActivity(AddPostActivity.createEditIntent(PostViewActivity.this, post));
            }

            @Override
            public void reportPostSuccessful(String message) {
                Toast.makeText(PostViewActivity.this, message, Toast.LENGTH_LONG).show();
            }

            // Empty by design: the full-screen photo, the user profile and the likers list have no
            // screen here.
            @Override
            public void routeShowFullScreenPhoto(Drawable drawable) {
            }

            @Override
            public void routeUserDetails(UserDetails userDetails) {
            }

            @Override
            public void routeUsersListWhoHaveLiked(String feedItemId) {
            }
        });

        // replace rather than add, so the content view holds only this fragment.
        getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, fragment, "post_details")
                .commit();
    }
}
