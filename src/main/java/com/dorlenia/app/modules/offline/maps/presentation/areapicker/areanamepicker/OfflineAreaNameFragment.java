/*
 * Shows a text field and a top bar for naming an offline area, and sends the entered name to the
 * presenter. Validation happens on the Download button: a name that isn't unique gets an inline
 * error, and a unique one is passed to download.
 */
package com.dorlenia.app.modules.offline.maps.presentation.areapicker.areanamepicker;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dorlenia.R;
import com.dorlenia.app.presentation.mvp.AbstractMvpView;
import com.dorlenia.app.uicomponents.topbar.TopBarView;

public class OfflineAreaNameFragment extends AbstractMvpView<MvpOfflineAreaNameViewContract.Presenter> implements MvpOfflineAreaNameViewContract.View {

    private EditText offlineAreaNameEditText;
    private TopBarView topBarView;
    private TopBarView.OfflineAreaNamePickerTopBarInflater topBarInflater;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.v2_fragment_offline_area_name_picker, container, false);

        topBarView = view.findViewById(R.id.offline_area_picker_TopBarView);
        offlineAreaNameEditText = view.findViewById(R.id.offline_area_picker_name_EditText);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        topBarInflater = topBarView.createOfflineAreaNamePickerTopBar();
        topBarInflater.setTitle(getString(R.string.offline_area_name_picker_title));
        // _presenter is used from here on, so it must be bound before onViewCreated runs.
        topBarInflater.setLeftButton(R.drawable.v2_ic_arrow_back_top_bar, v -> _presenter.cancel());
        topBarInflater.setRightButton(getString(R.string.common_download), v -> {
            String name = offlineAreaNameEditText.getText().toString();
            // Uses the presenter's case-insensitive, trimmed comparison; download repeats this
            // check before routing.
            if (_presenter.isMapNameUnique(name)) {
                _presenter.download(offlineAreaNameEditText.getText().toString());
            } else {
                // The error text is built from the raw entered name, not the normalised form used
                // for the comparison.
                offlineAreaNameEditText.setError(String.format(getString(R.string.validation_not_unique_term), name));
            }
        });

        // The field is prefilled only when the presenter has a non-empty suggestion, leaving any
        // other text as it is.
        if (!TextUtils.isEmpty(_presenter.getAreaNameCandidate())) {
            offlineAreaNameEditText.setText(_presenter.getAreaNameCandidate());
        }
    }
}
