/*
 * Turns a bitmap, or an offline post's stored file, into JPEG bytes and posts them to the photo
 * service with the session token, yielding the id from the answer. All the work sits inside
 * Single.fromCallable, so nothing runs until subscription, and the blocking HTTP call runs on the
 * subscribing thread.
 */
package com.dorlenia.app.workflows;

import android.graphics.Bitmap;

import com.dorlenia.DorleniaApp;
import com.dorlenia.api.ApiException;
import com.dorlenia.api.ServiceApiResolver;
import com.dorlenia.api.retrofit.RestResponse;
import com.dorlenia.app.modules.authentication.model.AuthenticationManager;
import com.dorlenia.app.modules.offline.posts.model.OfflinePostManager;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import io.reactivex.Single;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends a photo to the photo service, which answers with the new photo's id; the photo is then
 * served as "{photoId}_{size}" (see PhotoSize).
 */
public class ImageUploadManager {
    private static final MediaType JPEG = MediaType.parse("image/jpeg");

    /**
     * One client is shared by all uploads. The long read timeout leaves room for a slow answer to
     * a large photo, while an unreachable host fails after 15 seconds.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .readTimeout(5, TimeUnit.MINUTES)
            .connectTimeout(15, TimeUnit.SECONDS)
            .build();

    private ImageUploadManager() {
    }

    public static Single<String> uploadImage(Bitmap image) {
        return Single.fromCallable(() -> {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // Quality 90 is on the 0 to 100 scale, and the bitmap is re-encoded even if it came
            // from a JPEG file.
            image.compress(Bitmap.CompressFormat.JPEG, 90, stream);
            return stream.toByteArray();
        }).flatMap(ImageUploadManager::upload);
    }

    /**
     * Uploads a photo that an offline post keeps in its own folder, named by its local id.
     */
    public static Single<String> uploadOfflinedImage(String offlineImageId) {
        return Single.fromCallable(() -> {
            File imageFile = new OfflinePostManager().getOfflineImage(offlineImageId);
            // The file's bytes are sent unchanged with the JPEG media type; an unreadable file
            // makes the Single fail with the IOException.
            return Files.readAllBytes(imageFile.toPath());
        }).flatMap(ImageUploadManager::upload);
    }

    /**
     * POST {photo service}/upload with the JPEG bytes; the answer is {"Success", "Message",
     * "Result": photo id}.
     */
    private static Single<String> upload(byte[] jpeg) {
        return Single.fromCallable(() -> {
            Request request = new Request.Builder()
                    .url(ServiceApiResolver.getPhotoApi().getEndpoint("upload"))
                    .header("Token", AuthenticationManager.getInstance().getCurrentSession().getToken())
                    .post(RequestBody.create(JPEG, jpeg))
                    .build();
            // try-with-resources closes the response and frees its connection on every path,
            // including the throws below.
            try (Response response = client.newCall(request).execute()) {
                if (!response.isSuccessful() || response.body() == null) {
                    // For example, a 500 answer fails with "Photo upload failed: HTTP 500".
                    throw new IOException("Photo upload failed: HTTP " + response.code());
                }
                RestResponse<String> result = DorleniaApp.getGson().fromJson(response.body().string(),
                        new TypeToken<RestResponse<String>>() {
                        }.getType());
                // A missing body, or an answer that parses to null or has Success false, fails
                // with an ApiException carrying the server message when there is one.
                if (result == null || !result.success) {
                    throw new ApiException(result != null ? result.message : null);
                }
                return result.result;
            }
        });
    }
}
