/*
 * Fragment base that forwards its lifecycle to a presenter and renders progress and messages on
 * that presenter's behalf. onAttach and onDetach keep an attached flag that gates progress
 * display. onStart through onDestroy call the matching presenter methods, so setPresenter must
 * have run before the fragment starts.
 */
package com.dorlenia.app.presentation.mvp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.dorlenia.R;
import com.dorlenia.app.presentation.AbstractApplicationActivity;
import com.dorlenia.app.utils.AppResourceManager;

public class AbstractMvpView<P extends MvpPresenter> extends Fragment implements MvpView<P> {
    /**
     * Request code passed with every permission request made by checkPermission.
     */
    protected final int REQUEST_CODE = 201;
    protected P _presenter;
    /**
     * Shared by all instances and set once, when the class is loaded.
     */
    protected static AppResourceManager _appResourceManager;
    private boolean isAttached;

    static {
        _appResourceManager = AppResourceManager.getInstance();
    }

    @Override
    public void setPresenter(P presenter) {
        _presenter = presenter;
    }

    @Override
    public void showMessage(String message, int severity) {
        if (message != null) {
            // INFO shows a short toast; WARNING, ERROR or any other value shows a long one; a null
            // message shows nothing.
            Toast.makeText(getContext(), message, severity == MESSAGE_SEVERITY_INFO ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG)
                    .show();
        }
    }

    public void onAttach(Context context) {
        super.onAttach(context);
        this.isAttached = true;
    }

    public void onDetach() {
        super.onDetach();
        this.isAttached = false;
    }

    @Override
    public void showProgress(String message) {
        // Does nothing while detached. Otherwise an AbstractApplicationActivity handles the
        // indicator itself, and any other activity has its common progress layout made visible if
        // its window contains one.
        if (isAttached) {
            Activity activity = getActivity();
            if (activity instanceof AbstractApplicationActivity) {
                ((AbstractApplicationActivity) activity).showProgress(message);
            } else if (activity.getWindow().findViewById(R.id.common_progress_Layout) != null) {
                activity.getWindow().findViewById(R.id.common_progress_Layout).setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void hideProgress() {
        Activity activity = getActivity();
        if (isAttached) {
            if (activity instanceof AbstractApplicationActivity) {
                ((AbstractApplicationActivity) activity).hideProgress();
            } else if (activity.getWindow().findViewById(R.id.common_progress_Layout) != null) {
                activity.getWindow().findViewById(R.id.common_progress_Layout).setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A clickable root consumes touches that land on empty areas of the fragment, so they do
        // not reach views underneath.
        view.setClickable(true);
    }



    @Override
    public void onStart() {
        super.onStart();
        _presenter.start();
    }


    @Override
    public void onResume() {
        super.onResume();
        _presenter.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        _presenter.pause();
    }

    @Override
    public void onStop() {
        // The presenter stops, clearing its subscriptions, before the fragment finishes stopping.
        _presenter.stop();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Only this callback checks for a null presenter; the others assume setPresenter has
        // already run.
        if (_presenter != null) _presenter.destroy();
        super.onDestroy();
    }

    /**
     * With forceRequest, asks directly for a permission that is not granted. Without it, asks only
     * when the platform says a rationale should be shown. Otherwise it opens this app's system
     * settings page, because that check is false both before the first request and after the user
     * has refused further prompts. A granted permission does nothing in either mode.
     */
    protected void checkPermission(String permissionName, boolean forceRequest) {
        if (forceRequest) {
            if (ContextCompat.checkSelfPermission(getActivity(), permissionName)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{permissionName}, REQUEST_CODE);
            }
        } else if (ContextCompat.checkSelfPermission(getActivity(), permissionName)
                != PackageManager.PERMISSION_GRANTED) {
            if (shouldShowRequestPermissionRationale(permissionName)) {
                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{permissionName}, REQUEST_CODE);
            } else {

                Intent i = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getContext().getPackageName(), null);
                i.setData(uri);
                startActivity(i);
            }
        }
    }
}
