/*
 * Hosts the catch editor and serves as its router, turning each pick request from
 * CatchEditPresenter into a dialog, another activity or a picker fragment, and feeding each answer
 * back through the presenter's setters. onCreate decides once whether a new catch, an existing one
 * or an offline post is edited, then binds the presenter to the fragment and to this activity.
 * Pickers are added over the editor on the back stack, and each picker's router pops it before
 * passing its answer on. Each finishing route sets its result code before finish, and a saved
 * catch goes back as Gson JSON. The bait list load is held in a disposable set cleared in
 * onDestroy.
 */
package com.dorlenia.app.modules.catches.presentation;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.ArrayAdapter;

import androidx.fragment.app.Fragment;

import com.dorlenia.DorleniaApp;
import com.dorlenia.R;
import com.dorlenia.app.modules.account.model.AccountManager;
import com.dorlenia.app.modules.bait.model.BaitManager;
import com.dorlenia.app.modules.bait.model.api.Bait;
import com.dorlenia.app.modules.braggingboard.model.api.Weather;
import com.dorlenia.app.modules.catches.model.CatchManager;
import com.dorlenia.app.modules.catches.model.api.CatchDetails;
import com.dorlenia.app.modules.catches.presentation.edit.CatchEditFragment;
import com.dorlenia.app.modules.catches.presentation.edit.CatchEditPresenter;
import com.dorlenia.app.modules.catches.presentation.edit.MvpCatchEditContract;
import com.dorlenia.app.modules.navbar.presentation.MvpNavigationBarPresenter;
import com.dorlenia.app.modules.photopicker.presentation.PhotoGalleryActivity;
import com.dorlenia.app.modules.species.model.api.Species;
import com.dorlenia.app.modules.species.presentation.selection.MvpSpeciesListContract;
import com.dorlenia.app.modules.species.presentation.selection.SpeciesSelectionFragment;
import com.dorlenia.app.modules.species.presentation.selection.SpeciesSelectionPresenter;
import com.dorlenia.app.modules.waterway.model.api.Waterway;
import com.dorlenia.app.modules.waterway.presentation.selection.MvpWaterwaySelectionContract;
import com.dorlenia.app.modules.waterway.presentation.selection.WaterwaySelectionFragment;
import com.dorlenia.app.modules.waterway.presentation.selection.WaterwaySelectionPresenter;
import com.dorlenia.app.presentation.AbstractNavigationActivity;
import com.dorlenia.app.uicomponents.CoordinatesValidator;
import com.dorlenia.helpers.LocationExtension;
import com.dorlenia.widgets.AlertDialogBuilder;
import com.dorlenia.widgets.InputTextDialogBuilder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.List;

import org.joda.time.DateTime;

/**
 * Logs a new catch (from the map, at the point passed in "rq_point") or edits the catch passed in
 * EXTRA_CATCH. A saved catch goes back to the caller in "rq_catch". The pickers are stacked over
 * the editor and removed once they answer.
 */
public class AddCatchActivity extends AbstractNavigationActivity implements MvpCatchEditContract.Router {

    public static final String EXTRA_POINT = "rq_point";
    public static final String EXTRA_CATCH = "catch";
    public static final String RESULT_CATCH = "rq_catch";
    /**
     * RESULT_FIRST_USER keeps this code apart from RESULT_OK and RESULT_CANCELED, so callers can
     * tell a deletion from a save or a cancel.
     */
    public static final int RESULT_DELETED = RESULT_FIRST_USER;
    /**
     * Matched in onActivityResult to recognise the gallery's answer.
     */
    private static final int REQUEST_PICK_PHOTO = 2011;

    /**
     * Used here only to get the current catch image location that is handed to the gallery.
     */
    private final CatchManager catchManager = new CatchManager();
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Set once in onCreate; every route method and picker callback writes its answer into this
     * presenter.
     */
    private CatchEditPresenter presenter;

