/*
 * Stores posts made while offline in the app database, with their images as JPEG files in an
 * offline_posts folder under the app cache directory. A catch is serialized to JSON with the app's
 * Gson and either inserted as a new row or written over an existing one. Deleting a catch post
 * first parses its JSON to find the photo id, removes that image file, then removes the row. The
 * database and file work runs inside Rx create blocks, so it happens only when the returned Single
 * or Completable is subscribed.
 */
package com.dorlenia.app.modules.offline.posts.model;

import android.graphics.Bitmap;

import com.dorlenia.DorleniaApp;
import com.dorlenia.app.modules.catches.model.api.CatchDetails;
import com.dorlenia.persistence.db.offline.post.OfflinePost;
import com.dorlenia.persistence.db.offline.post.OfflinePostType;
import com.dorlenia.persistence.preferences.PreferenceBoolean;
import com.dorlenia.util.UIDGenerator;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class OfflinePostManager {

    /**
     * Persisted flag that starts true until something stores false.
     */
    public static final PreferenceBoolean IS_FIRST_OFFLINE_POST = new PreferenceBoolean
            ("OfflinePostManager", "IS_FIRST_OFFLINE_POST", true);

    /**
     * The folder is created on first use, so callers always get the offline_posts path even if it
     * did not exist yet.
     */
    private File getInternalOfflinePostsCacheDir() {
        File cacheDir = new File(DorleniaApp.getCurrentApplicationContext().getCacheDir(), "offline_posts");
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }

        return cacheDir;
    }

    public File getOfflineImage(String uid) {
        // Only builds the path from the uid; the file may not exist.
        return new File(getInternalOfflinePostsCacheDir().getPath() + File.separatorChar + uid);
    }

    public Single<String> offlineImage(Bitmap originalImage) {
        return Single.<String>create(emitter -> {
            String fileName = UIDGenerator.generateImageUid();
            File imageFile = new File(getInternalOfflinePostsCacheDir().getPath() + File.separatorChar + fileName);
            // createNewFile returns false when a file with the generated name already exists,
            // which is turned into an IOException instead of overwriting it.
            if (!imageFile.createNewFile()) {
                emitter.onError(new IOException("Cannot create image file " + imageFile.getAbsolutePath()));
                return;
            }
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // The bitmap is compressed at full JPEG quality into memory first, then written out in
            // one call.
            originalImage.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(imageFile);
                fos.write(bos.toByteArray());
                fos.flush();
                // Only the bare file name is emitted; getOfflineImage rebuilds the full path from
                // it later.
                emitter.onSuccess(fileName);
            } finally {
                if (fos != null) {
                    fos.close();
                }
                bos.close();
            }
        });
    }

    public Single<OfflinePost> offlineCatch(CatchDetails catchDetails, Long existingPostId) {
        String postJson = DorleniaApp.getGson().toJson(catchDetails);
        return offlinePost(postJson, OfflinePostType.CATCH, existingPostId);
    }

    private Single<OfflinePost> offlinePost(String postJson, OfflinePostType type, Long existingPostId) {
        return Single.<OfflinePost>create(emitter -> {
            OfflinePost post = null;
            // With an existing id only the JSON is rewritten and the row re-read, so the type
            // argument applies only to new posts.
            if (existingPostId != null) {
                DorleniaApp.getDatabase().getOfflinePostDao().updatePostWithId(existingPostId, postJson);
                post = DorleniaApp.getDatabase().getOfflinePostDao().getOfflinePost(existingPostId);
            } else {
                post = new OfflinePost();
                post.setPostJson(postJson);
                post.setPostType(type);
                long newId = DorleniaApp.getDatabase().getOfflinePostDao().insert(post);
                // The generated row id is copied back so callers can later update or delete this
                // post by id.
                post.setId(newId);
            }
            emitter.onSuccess(post);
        });
    }

    public Completable deleteOfflinePost(final long offlinePostId) {
        return Completable.create(emitter -> {
            final OfflinePost offlinePost = DorleniaApp.getDatabase().getOfflinePostDao().getOfflinePost(offlinePostId);
            // An unknown id does nothing and still completes, so deleting twice is not an error.
            if (offlinePost != null) {
                File imageFile = null;
                if (offlinePost.getPostType() == OfflinePostType.CATCH) {
                    final CatchDetails catchDetails = DorleniaApp.getGson().fromJson(offlinePost.getPostJson(), CatchDetails.class);
                    // The image path comes from the photo id inside the stored JSON, so it is
                    // known only for CATCH posts.
                    imageFile = getOfflineImage(catchDetails.getPhotoId());
                }
                if (imageFile != null && imageFile.exists()) {
                    imageFile.delete();
                }
                // The row is removed after the image, so the photo id in its JSON is still
                // available while the file is deleted.
                DorleniaApp.getDatabase().getOfflinePostDao().delete(offlinePostId);
            }
            emitter.onComplete();
        });
    }
}
