/*
 * Stores posts made offline: catch details go into the database as JSON rows, and photos go as
 * JPEG files in an offline_posts folder under the app cache, named by a generated id that
 * getOfflineImage maps back to the file. offlineImage returns that id, offlineCatch inserts or
 * updates the row, and deleteOfflinePost removes the row together with the image whose id the
 * catch JSON holds. All work runs only when the returned Single or Completable is subscribed.
 */
package com.dorlenia.app.modules.offline.model;

import android.graphics.Bitmap;

import com.dorlenia.DorleniaApp;
import com.dorlenia.app.modules.catches.model.api.CatchDetails;
import com.dorlenia.persistence.db.offline.OfflinePost;
import com.dorlenia.persistence.db.offline.OfflinePostType;
import com.dorlenia.persistence.preferences.PreferenceBoolean;
import com.dorlenia.util.UIDGenerator;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class OfflinePostManager {
    public static final PreferenceBoolean IS_FIRST_OFFLINE_POST =
            new PreferenceBoolean(
                    OfflinePostManager.class.getSimpleName(),
                    "IS_FIRST_OFFLINE_POST",
                    true);

    /**
     * Resolves the offline_posts folder inside the application cache directory and creates it,
     * with any missing parents, on each call where it is absent, so callers can build file paths
     * under it at once.
     */
    private File getInternalOfflinePostsCacheDir() {
        File cacheDir = new File(DorleniaApp.getCurrentApplicationContext().getCacheDir(), "offline_posts");
        if (!cacheDir.exists()) cacheDir.mkdirs();
        return cacheDir;
    }

    public File getOfflineImage(String imageId) {
        return new File(getInternalOfflinePostsCacheDir().getPath() + File.separatorChar + imageId);
    }

    public Single<String> offlineImage(Bitmap bitmap) {
        return Single.create(emitter -> {
            String imageUid = UIDGenerator.generateImageUid();
            File imageFile = new File(getInternalOfflinePostsCacheDir().getPath() + File.separatorChar + imageUid);
            // createNewFile returns false when a file with this name already exists, so an id
            // collision ends the Single with an error instead of overwriting another post's image.
            if (!imageFile.createNewFile()) {
                emitter.onError(new IOException("Cannot create image file " + imageFile.getAbsolutePath()));
                return;
            }

            ByteArrayOutputStream photoBuffer = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, photoBuffer);
            FileOutputStream imageOutputStream = null;
            try {
                imageOutputStream = new FileOutputStream(imageFile);
                imageOutputStream.write(photoBuffer.toByteArray());
                imageOutputStream.flush();
                emitter.onSuccess(imageUid);
            } finally {
                if (imageOutputStream != null) {
                    imageOutputStream.close();
                }
                photoBuffer.close();
            }
        });
    }

    public Single<OfflinePost> offlineCatch(CatchDetails catchDetails, Long offlinePostId) {
        String postJson = DorleniaApp.getGson().toJson(catchDetails);
        return offlinePost(postJson, OfflinePostType.CATCH, offlinePostId);
    }

    private Single<OfflinePost> offlinePost(String postJson, OfflinePostType postType, Long offlinePostId) {
        return Single.create(e -> {
            OfflinePost offlinePost;
            // With an id, the stored JSON is replaced and the row read back; the post type passed
            // in is not applied to an existing row.
            if (offlinePostId != null) {
                DorleniaApp.getDatabase().getOfflinePostDao().updatePostWithId(offlinePostId, postJson);
                offlinePost = DorleniaApp.getDatabase().getOfflinePostDao().getOfflinePost(offlinePostId);
            } else {
                offlinePost = new OfflinePost();
                offlinePost.setPostJson(postJson);
                offlinePost.setPostType(postType);
                // The id returned by insert is copied onto the object so the emitted post carries
                // its row id.
                offlinePost.setId(DorleniaApp.getDatabase().getOfflinePostDao().insert(offlinePost));
            }

            e.onSuccess(offlinePost);
        });
    }

    public Completable deleteOfflinePost(long offlinePostId) {
        return Completable.create(e -> {
            OfflinePost offlinePost = DorleniaApp.getDatabase().getOfflinePostDao().getOfflinePost(offlinePostId);

            if (offlinePost != null) {
                File offlineImageFile = null;
                // Only catch posts carry an image: the photo id is parsed out of the stored JSON
                // and resolved to a file with getOfflineImage.
                if (offlinePost.getPostType() == OfflinePostType.CATCH) {
                    offlineImageFile = getOfflineImage(DorleniaApp.getGson().fromJson(offlinePost.getPostJson(), CatchDetails.class).getPhotoId());
                }
                if (offlineImageFile != null && offlineImageFile.exists()) {
                    offlineImageFile.delete();
                }
                DorleniaApp.getDatabase().getOfflinePostDao().delete(offlinePostId);
            }

            e.onComplete();
        });
    }
}
