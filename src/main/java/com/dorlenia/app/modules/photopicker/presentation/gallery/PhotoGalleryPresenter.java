/*
 * Drives the photo gallery screen. It checks the read permission, streams gallery image paths to
 * the view, and turns a chosen path into a bitmap that goes to the router for preview. Gallery
 * loading is subscribed on an IO thread and delivers each path on the main thread. Only the latest
 * load's subscription is kept, so a new fetch or destroy cancels the previous one first. Selection
 * decodes the file, passes it through BitmapUtils.resize with 2048 by 2048, and rejects it if its
 * JPEG encoding is over 5 MiB. Otherwise it hands the bitmap, with the file's EXIF data, to
 * BitmapUtils.rotate. Every view or router call catches the unbound exception and passes it to
 * handleUnboundException.
 */
package com.dorlenia.app.modules.photopicker.presentation.gallery;

import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.core.app.ActivityCompat;
import androidx.exifinterface.media.ExifInterface;

import com.dorlenia.DorleniaApp;
import com.dorlenia.R;
import com.dorlenia.app.modules.photopicker.model.LocalStorageManager;
import com.dorlenia.app.presentation.mvp.AbstractMvpPresenter;
import com.dorlenia.app.presentation.mvp.MvpView;
import com.dorlenia.app.presentation.mvp.RouterUnboundException;
import com.dorlenia.app.presentation.mvp.ViewUnboundException;
import com.dorlenia.helpers.BitmapUtils;

import io.reactivex.FlowableSubscriber;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

import org.reactivestreams.Subscription;

public class PhotoGalleryPresenter extends AbstractMvpPresenter<MvpPhotoGalleryContract.View, MvpPhotoGalleryContract.Router> implements MvpPhotoGalleryContract.Presenter {

    /**
     * Null until the first fetch subscribes; set in onSubscribe and replaced by each new fetch.
     */
    private Subscription getImagesSubscription;
    private boolean isPassable;
    private LocalStorageManager storageManager = new LocalStorageManager();

    public PhotoGalleryPresenter(boolean isPassable) {
        this.isPassable = isPassable;
    }

    @Override
    public void destroy() {
        // Stops a gallery load still in progress, so no further paths are sent to the view.
        if (getImagesSubscription != null) {
            getImagesSubscription.cancel();
        }
        super.destroy();
    }

    @Override
    public void storagePermissionResult(boolean isGranted) {
        if (isGranted) {
            // A grant starts a fresh load; fetchPhotosFromGallery cancels any running one first.
            fetchPhotosFromGallery();
        } else {
            try {
                getView().showCameraError(DorleniaApp.getCurrentApplicationContext().getString(R.string.error_storage_permission_was_denied));
            } catch (ViewUnboundException e) {
                handleUnboundException(e);
            }
        }
    }

    @Override
    public boolean hasStoragePermission() {
        String perms = Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU ? "android.permission.READ_MEDIA_IMAGES" : "android.permission.READ_EXTERNAL_STORAGE";
        return (ActivityCompat.checkSelfPermission(DorleniaApp.getCurrentApplicationContext(), perms) == PackageManager.PERMISSION_GRANTED);
    }

    @Override
    public boolean isPassable() {
        return isPassable;
    }