    /**
     * The catch crosses the Intent as JSON text, so the editor works on its own deserialized copy
     * and the caller's object is not changed by editing.
     */
    public static Intent createEditIntent(Context context, CatchDetails catchDetails) {
        return new Intent(context, AddCatchActivity.class)
                .putExtra(EXTRA_CATCH, DorleniaApp.getGson().toJson(catchDetails));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNavigation(MvpNavigationBarPresenter.NavigationItem.Map);

        String catchJson = getIntent().getStringExtra(EXTRA_CATCH);
        if (catchJson != null) {
            // The extra is the Gson JSON written by createEditIntent; its presence alone selects
            // edit mode.
            CatchDetails catchDetails = DorleniaApp.getGson().fromJson(catchJson, CatchDetails.class);
            // A catch not uploaded yet is edited as its offline post.
            presenter = catchDetails.getOfflinePostId() != null ?
                    new CatchEditPresenter(catchDetails.getOfflinePostId()) :
                    new CatchEditPresenter(catchDetails, false);
        } else {
            // Without a catch extra a new catch is built from defaults and the optional map point.
            presenter = new CatchEditPresenter(createNewCatch(), false);
        }

        CatchEditFragment fragment = new CatchEditFragment();
        // Binding happens before the fragment transaction is committed, so the presenter is
        // attached by the time the fragment's onViewCreated calls it.
        presenter.bind(fragment, this);
        getSupportFragmentManager().beginTransaction()
                .replace(getContentContainer(), fragment, "catch_edit")
                .commit();
    }

    /**
     * Dates the catch now and takes the account's default catch privacy; coordinates are set only
     * when EXTRA_POINT is present, otherwise latitude and longitude stay unset. For example, a
     * point at latitude 45.5 is stored as the string "45.5".
     */
    private CatchDetails createNewCatch() {
        CatchDetails newCatch = new CatchDetails();
        newCatch.setDate(DateTime.now());
        newCatch.setPrivacyType(new AccountManager().getCatchPrivacy());
        String point = getIntent().getStringExtra(EXTRA_POINT);
        if (point != null) {
            Location location = LocationExtension.fromTransferableString(point);
            newCatch.setLatitude(Double.toString(location.getLatitude()));
            newCatch.setLongitude(Double.toString(location.getLongitude()));
        }
        return newCatch;
    }

