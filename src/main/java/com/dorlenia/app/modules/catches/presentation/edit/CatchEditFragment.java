/*
 * Presents one catch for editing under MvpCatchEditContract: the presenter pushes values into the
 * show methods, and taps go back through the presenter's pick and set methods. Listeners are wired
 * in onViewCreated before requestViewShow asks the presenter to fill the screen, and the save
 * button stays hidden until showCatchReferences. Date, depth and privacy are edited in dialogs
 * owned by this fragment, seeded from values that the matching show calls cache in
 * selectedDateTime, depth and privacyType. Notes and the brag switch are read only when saving.
 */
package com.dorlenia.app.modules.catches.presentation.edit;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.dorlenia.GlideApp;
import com.dorlenia.GlideRequest;
import com.dorlenia.R;
import com.dorlenia.app.modules.account.model.AccountManager;
import com.dorlenia.app.presentation.mvp.AbstractMvpView;
import com.dorlenia.app.uicomponents.SavedFeedbackDialogFragment;
import com.dorlenia.app.uicomponents.adapters.PrivacyAdapter;
import com.dorlenia.app.uicomponents.topbar.TopBarView;
import com.dorlenia.app.workflows.DateTimeUtils;
import com.dorlenia.helpers.MeasuresHelper;
import com.dorlenia.widgets.AlertDialogBuilder;
import com.dorlenia.widgets.InputTextDialogBuilder;

import org.joda.time.DateTime;
import org.joda.time.MutableDateTime;

/**
 * Screen for logging a new catch or editing one. It mirrors the presenter's catch; each row opens
 * the presenter's picker, and the notes reach the presenter when saving.
 */
public class CatchEditFragment extends AbstractMvpView<MvpCatchEditContract.Presenter> implements MvpCatchEditContract.View {

    /**
     * Controls the top bar's title and its left and right buttons.
     */
    private TopBarView.TitleTobBarInflater titledInflater;
    private ImageView photoImageView;
    private TextView addPhotoTextView;
    private ImageView speciesImageView;
    private TextView speciesTextView;
    private TextView weightTextView;
    private TextView sizeTextView;
    private TextView dateTextView;
    private TextView waterwayTextView;
    private TextView locationTextView;
    private TextView baitTextView;
    private TextView weatherTextView;
    private TextView depthTextView;
    private TextView privacyTextView;
    private EditText notesEditText;
    private Switch bragSwitch;
    private Button deleteButton;

    /**
     * Seeds the date and time dialogs; starts at the current moment, follows each non-null
     * showDateTime, and takes each pick made in the dialogs.
     */
    private MutableDateTime selectedDateTime = new MutableDateTime();
    /**
     * Last depth shown, reused as the depth dialog's starting text.
     */
    private String depth;
    /**
     * Last privacy shown, passed to PrivacyAdapter when the privacy list opens.
     */
    private AccountManager.PrivacyType privacyType;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only inflates the layout and looks up views; listeners wait for onViewCreated, where
        // _presenter is used.
        View view = inflater.inflate(R.layout.v2_fragment_catch_edit, container, false);
        TopBarView topBarView = view.findViewById(R.id.catch_edit_TopBarView);
        titledInflater = topBarView.createTitledInflater();
        photoImageView = view.findViewById(R.id.catch_edit_photo_ImageView);
        addPhotoTextView = view.findViewById(R.id.catch_edit_add_photo_TextView);
        speciesImageView = view.findViewById(R.id.catch_edit_species_ImageView);
        speciesTextView = view.findViewById(R.id.catch_edit_species_TextView);
        weightTextView = view.findViewById(R.id.catch_edit_weight_TextView);
        sizeTextView = view.findViewById(R.id.catch_edit_size_TextView);
        dateTextView = view.findViewById(R.id.catch_edit_date_TextView);
        waterwayTextView = view.findViewById(R.id.catch_edit_waterway_TextView);
        locationTextView = view.findViewById(R.id.catch_edit_location_TextView);
        baitTextView = view.findViewById(R.id.catch_edit_bait_TextView);
        weatherTextView = view.findViewById(R.id.catch_edit_weather_TextView);
        depthTextView = view.findViewById(R.id.catch_edit_depth_TextView);
        privacyTextView = view.findViewById(R.id.catch_edit_privacy_TextView);
        notesEditText = view.findViewById(R.id.catch_edit_notes_EditText);
        bragSwitch = view.findViewById(R.id.catch_edit_brag_Switch);
        deleteButton = view.findViewById(R.id.catch_edit_delete_Button);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The title follows the presenter's new-catch flag.
        titledInflater.setTitle(getString(_presenter.isNewCatch() ? R.string.catch_edit_title_new : R.string.catch_edit_title_edit));
        titledInflater.setLeftButton(R.drawable.v2_ic_arrow_back_top_bar, v -> _presenter.cancel());
        // Notes and the brag state are read only here, so typed notes reach the presenter only
        // when saving.
        titledInflater.setRightButton(getString(R.string.save), v -> _presenter.save(notesEditText.getText().toString(), bragSwitch.isChecked()));
        // Saving waits until the catch is shown (showCatchReferences).
        titledInflater.setRightVisibility(View.GONE);

