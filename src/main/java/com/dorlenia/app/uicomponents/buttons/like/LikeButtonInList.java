/*
 * A list-row like control that inflates its own layout, shows a like count beside a check box and
 * turns taps into presenter calls. The host must call setPresenter and setActivityPost before the
 * user can tap. setInfo is the only place the shown state changes, so the check box reflects what
 * the caller last reported, not the tap itself.
 */
package com.dorlenia.app.uicomponents.buttons.like;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.LiveData;

import com.dorlenia.R;
import com.dorlenia.app.modules.activitystream.model.ActivityPost;

public class LikeButtonInList extends LinearLayout {

    public interface LikeSupportListPresenter {
        void showUsersList(ActivityPost activityPost);

        LiveData<ActivityPost> getActivityPostLiveData();

        void like(ActivityPost activityPost);

        void unlike(ActivityPost activityPost);
    }

    private LikeSupportListPresenter presenter;
    private ActivityPost activityPost;

    private LinearLayout likeButtonLayout;

    private CheckBox likeCheckBox;
    private TextView countTextView;

    public LikeButtonInList(Context context) {
        super(context);
        init();
        setupLikeCatchListeners();
    }

    public LikeButtonInList(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        setupLikeCatchListeners();
    }

    private void init() {
        View.inflate(getContext(), R.layout.v2_view_like_button, this);
        likeButtonLayout = findViewById(R.id.likeButton_layout);
        likeCheckBox = findViewById(R.id.like_CheckBox);
        countTextView = findViewById(R.id.likes_count_TextView);
    }

    public void setPresenter(LikeSupportListPresenter presenter) {
        this.presenter = presenter;
    }

    public void setActivityPost(ActivityPost activityPost) {
        this.activityPost = activityPost;
    }

    /**
     * Taps go to the whole layout rather than to the check box. The check box is only read here:
     * unchecked means like and checked means unlike, and it changes only when setInfo is called
     * afterwards.
     */
    private void setupLikeCatchListeners() {
        likeButtonLayout.setOnClickListener(v -> {
            if (!likeCheckBox.isChecked()) {
                presenter.like(activityPost);
            } else {
                presenter.unlike(activityPost);
            }
        });

        // Returning true consumes the long press, so the click listener does not also fire and
        // like or unlike the post.
        likeButtonLayout.setOnLongClickListener(v -> {
            presenter.showUsersList(activityPost);
            return true;
        });
    }

    public void setInfo(String likesString, boolean isLikedByMe) {
        countTextView.setText(likesString);
        likeCheckBox.setChecked(isLikedByMe);
    }
}
