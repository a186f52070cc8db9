/*
 * Reads the media store's image table through the app context's content resolver and turns each
 * row's DATA column into a MediaInfo, emitted from a Flowable.
 */
package com.dorlenia.app.modules.photopicker.model;

import android.database.Cursor;
import android.provider.MediaStore;

import com.dorlenia.DorleniaApp;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;

/**
 * The device's photos, as the media store lists them.
 */
public class LocalStorageManager {

    /**
     * Emits the file path of every image in the media store, newest first, then completes.
     */
    public Flowable<MediaInfo> getGalleryImages() {
        // BUFFER queues every row emitted ahead of a slow subscriber instead of dropping any.
        return Flowable.create(emitter -> {
            String[] projection = {MediaStore.Images.Media.DATA};
            try (Cursor cursor = DorleniaApp.getCurrentApplicationContext().getContentResolver().query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null,
                    MediaStore.Images.Media.DATE_ADDED + " DESC")) {
                // A null cursor skips the loop, so the Flowable completes without items.
                if (cursor != null) {
                    int dataColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    // Cancellation is checked before each row, so a disposed subscriber stops the
                    // scan early.
                    while (cursor.moveToNext() && !emitter.isCancelled()) {
                        emitter.onNext(new MediaInfo(cursor.getString(dataColumn)));
                    }
                }
            }
            // Runs after try-with-resources has closed the cursor. An exception from the query
            // skips this line and reaches the subscriber as onError.
            emitter.onComplete();
        }, BackpressureStrategy.BUFFER);
    }

    public static class MediaInfo {
        private final String path;

        MediaInfo(String path) {
            this.path = path;
        }

        public String getPath() {
            return path;
        }
    }
}
