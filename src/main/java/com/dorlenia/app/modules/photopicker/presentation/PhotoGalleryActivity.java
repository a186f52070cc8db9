package com.dorlenia.app.modules.photopicker.presentation;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.dorlenia.app.logger.AppLogger;
import com.dorlenia.app.modules.photopicker.presentation.gallery.MvpPhotoGalleryContract;
import com.dorlenia.app.modules.photopicker.presentation.gallery.PhotoGalleryFragment;
import com.dorlenia.app.modules.photopicker.presentation.gallery.PhotoGalleryPresenter;
import com.dorlenia.app.presentation.AbstractApplicationActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Host of the photo gallery picker, started for a result by the photo pickers. The picked photo
 * is written as a JPEG to the requested file (or a cache file) and its path is returned under
 * RESULT_PHOTO_PATH. Skip (passable pickers only) returns RESULT_PASSED; Cancel returns
 * RESULT_CANCELED.
 */
public class PhotoGalleryActivity extends AbstractApplicationActivity {

    public static final String EXTRA_PASSABLE = "rq_passable";
    public static final String EXTRA_OUTPUT_PATH = "rq_output_path";
    public static final String RESULT_PHOTO_PATH = "rq_photo_path";
    public static final int RESULT_PASSED = RESULT_FIRST_USER;

    /**
     * output may be null: the photo then goes to a file in the cache folder.
     */
    public static Intent createLaunchIntent(Context context, boolean passable, File output) {
        Intent intent = new Intent(context, PhotoGalleryActivity.class);
        intent.putExtra(EXTRA_PASSABLE, passable);
        if (output != null) {
            intent.putExtra(EXTRA_OUTPUT_PATH, output.getAbsolutePath());
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        PhotoGalleryPresenter presenter = new PhotoGalleryPresenter(getIntent().getBooleanExtra(EXTRA_PASSABLE, false));
        PhotoGalleryFragment fragment = new PhotoGalleryFragment();
        presenter.bind(fragment, new MvpPhotoGalleryContract.Router() {
            @Override
            public void routePreview(Bitmap bitmap) {
                photoPicked(bitmap);
            }

            @Override
            public void routePass() {
                setResult(RESULT_PASSED);
                finish();
            }

            @Override
            public void routeBack() {
                setResult(RESULT_CANCELED);
                finish();
            }
        });

        getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, fragment, "photo_gallery")
                .commit();
    }

    /**
     * The fragment asks for the storage permission through this Activity, so the answer arrives
     * here and is handed on to the fragments.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void photoPicked(Bitmap bitmap) {
        String outputPath = getIntent().getStringExtra(EXTRA_OUTPUT_PATH);
        File output = outputPath != null ? new File(outputPath) : new File(getCacheDir(), "picked_photo.jpg");
        try (FileOutputStream stream = new FileOutputStream(output)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
        } catch (IOException e) {
            AppLogger.getDefault().error(e);
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra(RESULT_PHOTO_PATH, output.getAbsolutePath()));
        finish();
    }
}
