/*
 * Runs the photo picker against a media store provider that lists JPEG files the test writes into
 * the cache directory. The picker first asks for the image permission. The test grants it, hands
 * the answer to the activity, waits for the grid to list the photos, and lays the grid out so its
 * items can be clicked. One test expects a noisy 2048 x 2048 photo to be refused with a toast. It
 * expects a small photo to be accepted and copied to the output file. The other test expects a
 * file whose name holds a hash to be picked.
 */
package com.dorlenia.app.modules.photopicker;

import static com.dorlenia.app.modules.catches.CatchesTesting.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.recyclerview.widget.RecyclerView;

import com.dorlenia.R;
import com.dorlenia.app.modules.photopicker.presentation.PhotoGalleryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

/**
 * Native graphics mode makes bitmaps real, so compressing to JPEG and decoding back produce real
 * pixel data and real file sizes.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = PhotoGalleryActivityTest.DecodingMediaStore.class)
public class PhotoGalleryActivityTest {

    /** Decodes the photo as Android does (Robolectric's own MediaStore hands back a blank bitmap). */
    @Implements(MediaStore.Images.Media.class)
    public static class DecodingMediaStore {
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
            // Opens the URI through the resolver, decodes the whole stream into a bitmap, and
            // closes the stream when decoding ends.
            try (InputStream input = resolver.openInputStream(uri)) {
                return BitmapFactory.decodeStream(input);
            }
        }
    }

    /** The device's media store, holding the two photos the test wrote. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Set by each test before the provider is registered. query reads it on every call, so it
         * must be set by then.
         */
        static String[] paths;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            for (String path : paths) {
                cursor.addRow(new Object[]{path});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // The tests only need query, so the other provider methods return null or zero.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Test
    public void asksPermissionThenPicksPhotoAndRefusesTooLargeOne() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        // Noise does not compress: 2048 x 2048 of it is over 5 MB as JPEG.
        int[] noise = new int[2048 * 2048];
        Random random = new Random(1);
        for (int i = 0; i < noise.length; i++) {
            // OR-ing full alpha onto a random 24-bit colour makes each pixel opaque with random
            // RGB. The fixed seed 1 gives the same image on every run.
            noise[i] = 0xFF000000 | random.nextInt(0xFFFFFF);
        }
        // Path 0 is the large photo and path 1 the small one; the clicks below by adapter position
        // rely on this order.
        MediaStoreProvider.paths = new String[]{
                write(new File(app.getCacheDir(), "large.jpg"), Bitmap.createBitmap(noise, 2048, 2048, Bitmap.Config.ARGB_8888)),
                write(new File(app.getCacheDir(), "small.jpg"), Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888))};
        // Registering under MediaStore.AUTHORITY makes content queries to the media store reach
        // this provider.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);

        File output = new File(app.getFilesDir(), "picked.jpg");
        Activity activity = Robolectric.buildActivity(PhotoGalleryActivity.class,
                PhotoGalleryActivity.createLaunchIntent(app, false, output)).setup().get();
        // The fragment asks for the permission through its Activity; the answer is handed on to it.
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertEquals("android.permission.READ_MEDIA_IMAGES", asked[0]);
        RecyclerView grid = grantAndShowGrid(activity, asked, 2);

        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The refusal shows up later than the click, so the test waits for a toast. It then checks
        // the text is the large-image error and that the activity stays open.
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals(app.getString(R.string.error_large_image), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The small photo is accepted: the activity finishes with RESULT_OK and the output path in
        // its result, and the output file holds data.
        waitUntil(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(output.getAbsolutePath(), shadowOf(activity).getResultIntent().getStringExtra(PhotoGalleryActivity.RESULT_PHOTO_PATH));
        assertTrue(output.length() > 0);
    }

    @Test
    public void picksAPhotoWhoseFileNameHoldsAHash() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        MediaStoreProvider.paths = new String[]{
                write(new File(app.getCacheDir(), "catch #1.jpg"), Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888))};
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);

        File output = new File(app.getFilesDir(), "picked.jpg");
        Activity activity = Robolectric.buildActivity(PhotoGalleryActivity.class,
                PhotoGalleryActivity.createLaunchIntent(app, false, output)).setup().get();
        RecyclerView grid = grantAndShowGrid(activity, shadowOf(activity).getLastRequestedPermission().requestedPermissions, 1);

        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        waitUntil(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(output.length() > 0);
    }

    /** Grants the asked permission, hands the answer on, and lays out the grid once it lists the photos. */
    private static RecyclerView grantAndShowGrid(Activity activity, String[] asked, int photos) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        // Granting in the shadow application does not call back, so the result is delivered here.
        // It uses request code 201 and one grant, which matches a single requested permission.
        activity.onRequestPermissionsResult(201, asked, new int[]{PackageManager.PERMISSION_GRANTED});
        RecyclerView grid = activity.findViewById(R.id.photo_gallery_ListView);
        // The grid fills after the permission is granted, so the test waits until the adapter
        // holds the expected number of photos.
        waitUntil(() -> grid.getAdapter().getItemCount() == photos);
        grid.measure(0, 0);
        // Without a layout pass the RecyclerView binds no items, and
        // findViewHolderForAdapterPosition would return null. The 1080 x 1920 frame gives it room
        // to bind the listed photos.
        grid.layout(0, 0, 1080, 1920);
        return grid;
    }

    private static String write(File file, Bitmap bitmap) throws IOException {
        try (FileOutputStream stream = new FileOutputStream(file)) {
            // Writes at JPEG quality 100, the least compression, and returns the absolute path
            // that the provider then lists.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        }
        return file.getAbsolutePath();
    }
}