    @Override
    protected void onDestroy() {
        // Disposing cancels a bait load still in flight, so its callback cannot open a dialog
        // after the activity is gone.
        disposables.dispose();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK answer tells the presenter to load the photo, and the Intent data is not
        // read; every other request code goes to the base class.
        if (requestCode == REQUEST_PICK_PHOTO) {
            if (resultCode == RESULT_OK) {
                presenter.setPhotoBitmap();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * add rather than replace keeps the editor fragment and its entered values underneath; the
     * back-stack entry lets the back key or closePicker remove only the picker.
     */
    private void showPicker(Fragment picker, String tag) {
        getSupportFragmentManager().beginTransaction()
                .add(getContentContainer(), picker, tag)
                .addToBackStack(tag)
                .commit();
    }

    /**
     * Pops the newest back-stack entry, which is the picker just shown, since showPicker is the
     * only method in this class that adds entries.
     */
    private void closePicker() {
        getSupportFragmentManager().popBackStack();
    }

    @Override
    public void routeCancel() {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void routeDeleted() {
        setResult(RESULT_DELETED);
        finish();
    }

    @Override
    public void routeSaved(CatchDetails savedCatch) {
        setResult(RESULT_OK, new Intent().putExtra(RESULT_CATCH, DorleniaApp.getGson().toJson(savedCatch)));
        finish();
    }

    /**
     * An offline save returns to the caller exactly like a normal save; the offline post id is not
     * passed back.
     */
    @Override
    public void routeOfflined(CatchDetails offlinedCatch, long offlinePostId) {
        routeSaved(offlinedCatch);
    }

    /**
     * The gallery writes the picked photo where the catch manager keeps the current catch image.
     */
    @Override
    public void routePickPhoto() {
        startActivityForResult(PhotoGalleryActivity.createLaunchIntent(this, false, catchManager.getCurrentCatchImage()), REQUEST_PICK_PHOTO);
    }

    @Override
    public void routePickSpecie(Species species) {
        // The current species, if any, is passed as a one-item list; null gives the picker nothing
        // preselected.
        SpeciesSelectionPresenter speciesPresenter = new SpeciesSelectionPresenter(
                species == null ? null : Collections.singletonList(species), false);
        SpeciesSelectionFragment speciesFragment = new SpeciesSelectionFragment();
        speciesPresenter.bind(speciesFragment, new MvpSpeciesListContract.Router() {
            @Override
            public void routeBack() {
                closePicker();
            }

            @Override
            public void routeDone(List<Species> selected) {
                // The picker is popped first; an empty selection leaves the species as it was, and
                // only the first selected species is applied.
                closePicker();
                if (!selected.isEmpty()) {
                    presenter.setSpecies(selected.get(0));
                }
            }
        });
        showPicker(speciesFragment, "species_picker");
    }

    @Override
    public void routePickSize(Integer size) {
        showNumberInput(R.string.catch_edit_size, R.string.catch_edit_size_measurement, size, value -> presenter.setSize(value));
    }

    @Override
    public void routePickWeight(Integer weight) {
        showNumberInput(R.string.catch_edit_weight, R.string.catch_edit_weight_measurement, weight, value -> presenter.setWeight(value));
    }

    private interface NumberCallback {
        void picked(Integer value);
    }

    /**
     * An empty field clears the value.
     */
    private void showNumberInput(int title, int measurement, Integer value, NumberCallback callback) {
        // TYPE_CLASS_NUMBER without the signed flag accepts no minus sign, so size and weight
        // cannot be typed negative.
        showNumberInput(title, measurement, value, InputType.TYPE_CLASS_NUMBER, callback);
    }

    private void showNumberInput(int title, int measurement, Integer value, int inputType, NumberCallback callback) {
        InputTextDialogBuilder.getInstance(this)
                .withTitle(title)
                .withMeasurement(measurement)
                .withInputType(inputType)
                .withInputValue(value != null ? value.toString() : "")
                .withPositiveButton(R.string.common_ok, text -> {
                    // Empty text yields null, which the callback uses to clear the value; text
                    // Integer.valueOf rejects, such as "99999999999", which is past
                    // Integer.MAX_VALUE, returns early without calling the callback, so the old
                    // value stays.
                    Integer parsed;
                    try {
                        parsed = TextUtils.isEmpty(text) ? null : Integer.valueOf(text);
                    } catch (NumberFormatException e) {
                        return;
                    }
                    callback.picked(parsed);
                })
                .withNegativeButton(R.string.common_cancel)
                .create()
                .show();
    }

    @Override
    public void routePickLocation(Location location) {
        // The validator dialog starts from the catch's current coordinates and hands the confirmed
        // pair to presenter.setLocation.
        CoordinatesValidator.ask(this, location.getLatitude(), location.getLongitude(), presenter::setLocation);
    }

    @Override
    public void routePickWaterway(String waterwayId) {
        // The current waterway id is passed so the picker starts from the catch's waterway.
        WaterwaySelectionPresenter waterwayPresenter = new WaterwaySelectionPresenter(waterwayId);
        WaterwaySelectionFragment waterwayFragment = new WaterwaySelectionFragment();
        waterwayPresenter.bind(waterwayFragment, new MvpWaterwaySelectionContract.Router() {
            @Override
            public void routeSave(Waterway waterway) {
                // Pops the picker before the presenter gets the choice, the same order as the
                // species picker.
                closePicker();
                presenter.setWaterway(waterway);
            }

            @Override
            public void routeBack() {
                closePicker();
            }
        });
        showPicker(waterwayFragment, "waterway_picker");
    }

    /**
     * The baits come from BaitManager's list; the current one is not marked.
     */
    @Override
    public void routePickBait(Bait bait) {
        // Loads on the io scheduler and shows on the main thread; a failed load shows the error's
        // message with an OK button that does nothing more, and the disposable lets onDestroy
        // cancel a pending load.
        disposables.add(BaitManager.getInstance().listBaits()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baits -> {
                    ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
                    // Names are added in list order, so a tapped row's position indexes the same
                    // bait in baits.
                    for (Bait next : baits) {
                        adapter.add(next.getName());
                    }
                    AlertDialogBuilder.getInstance(this)
                            .withTitle(R.string.catch_edit_bait)
                            .withAdapter(adapter, position -> presenter.setBait(baits.get(position)))
                            .create()
                            .show();
                }, error -> AlertDialogBuilder.getInstance(this)
                        .withMessage(error.getMessage())
                        .withPositiveButton(R.string.common_ok, () -> {
                        })
                        .create()
                        .show()));
    }

    /**
     * The air temperature is typed; the other weather values are kept as they are.
     */
    @Override
    public void routePickWeatherConditions(Weather weather) {
        showNumberInput(R.string.catch_edit_air_temperature, R.string.catch_edit_air_temperature_measurement,
                weather.getAirTemperature(), InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED, value -> {
                    // The Weather object from the presenter is changed in place and then handed
                    // back through setWeatherConditions.
                    weather.setAirTemperature(value);
                    presenter.setWeatherConditions(weather);
                });
    }
}
