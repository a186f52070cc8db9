/*
 * Edits a post in three steps. onCreate loads the post from the Intent, or creates an empty one,
 * and fills the text field and photo. The gallery result stores a decoded bitmap in pickedPhoto.
 * save validates the text, uploads the photo if one was picked, saves the post and fetches the
 * saved feed item, all in one Rx chain held in disposables.
 */
package com.dorlenia.app.modules.post.presentation;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.dorlenia.R;
import com.dorlenia.app.modules.feeds.model.FeedManager;
import com.dorlenia.app.modules.photopicker.presentation.PhotoGalleryActivity;
import com.dorlenia.app.modules.post.model.api.Post;
import com.dorlenia.app.workflows.ImageUploadManager;
import com.dorlenia.app.workflows.PhotoSize;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Writes a new post, or edits the one passed in EXTRA_POST: its text and an optional photo from
 * the gallery. A new post is opened once the server has it; an edit returns to the post.
 */
public class AddPostActivity extends AppCompatActivity {

    public static final String EXTRA_POST = "rq_post";
    /**
     * Tells the gallery's result apart from other results in onActivityResult.
     */
    private static final int REQUEST_PICK_PHOTO = 301;

    private final FeedManager feedManager = new FeedManager();
    /**
     * Disposed in onDestroy, so a save still running when the screen closes does not call back
     * into a destroyed Activity.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    private Post post;
    private Bitmap pickedPhoto;
    private EditText messageEditText;
    private ImageView photoImageView;
    private Button saveButton;

    public static Intent createEditIntent(Context context, Post post) {
        return new Intent(context, AddPostActivity.class).putExtra(EXTRA_POST, post);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v2_activity_add_post);

        // No extra means a new post; with an extra, the deserialized post is edited and sent back
        // with its existing id.
        post = (Post) getIntent().getSerializableExtra(EXTRA_POST);
        boolean isNew = post == null;
        if (isNew) {
            post = new Post();
        }

        ((TextView) findViewById(R.id.add_post_title_TextView)).setText(isNew ? R.string.add_post_title : R.string.edit_post_title);
        messageEditText = findViewById(R.id.add_post_message_EditText);
        messageEditText.setText(post.getMessage());
        photoImageView = findViewById(R.id.add_post_photo_ImageView);
        // Only a non-null URL is loaded, so a post without a photo leaves the image empty.
        String photoUrl = feedManager.getPhotoUrl(post.getPhotoId(), PhotoSize.Large);
        if (photoUrl != null) {
            Glide.with(this).load(photoUrl).into(photoImageView);
        }

        findViewById(R.id.add_post_photo_Button).setOnClickListener(v ->
                startActivityForResult(PhotoGalleryActivity.createLaunchIntent(this, false, null), REQUEST_PICK_PHOTO));
        saveButton = findViewById(R.id.add_post_save_Button);
        // isNew is captured here, so later saves keep the mode chosen in onCreate.
        saveButton.setOnClickListener(v -> save(isNew));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_PICK_PHOTO) {
            if (resultCode == RESULT_OK) {
                // BitmapFactory.decodeFile returns null for an unreadable file; pickedPhoto is
                // then null and save uploads nothing.
                pickedPhoto = BitmapFactory.decodeFile(data.getStringExtra(PhotoGalleryActivity.RESULT_PHOTO_PATH));
                photoImageView.setImageBitmap(pickedPhoto);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        disposables.dispose();
        super.onDestroy();
    }

    private void save(boolean isNew) {
        // Trimmed first, so a message of only spaces counts as empty and is refused.
        String message = messageEditText.getText().toString().trim();
        if (TextUtils.isEmpty(message)) {
            messageEditText.setError(getString(R.string.add_post_message_required));
            return;
        }
        post.setMessage(message);
        // Blocks a second tap while the chain runs; only the error branch enables it again, since
        // success finishes the Activity.
        saveButton.setEnabled(false);

        // A picked photo is uploaded first and the post then carries its id.
        Single<String> photoId = pickedPhoto != null ? ImageUploadManager.uploadImage(pickedPhoto) : Single.just("");
        disposables.add(photoId
                .flatMap(id -> {
                    if (!TextUtils.isEmpty(id)) {
                        post.setPhotoId(id);
                    }
                    return feedManager.savePost(post);
                })
                .flatMap(feedManager::getFeedItem)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(feedItem -> {
                    if (isNew) {
                        // Only a new post opens its details screen, with comments not focused; an
                        // edit just finishes back to the screen underneath.
                        startActivity(PostViewActivity.createLaunchIntent(this, feedItem, false));
                    }
                    finish();
                }, throwable -> {
                    saveButton.setEnabled(true);
                    Toast.makeText(this, throwable.getMessage(), Toast.LENGTH_LONG).show();
                }));
    }
}
