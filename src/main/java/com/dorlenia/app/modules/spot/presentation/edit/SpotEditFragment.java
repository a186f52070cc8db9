/*
 * Runs the spot editing screen: it shows the values the presenter sends and passes each user
 * action back to the presenter. onCreateView binds the views. onViewCreated wires the listeners
 * and only then calls requestViewShow, so every field exists before the presenter fills it. The
 * selectedDateTime field is shared. showDateTime seeds it, and the date and time pickers start
 * from it, edit it and report each change back. Dialogs for privacy, name and delete confirmation
 * are built here, and their results go to the presenter.
 */
package com.dorlenia.app.modules.spot.presentation.edit;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlenia.GlideRequest;
import com.dorlenia.R;
import com.dorlenia.app.modules.account.model.AccountManager;
import com.dorlenia.app.modules.spot.model.SpotSymbol;
import com.dorlenia.app.modules.spot.model.api.Spot;
import com.dorlenia.app.modules.spot.presentation.SpotUIUtils;
import com.dorlenia.app.presentation.mvp.AbstractMvpView;
import com.dorlenia.app.uicomponents.SavedFeedbackDialogFragment;
import com.dorlenia.app.uicomponents.adapters.PrivacyAdapter;
import com.dorlenia.app.uicomponents.topbar.TopBarView;
import com.dorlenia.app.utils.AppResourceManager;
import com.dorlenia.app.utils.ResNotFoundException;
import com.dorlenia.app.workflows.DateTimeUtils;
import com.dorlenia.helpers.MeasuresHelper;
import com.dorlenia.widgets.AlertDialogBuilder;
import com.dorlenia.widgets.InputTextDialogBuilder;

import org.joda.time.DateTime;
import org.joda.time.MutableDateTime;

public class SpotEditFragment extends AbstractMvpView<MvpSpotEditContract.Presenter> implements MvpSpotEditContract.View {