        bragSwitch.setChecked(_presenter.isBraggCatch());
        // The switch is offered only for a new catch; when editing it is hidden but still set from
        // the presenter's value.
        bragSwitch.setVisibility(_presenter.isNewCatch() ? View.VISIBLE : View.GONE);

        photoImageView.setOnClickListener(v -> _presenter.pickPhoto());
        addPhotoTextView.setOnClickListener(v -> _presenter.pickPhoto());
        speciesTextView.setOnClickListener(v -> _presenter.pickSpecie());
        weightTextView.setOnClickListener(v -> _presenter.pickWeight());
        sizeTextView.setOnClickListener(v -> _presenter.pickSize());
        waterwayTextView.setOnClickListener(v -> _presenter.pickWaterway());
        locationTextView.setOnClickListener(v -> _presenter.pickLocation());
        baitTextView.setOnClickListener(v -> _presenter.pickBait());
        weatherTextView.setOnClickListener(v -> _presenter.pickWeatherConditions());
        depthTextView.setOnClickListener(v -> showDepthInput());
        privacyTextView.setOnClickListener(v -> showPrivacySelection());
        dateTextView.setOnClickListener(v -> showDateTimePickers());
        // Deletion asks first; only Yes calls deleteCatch, and No closes the dialog with nothing
        // else done.
        deleteButton.setOnClickListener(v -> AlertDialogBuilder.getInstance(getContext())
                .withMessage(R.string.catch_edit_delete_confirm)
                .withPositiveButton(R.string.common_yes, () -> _presenter.deleteCatch())
                .withNegativeButton(R.string.common_no, () -> {
                })
                .create()
                .show());

