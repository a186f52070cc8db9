package com.dorlenia.app.presentation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.dorlenia.R;
import com.dorlenia.app.presentation.mvp.AbstractMvpView;

/**
 * Shows one MVP fragment as a full-screen dialog over the current screen.
 */
public class ModalFragmentDialog extends DialogFragment {

    private AbstractMvpView content;

    public static ModalFragmentDialog newInstance(AbstractMvpView content) {
        ModalFragmentDialog dialog = new ModalFragmentDialog();
        dialog.content = content;
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.v2_dialog_modal_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A dialog re-created by the system has no content fragment; its child fragment manager
        // brings back the one it held.
        if (content != null && savedInstanceState == null) {
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.modal_fragment_Container, content)
                    .commit();
        }
    }
}