    // Views
    private TopBarView topBarView;
    private TextView spotDateTextView;
    private ImageView spotPhotoImageView;
    private ViewGroup editSpotPhotoLayout;
    private ViewGroup addSpotPhotoLayout;
    private TextView spotNameTextView;
    private TextView spotLocationTextView;
    private ImageView spotSymbolImageView;
    private EditText spotNotesEditText;
    private TextView spotPrivacyTextView;
    private ImageView spotPrivacyImageView;
    private ViewGroup spotPrivacyValueLayout;
    private Button deleteButton;
    /**
     * Starts at the current time until showDateTime copies the spot's date into it. Both pickers
     * read their start values from it and write the user's choice back into it.
     */
    private MutableDateTime selectedDateTime = new MutableDateTime();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.v2_fragment_spot_edit, container, false);

        topBarView = view.findViewById(R.id.spot_edit_TopBarView);
        spotDateTextView = view.findViewById(R.id.spot_edit_spot_date_TextView);
        spotPhotoImageView = view.findViewById(R.id.spot_edit_spot_photo_ImageView);
        editSpotPhotoLayout = view.findViewById(R.id.spot_edit_edit_photo_Layout);
        addSpotPhotoLayout = view.findViewById(R.id.spot_edit_add_photo_Layout);
        spotNameTextView = view.findViewById(R.id.spot_edit_name_TextView);
        spotLocationTextView = view.findViewById(R.id.spot_edit_location_TextView);
        spotSymbolImageView = view.findViewById(R.id.spot_edit_symbol_ImageView);
        spotNotesEditText = view.findViewById(R.id.spot_edit_notes_TextView);
        spotPrivacyTextView = view.findViewById(R.id.spot_edit_privacy_TextView);
        spotPrivacyImageView = view.findViewById(R.id.spot_edit_privacy_ImageView);
        spotPrivacyValueLayout = view.findViewById(R.id.spot_edit_privacy_value_Layout);
        deleteButton = view.findViewById(R.id.spot_edit_delete_Button);

        return view;
    }

    @Override
    public void onViewCreated(View itemView, Bundle savedInstanceState) {

        super.onViewCreated(itemView, savedInstanceState);

        TopBarView.TitleTobBarInflater titledInflater = topBarView.createTitledInflater();
        // isNewSpot is the negation of the presenter's isEdit flag, so the title and the delete
        // button both follow that one flag.
        titledInflater.setTitle(getString(_presenter.isNewSpot() ? R.string.spot_title_new_spot : R.string.spot_title_review_spot));
        titledInflater.setLeftButton(R.drawable.v2_ic_arrow_back_top_bar, v -> _presenter.cancel());
        // Notes are never sent to the presenter as they are typed. Their text is read only when
        // the user saves.
        titledInflater.setRightButton(getString(R.string.save), v -> _presenter.save(spotNotesEditText.getText().toString()));

        // The dialog starts with the name currently shown. A confirmed value updates both the
        // label and the presenter.
        spotNameTextView.setOnClickListener(v -> showEditNameAlert(spotNameTextView.getText().toString()));

        ((View) spotSymbolImageView.getParent()).setOnClickListener(v -> _presenter.selectSymbol());

        // Both photo layouts lead to the same photo selection route. Which layout is visible
        // depends on whether showPhoto received a request.
        editSpotPhotoLayout.setOnClickListener(v -> _presenter.editSpotPhoto());
        addSpotPhotoLayout.setOnClickListener(v -> _presenter.addPhotoToSpot());

        // Show Privacy dialog selection when click over it
        spotPrivacyValueLayout.setOnClickListener(v -> {
            // The adapter is rebuilt on each click from the presenter's current privacy, so the
            // dialog always reflects the latest value.
            PrivacyAdapter spotPrivacyAdapter = PrivacyAdapter.getSpotPrivacyAdapter(_presenter.getSpotPrivacy());
            // The chosen privacy goes to updateSpotPrivacy. If it differs from the spot's privacy,
            // the presenter opens symbol selection; if it is the same, it only refreshes the
            // label.
            AlertDialog dialog = AlertDialogBuilder.getInstance(getContext()).withAdapter(spotPrivacyAdapter, position -> _presenter.updateSpotPrivacy(spotPrivacyAdapter.getItem(position))).create();
            // Called after create but before show, because window features must be requested
            // before the dialog's content is installed.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.v2_bg_body)));
            dialog.show();
        });

        spotLocationTextView.setOnClickListener(v -> _presenter.changeSpotLocation());
        spotDateTextView.setOnClickListener(v -> {

            // DatePicker months are zero-based while Joda months start at 1, so one is added on
            // the way in and subtracted for the start value. For example, picking March gives
            // monthOfYear 2, which is stored as 3.
            DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), android.R.style.Theme_DeviceDefault_Light_Dialog, (view1, year, monthOfYear, dayOfMonth) -> {
                selectedDateTime.setYear(year);
                selectedDateTime.setMonthOfYear(monthOfYear + 1);
                selectedDateTime.setDayOfMonth(dayOfMonth);
                // The date is sent at once, so it is kept even if the following time picker is
                // dismissed. The time picker then opens with the previous hour and minute.
                _presenter.updateSpotDate(selectedDateTime.toDateTime());
                new TimePickerDialog(getActivity(), android.R.style.Theme_DeviceDefault_Light_Dialog, (view2, hourOfDay, minute) -> {
                    selectedDateTime.setHourOfDay(hourOfDay);
                    selectedDateTime.setMinuteOfHour(minute);
                    // The time picker runs in 24-hour mode. Only hour and minute are changed;
                    // seconds stay as they were.
                    _presenter.updateSpotDate(selectedDateTime.toDateTime());
                }, selectedDateTime.getHourOfDay(), selectedDateTime.getMinuteOfHour(), true).show();

            }, selectedDateTime.getYearOfEra(), selectedDateTime.getMonthOfYear() - 1, selectedDateTime.getDayOfMonth());

            // The max date is the start of today, which keeps the chosen day at today or earlier.
            datePickerDialog.getDatePicker().setMaxDate(DateTime.now().withTimeAtStartOfDay().getMillis());
            datePickerDialog.show();

        });

        // The presenter answers by calling setSpotData, showPhoto and showDateTime. The symbol
        // arrives later through setupSymbol once its background load finishes.
        _presenter.requestViewShow();

        // An unsaved spot has nothing to delete, so the button is removed from the layout instead
        // of getting a listener.
        if (_presenter.isNewSpot()) {
            deleteButton.setVisibility(View.GONE);
        } else {
            deleteButton.setOnClickListener(v -> {
                // The delete runs only after the user confirms; choosing no just closes the
                // dialog.
                AlertDialogBuilder.getInstance(getContext())
                        .withMessage(R.string.spot_recycle_confirm)
                        .withPositiveButton(R.string.common_yes, () -> _presenter.deleteSpot())
                        .withNegativeButton(R.string.common_no, () -> {
                        })
                        .create()
                        .show();
            });
        }
    }

    @Override
    public void updateSpotLocation(double latitude, double longitude) {
        // Called by the presenter after a new location has been chosen and stored on its spot.
        spotLocationTextView.setText(getLocationString(latitude, longitude));
    }


    @Override
    public void setSpotData(Spot spot) {
        spotNameTextView.setText(spot.getName());
        spotLocationTextView.setText(getSpotLocationString(spot));
        spotNotesEditText.setText(spot.getDescription());
        // Privacy is not set here directly. The spot's own privacy is passed back to the
        // presenter, and because it equals the current value, updateSpotPrivacy takes the branch
        // that calls setupPrivacyData instead of routing.
        _presenter.updateSpotPrivacy(_presenter.getSpotPrivacy());
    }

    @Override
    public void showDateTime(DateTime dateTime) {
        // Both the date and time parts are copied, so the pickers open on exactly the value shown.
        selectedDateTime.setDate(dateTime);
        selectedDateTime.setTime(dateTime);
        spotDateTextView.setText(DateTimeUtils.formatDateTimeAbbreviatedMonth(dateTime));
    }

    @Override
    public void showPhoto(GlideRequest photoGlideRequest) {
        // A null request means there is no photo, so the add layout is shown instead. INVISIBLE
        // keeps each view's space in the layout.
        if (photoGlideRequest != null) {
            // If the image fails to load, the placeholder is shown, and the edit layout stays
            // visible.
            photoGlideRequest.error(R.drawable.v2_ic_placeholder_spot_light).into(spotPhotoImageView);
            editSpotPhotoLayout.setVisibility(View.VISIBLE);
            addSpotPhotoLayout.setVisibility(View.INVISIBLE);
            spotPhotoImageView.setVisibility(View.VISIBLE);
        } else {
            editSpotPhotoLayout.setVisibility(View.INVISIBLE);
            addSpotPhotoLayout.setVisibility(View.VISIBLE);
            spotPhotoImageView.setVisibility(View.INVISIBLE);
        }
    }

    private String getSpotLocationString(Spot spot) {
        return getLocationString(spot.getLatitude(), spot.getLongitude());
    }

    private String getLocationString(double latitude, double longitude) {
        // The two DMS strings are joined with two spaces.
        return MeasuresHelper.formatLatitudeToDMSFormat(latitude) + "  " + MeasuresHelper.formatLongitudeToDMSFormat(longitude);
    }

    @Override
    public void setupPrivacyData(AccountManager.PrivacyType privacyType) {
        spotPrivacyTextView.setText(getString(SpotUIUtils.getSpotPrivacyText(privacyType)));
        spotPrivacyImageView.setImageResource(SpotUIUtils.getSpotPrivacyIcon(privacyType));
    }

    @Override
    public void setupSymbol(SpotSymbol symbol) {
        try {
            spotSymbolImageView.setVisibility(View.VISIBLE);
            // The drawable is looked up by the symbol's resource name. If no such resource exists,
            // the icon is hidden but keeps its space.
            spotSymbolImageView.setImageResource(AppResourceManager.getInstance().getDrawableResourceId(symbol.getResourceName()));
        } catch (ResNotFoundException ignored) {
            spotSymbolImageView.setVisibility(View.INVISIBLE);
        }
    }

    private void showEditNameAlert(String initialName) {

        InputTextDialogBuilder.getInstance(getContext())
                .withTitle(R.string.spot_edit_name_alert_title)
                .withMeasurement("")
                .withInputValue(initialName)
                .addValidator(new InputTextDialogBuilder.InputTextDialogValidator() {
                    @Override
                    public boolean validate(String value) {
                        // The value is trimmed for the check, so a name made only of spaces is
                        // rejected.
                        return !TextUtils.isEmpty(value.trim());
                    }

                    @Override
                    public String getErrorMessage() {
                        return "Invalid Spot Name";
                    }
                })
                .withPositiveButton(R.string.common_ok, s -> {
                    // This only changes in-memory state. Nothing is persisted until save.
                    spotNameTextView.setText(s);
                    _presenter.updateSpotName(s);
                })
                .withNegativeButton(R.string.common_cancel)
                .create()
                .show();
    }

    @Override
    public void showSaveFeedback() {
        // Closing the feedback dialog calls dismiss, which routes on with the saved spot.
        SavedFeedbackDialogFragment.getInstance(
                getString(R.string.spot_saved),
                dialogInterface -> _presenter.dismiss())
                .show(getFragmentManager(), "save_feedback_dialog");
    }
}
