/*
 * Shows the device's gallery photos in a four-column grid and only loads them once the read
 * permission is granted, choosing the permission name by platform level. Loading can start from
 * three places: view creation, becoming visible to the user, and later resumes. Each of these
 * first checks permission and fetches only while the grid is empty, so a filled grid is not loaded
 * again. The presenter sends paths back one at a time through showImage, and a denied permission
 * comes back through showCameraError, which shows the error panel with its grant button. A tap on
 * a thumbnail goes to the presenter as the selected path.
 */
package com.dorlenia.app.modules.photopicker.presentation.gallery;

import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorlenia.R;
import com.dorlenia.app.presentation.mvp.AbstractMvpView;
import com.dorlenia.app.uicomponents.topbar.TopBarView;

public class PhotoGalleryFragment extends AbstractMvpView<MvpPhotoGalleryContract.Presenter> implements MvpPhotoGalleryContract.View {

    private PhotoGalleryAdapter photosAdapter;
    private TopBarView topBarView;
    private RecyclerView photosListView;
    private LinearLayout errorLayout;
    private TextView errorTextView;
    private Button btnGrantPermission;
    private boolean isFirstTime = true;

    public PhotoGalleryFragment() {}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With false, the override does nothing beyond the base call, so any check or fetch waits
        // for a later visible hint or for onViewCreated.
        setUserVisibleHint(false);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // isAdded keeps the check from running before the fragment is attached, and photosAdapter
        // stays null until onViewCreated, which is why the fetch branch tests it.
        if (isVisibleToUser && isAdded()) {
            if (!_presenter.hasStoragePermission()) {
                checkStoragePermission(true);
            } else {
                if (photosAdapter != null && photosAdapter.getItemCount() == 0) {
                    _presenter.fetchPhotosFromGallery();
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.v2_fragment_photo_gallery, container, false);
        topBarView = v.findViewById(R.id.photo_gallery_TopBarView);
        photosListView = v.findViewById(R.id.photo_gallery_ListView);
        errorLayout = v.findViewById(R.id.photo_gallery_error_Layout);
        errorTextView = v.findViewById(R.id.photo_gallery_error_TextView);
        btnGrantPermission = v.findViewById(R.id.btn_grant_permission);
        // The grant button asks again with force set to false, while the automatic checks pass
        // true.
        btnGrantPermission.setOnClickListener(view -> checkStoragePermission(false));
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TopBarView.TitleTobBarInflater inflater = topBarView.createTitledInflater();
        inflater.setTitle(getString(R.string.select_photo));

        inflater.setLeftButton(getString(R.string.common_cancel), v -> _presenter.back());

        if (_presenter.isPassable()) {
            inflater.setRightButton(getString(R.string.skip), v -> _presenter.pass());
        }

        photosAdapter = new PhotoGalleryAdapter(getContext(), (photoUrl -> _presenter.photoSelected(photoUrl)));
        // Four columns; each cell's height equals its width through the adapter's square views.
        photosListView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        photosListView.setAdapter(photosAdapter);

        // Same check as in setUserVisibleHint, repeated here because the adapter exists only from
        // this point on.
        if (!_presenter.hasStoragePermission()) {
            checkStoragePermission(true);
        } else {
            if (photosAdapter != null && photosAdapter.getItemCount() == 0) {
                _presenter.fetchPhotosFromGallery();
            }
        }
    }

    @Override
    public void showImage(String img) {
        errorLayout.setVisibility(View.GONE);
        // Each call appends one thumbnail and hides any error shown earlier.
        photosAdapter.add(img);
    }

    @Override
    public void showCameraError(String details) {
        errorLayout.setVisibility(View.VISIBLE);
        errorTextView.setText(details);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Skips the first resume, which follows onViewCreated's own check. Later resumes report
        // the current grant, since it can change while paused; a grid already filled is kept.
        if (!isFirstTime) {
            if (_presenter.hasStoragePermission()) {
                if (photosAdapter.getItemCount() == 0) _presenter.storagePermissionResult(true);
            } else {
                _presenter.storagePermissionResult(false);
            }
        }

        // Cleared after the first resume, so every later resume runs the check above.
        isFirstTime = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Requests with other codes go to the base class. An empty grantResults counts as denied,
        // so storagePermissionResult is called on either path.
        if (requestCode == REQUEST_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                _presenter.storagePermissionResult(true);
            } else {
                _presenter.storagePermissionResult(false);
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * From API 33 (TIRAMISU) the request is for READ_MEDIA_IMAGES, and below that for
     * READ_EXTERNAL_STORAGE. This choice must match the presenter's hasStoragePermission, or the
     * check and the request would name different permissions.
     */
    private void checkStoragePermission(boolean force) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            checkPermission("android.permission.READ_MEDIA_IMAGES", force);
        } else {
            checkPermission("android.permission.READ_EXTERNAL_STORAGE", force);
        }
    }
}