    @Override
    public void photoSelected(String photoUrl) {

        // The body runs when subscribeIO subscribes. An exception thrown inside it, such as from
        // getBitmap on an unreadable file, reaches the observer's onError through Single.create.
        Single<Bitmap> observable = Single.create(emmitter -> {
            // photoUrl is a plain file path, so it is wrapped as a file URI for the content
            // resolver.
            Bitmap old = MediaStore.Images.Media.getBitmap(DorleniaApp.getCurrentApplicationContext().getContentResolver(), Uri.fromFile(new File(photoUrl)));

            if (old != null) {

                Bitmap resized = BitmapUtils.resize(old, 2048, 2048);

                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // The encoded bytes are only measured; the bitmap itself, not the stream, is what
                // goes on to the router.
                resized.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                long size = stream.size();

                // 5 * 1024 * 1024L is 5,242,880 bytes. An encoding of 6,000,000 bytes is rejected
                // with the large-image message, while one of 3,000,000 bytes passes.
                if (size > 5 * 1024 * 1024L) {
                    emmitter.onError(new Exception(DorleniaApp.getCurrentApplicationContext().getString(R.string.error_large_image)));
                } else {

                    try {
                        // EXIF is read from the original file. If it can't be read, the message is
                        // shown (on the main thread) and the unrotated bitmap is still emitted.
                        emmitter.onSuccess(BitmapUtils.rotate(resized, new ExifInterface(photoUrl)));
                    } catch (IOException e) {
                        _uiHandler.post(() -> {
                        try {
                            getView().showMessage(e.getMessage(), MvpView.MESSAGE_SEVERITY_WARNING);
                        } catch (ViewUnboundException ex) {
                            handleUnboundException(ex);
                        }
                        });
                        emmitter.onSuccess(resized);
                    }
                }
            } else {
                emmitter.onError(new Exception("Bitmap is null"));
            }
        });

        subscribeIO(observable, new SingleObserver<Bitmap>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onSuccess(Bitmap t) {
                try {
                    // Receives either the rotated bitmap or, if EXIF could not be read, the
                    // resized one.
                    getRouter().routePreview(t);
                } catch (RouterUnboundException e) {
                    handleUnboundException(e);
                }
            }

            @Override
            public void onError(Throwable e) {
                try {
                    getView().showMessage(e.getMessage(), MvpView.MESSAGE_SEVERITY_WARNING);
                } catch (ViewUnboundException ex) {
                    handleUnboundException(ex);
                }
            }
        });
    }

    @Override
    public void fetchPhotosFromGallery() {

        if (getImagesSubscription != null) {
            // Only one load runs at a time; the old one is cancelled before the new one
            // subscribes.
            getImagesSubscription.cancel();
        }

        storageManager.getGalleryImages()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FlowableSubscriber<LocalStorageManager.MediaInfo>() {
                    @Override
                    public void onSubscribe(Subscription subscription) {
                        // Stored before any item arrives, so destroy or a new fetch can cancel
                        // while items are still coming in.
                        getImagesSubscription = subscription;
                        try {
                            getView().showProgress(null);
                        } catch (ViewUnboundException e) {
                            handleUnboundException(e);
                        }
                        // Asks for up to 2,147,483,647 items in one request, so no further request
                        // calls are made.
                        subscription.request(Integer.MAX_VALUE);
                    }

                    @Override
                    public void onNext(LocalStorageManager.MediaInfo mediaInfo) {
                        try {
                            // Each path becomes one grid cell through the view's showImage.
                            getView().showImage(mediaInfo.getPath());
                        } catch (ViewUnboundException e) {
                            handleUnboundException(e);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        try {
                            getView().showMessage(t.getMessage(), MvpView.MESSAGE_SEVERITY_ERROR);
                            // onComplete is never called after onError, so progress must end here
                            // on failure.
                            getView().hideProgress();
                        } catch (ViewUnboundException e) {
                            handleUnboundException(e);
                        }
                    }

                    @Override
                    public void onComplete() {
                        try {
                            getView().hideProgress();
                        } catch (ViewUnboundException e) {
                            handleUnboundException(e);
                        }
                    }
                });
    }

    @Override
    public void pass() {
        try {
            // Router calls go to handleUnboundException when no router is bound.
            getRouter().routePass();
        } catch (RouterUnboundException e) {
            handleUnboundException(e);
        }
    }

    @Override
    public void back() {
        try {
            getRouter().routeBack();
        } catch (RouterUnboundException e) {
            handleUnboundException(e);
        }
    }
}
