/*
 * Defines the MVP pieces of the photo gallery picker. The View shows images or a camera error, the
 * Router takes the three ways out, and the Presenter handles the storage permission, the loading,
 * the selection and the skip and back actions.
 */
package com.dorlenia.app.modules.photopicker.presentation.gallery;

import android.graphics.Bitmap;

import com.dorlenia.app.presentation.mvp.MvpPresenter;
import com.dorlenia.app.presentation.mvp.MvpRouter;
import com.dorlenia.app.presentation.mvp.MvpView;

public interface MvpPhotoGalleryContract {

    interface View extends MvpView<Presenter> {

        void showImage(String path);

        void showCameraError(String details);
    }

    interface Router extends MvpRouter {

        /**
         * In PhotoGalleryActivity this writes the bitmap to a JPEG file and finishes with its
         * path.
         */
        void routePreview(Bitmap bitmap);

        /**
         * PhotoGalleryActivity answers this with RESULT_PASSED.
         */
        void routePass();

        void routeBack();
    }

    interface Presenter extends MvpPresenter {

        boolean hasStoragePermission();

        void fetchPhotosFromGallery();

        boolean isPassable();

        void photoSelected(String photoUrl);

        void storagePermissionResult(boolean isGranted);

        void back();

        void pass();
    }
}
