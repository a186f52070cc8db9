/*
 * Inflates the like layout, turns taps into like or unlike calls and long presses into the likers
 * list, and redraws from the presenter's LiveData. setPresenter must be called before the first
 * tap, since the listeners read the presenter field.
 */
package com.dorlenia.app.uicomponents.buttons.like;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import com.dorlenia.R;

/**
 * The like checkbox and count of a detail screen. Taps go to the presenter; what is shown follows
 * the presenter's LikesInfo.
 */
public class LikeButton extends LinearLayout {

    public interface LikeSupportPresenter {
        void like();

        void unlike();

        void showUsersListWhoHaveLiked();

        LiveData<LikesInfo> getLikeInfoLiveData();
    }

    private LikeSupportPresenter presenter;

    private CheckBox likeCheckBox;
    private TextView countTextView;

    public LikeButton(Context context) {
        super(context);
        init();
    }

    public LikeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        View.inflate(getContext(), R.layout.v2_view_like_button, this);
        View likeButtonLayout = findViewById(R.id.likeButton_layout);
        likeCheckBox = findViewById(R.id.like_CheckBox);
        countTextView = findViewById(R.id.likes_count_TextView);

        likeButtonLayout.setOnClickListener(v -> {
            // The choice reads the checkbox as setInfo last set it: unchecked sends like, checked
            // sends unlike.
            if (!likeCheckBox.isChecked()) {
                presenter.like();
            } else {
                presenter.unlike();
            }
        });
        likeButtonLayout.setOnLongClickListener(v -> {
            presenter.showUsersListWhoHaveLiked();
            // Returning true consumes the long press, so no click, and no like toggle, follows it.
            return true;
        });
    }

    /**
     * The button follows the presenter's likes for as long as the hosting screen lives.
     */
    public void setPresenter(LikeSupportPresenter presenter) {
        this.presenter = presenter;
        // The view's context must be a LifecycleOwner or this cast throws ClassCastException. Each
        // call adds another observer.
        presenter.getLikeInfoLiveData().observe((LifecycleOwner) getContext(),
                likesInfo -> setInfo(likesInfo.getLikesCount(), likesInfo.isLikedByUser()));
    }

    public void setInfo(String likesString, boolean isLikedByMe) {
        countTextView.setText(likesString);
        likeCheckBox.setChecked(isLikedByMe);
    }
}