        // Called last, so every listener is set before the presenter starts filling the views.
        _presenter.requestViewShow();
    }

    /**
     * The chosen date is sent to the presenter at once, then the time dialog opens, so cancelling
     * the time keeps the new date with the previous time. DatePicker months count from 0 and
     * Joda's from 1: picking March gives monthOfYear 2, stored as 3, and the dialog opens with the
     * Joda month minus one.
     */
    private void showDateTimePickers() {
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), (view, year, monthOfYear, dayOfMonth) -> {
            selectedDateTime.setDate(year, monthOfYear + 1, dayOfMonth);
            _presenter.setDateTime(selectedDateTime.toDateTime());
            new TimePickerDialog(getActivity(), (view2, hourOfDay, minute) -> {
                selectedDateTime.setHourOfDay(hourOfDay);
                selectedDateTime.setMinuteOfHour(minute);
                _presenter.setDateTime(selectedDateTime.toDateTime());
            }, selectedDateTime.getHourOfDay(), selectedDateTime.getMinuteOfHour(), true).show();
        }, selectedDateTime.getYear(), selectedDateTime.getMonthOfYear() - 1, selectedDateTime.getDayOfMonth());
        // Days after today cannot be picked; the time dialog has no such limit, so a later hour
        // today is still accepted.
        datePickerDialog.getDatePicker().setMaxDate(DateTime.now().getMillis());
        datePickerDialog.show();
    }

    /**
     * An empty entry is sent as null to clear the depth; any other text goes to the presenter as
     * typed, without parsing.
     */
    private void showDepthInput() {
        InputTextDialogBuilder.getInstance(getContext())
                .withTitle(R.string.catch_edit_depth)
                .withMeasurement(R.string.catch_edit_depth_measurement)
                .withInputType(InputType.TYPE_CLASS_NUMBER)
                .withInputValue(depth)
                .withPositiveButton(R.string.common_ok, value -> _presenter.setDepth(TextUtils.isEmpty(value) ? null : value))
                .withNegativeButton(R.string.common_cancel)
                .create()
                .show();
    }

    private void showPrivacySelection() {
        // Built with the last shown privacy; the tapped item goes to setPrivacy.
        PrivacyAdapter adapter = PrivacyAdapter.getCatchPrivacyAdapter(privacyType);
        AlertDialogBuilder.getInstance(getContext())
                .withAdapter(adapter, position -> _presenter.setPrivacy(adapter.getItem(position)))
                .create()
                .show();
    }

    @Override
    public void showPhoto(GlideRequest photoRequest) {
        // A null request shows the add-photo prompt instead of the image; a failed load shows the
        // placeholder drawable.
        if (photoRequest != null) {
            photoRequest.error(R.drawable.v2_ic_placeholder_catch_light).into(photoImageView);
            photoImageView.setVisibility(View.VISIBLE);
            addPhotoTextView.setVisibility(View.GONE);
        } else {
            photoImageView.setVisibility(View.GONE);
            addPhotoTextView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showSpecies(String name, String photoUrl) {
        // An empty name falls back to the prompt label, and the species image is hidden when there
        // is no URL.
        speciesTextView.setText(TextUtils.isEmpty(name) ? getString(R.string.catch_edit_species) : name);
        if (photoUrl != null) {
            GlideApp.with(this).load(photoUrl).into(speciesImageView);
            speciesImageView.setVisibility(View.VISIBLE);
        } else {
            speciesImageView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showNotes(String notes) {
        notesEditText.setText(notes);
    }

    @Override
    public void showWeight(Integer weight) {
        // Null shows the prompt label; otherwise MeasuresHelper.formatWeightToLbOz formats the
        // number.
        weightTextView.setText(weight != null ? MeasuresHelper.formatWeightToLbOz(weight) : getString(R.string.catch_edit_weight));
    }

    @Override
    public void showSize(Integer size) {
        // Null shows the prompt label; otherwise MeasuresHelper.formatLengthToFtIn formats the
        // number.
        sizeTextView.setText(size != null ? MeasuresHelper.formatLengthToFtIn(size) : getString(R.string.catch_edit_size));
    }

    @Override
    public void showDateTime(DateTime dateTime) {
        // A null date leaves selectedDateTime unchanged, though the label is still formatted from
        // the null value.
        if (dateTime != null) {
            selectedDateTime.setMillis(dateTime);
        }
        dateTextView.setText(DateTimeUtils.formatDateTimeAbbreviatedMonth(dateTime));
    }

    @Override
    public void showWaterway(String waterwayName) {
        waterwayTextView.setText(TextUtils.isEmpty(waterwayName) ? getString(R.string.catch_edit_waterway) : waterwayName);
    }

    @Override
    public void showLocation(double latitude, double longitude) {
        // Both coordinates in DMS form, separated by two spaces.
        locationTextView.setText(MeasuresHelper.formatLatitudeToDMSFormat(latitude) + "  " + MeasuresHelper.formatLongitudeToDMSFormat(longitude));
    }

    @Override
    public void showBait(String bait) {
        baitTextView.setText(TextUtils.isEmpty(bait) ? getString(R.string.catch_edit_bait) : bait);
    }

    /**
     * The weather row is a fixed label; its values live in the presenter's catch.
     */
    @Override
    public void showWeatherConditions() {
        weatherTextView.setText(R.string.catch_edit_weather);
    }

    @Override
    public void showDepth(String depth) {
        // Cached for the next depth dialog; a depth of "12" shows as "12", a space, then the
        // measurement label.
        this.depth = depth;
        depthTextView.setText(TextUtils.isEmpty(depth) ? getString(R.string.catch_edit_depth) : depth + " " + getString(R.string.catch_edit_depth_measurement));
    }

    @Override
    public void showPrivacy(AccountManager.PrivacyType privacyType) {
        // Cached for the privacy dialog; the icon is drawn at the start of the label.
        this.privacyType = privacyType;
        privacyTextView.setCompoundDrawablesWithIntrinsicBounds(PrivacyAdapter.getPrivacyIcon(privacyType), 0, 0, 0);
        privacyTextView.setText(PrivacyAdapter.getPrivacyTitle(privacyType));
    }

    /**
     * Called once the whole catch is shown: only then can it be saved.
     */
    @Override
    public void showCatchReferences() {
        titledInflater.setRightVisibility(View.VISIBLE);
    }

    @Override
    public void showDeletionOption(boolean isDeletionAvailable) {
        // Shown only when the presenter reports deletion is available.
        deleteButton.setVisibility(isDeletionAvailable ? View.VISIBLE : View.GONE);
    }

    @Override
    public void askForProfilePhotoUpdate() {
        // Yes makes the catch photo the profile photo and No dismisses; both answers go to the
        // presenter.
        AlertDialogBuilder.getInstance(getContext())
                .withMessage(R.string.catch_edit_profile_photo_question)
                .withPositiveButton(R.string.common_yes, () -> _presenter.setupCatchPhotoAsProfile())
                .withNegativeButton(R.string.common_no, () -> _presenter.dismiss())
                .create()
                .show();
    }

    @Override
    public void showSaveFeedback() {
        // Closing the feedback dialog calls the presenter's dismiss.
        SavedFeedbackDialogFragment.getInstance(
                getString(R.string.catch_saved),
                dialogInterface -> _presenter.dismiss())
                .show(getParentFragmentManager(), "save_feedback_dialog");
    }

    @Override
    public void showFirstOfflinePostAlert() {
        // The only button leads to the presenter's cancel.
        AlertDialogBuilder.getInstance(getContext())
                .withMessage(R.string.catch_edit_first_offline_post)
                .withPositiveButton(R.string.common_ok, () -> _presenter.cancel())
                .create()
                .show();
    }
}
