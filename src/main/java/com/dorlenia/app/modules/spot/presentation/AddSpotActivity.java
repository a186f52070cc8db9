/*
 * Hosts spot editing. onCreate builds a SpotEditPresenter around a LocalSpot decoded from
 * EXTRA_LOCAL_SPOT, or around a new spot from createNewSpot. It binds the presenter to a fresh
 * SpotEditFragment with this activity as router and puts that fragment in the content container.
 * The presenter then drives the screen through the Router methods, which finish with a result,
 * open the photo picker, show a symbol list or ask for coordinates; the answers return through the
 * presenter's update methods. The symbol load runs on an IO thread and is kept in disposables
 * until onDestroy disposes it.
 */
package com.dorlenia.app.modules.spot.presentation;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.os.Bundle;
import android.widget.ArrayAdapter;

import com.dorlenia.DorleniaApp;
import com.dorlenia.R;
import com.dorlenia.app.modules.account.model.AccountManager;
import com.dorlenia.app.modules.authentication.model.AuthenticationManager;
import com.dorlenia.app.modules.map.model.providers.SpotMapMarker;
import com.dorlenia.app.modules.navbar.presentation.MvpNavigationBarPresenter;
import com.dorlenia.app.modules.photopicker.presentation.PhotoGalleryActivity;
import com.dorlenia.app.modules.spot.model.SpotManager;
import com.dorlenia.app.modules.spot.model.SpotSymbol;
import com.dorlenia.app.modules.spot.model.api.Spot;
import com.dorlenia.app.modules.spot.presentation.edit.MvpSpotEditContract;
import com.dorlenia.app.modules.spot.presentation.edit.SpotEditFragment;
import com.dorlenia.app.modules.spot.presentation.edit.SpotEditPresenter;
import com.dorlenia.app.presentation.AbstractNavigationActivity;
import com.dorlenia.app.uicomponents.CoordinatesValidator;
import com.dorlenia.helpers.LocationExtension;
import com.dorlenia.persistence.db.spot.LocalSpot;
import com.dorlenia.widgets.AlertDialogBuilder;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;

/**
 * Adds a spot at the point passed in "rq_point", or edits the local spot passed in
 * EXTRA_LOCAL_SPOT. A saved new spot goes back to the map as a marker in "rq_spot"; an edited one
 * in EXTRA_LOCAL_SPOT.
 */
public class AddSpotActivity extends AbstractNavigationActivity implements MvpSpotEditContract.Router {

    public static final String EXTRA_POINT = "rq_point";
    public static final String EXTRA_LOCAL_SPOT = "local_spot";
    public static final String RESULT_SPOT = "rq_spot";
    /**
     * RESULT_FIRST_USER is the first result code Android leaves to apps, so it cannot clash with
     * RESULT_OK or RESULT_CANCELED; SpotDetailsActivity closes when it gets this code.
     */
    public static final int RESULT_DELETED = RESULT_FIRST_USER;
    /**
     * Matched in onActivityResult; any other request code goes on to the superclass.
     */
    private static final int REQUEST_PICK_PHOTO = 2021;

    private final SpotManager spotManager = new SpotManager();
    private final CompositeDisposable disposables = new CompositeDisposable();
    private SpotEditPresenter presenter;

    /**
     * The spot travels as Gson JSON, and onCreate decodes it back into a LocalSpot.
     */
    public static Intent createEditIntent(Context context, LocalSpot localSpot) {
        return new Intent(context, AddSpotActivity.class)
                .putExtra(EXTRA_LOCAL_SPOT, DorleniaApp.getGson().toJson(localSpot));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNavigation(MvpNavigationBarPresenter.NavigationItem.Map);

        // Whether this extra is present decides the mode: a decoded spot goes to the presenter
        // with true, a new spot with false.
        String localSpotJson = getIntent().getStringExtra(EXTRA_LOCAL_SPOT);
        if (localSpotJson != null) {
            presenter = new SpotEditPresenter(DorleniaApp.getGson().fromJson(localSpotJson, LocalSpot.class), true);
        } else {
            presenter = new SpotEditPresenter(createNewSpot(), false);
        }

        SpotEditFragment fragment = new SpotEditFragment();
        presenter.bind(fragment, this);
        getSupportFragmentManager().beginTransaction()
                .replace(getContentContainer(), fragment, "spot_edit")
                .commit();
    }

    /**
     * A new spot is the user's, dated now, with the user's default spot privacy.
     */
    private LocalSpot createNewSpot() {
        Spot spot = new Spot();
        spot.setDate(DateTime.now());
        spot.setPrivacyType(new AccountManager().getSpotPrivacy());
        Spot.Owner owner = new Spot.Owner();
        // LocalSpotRepository.save takes the row's user id from this owner id.
        owner.setId(AuthenticationManager.getInstance().getCurrentSession().getCurrentUserId());
        spot.setOwner(owner);
        // Without a point, latitude and longitude stay at 0.0.
        String point = getIntent().getStringExtra(EXTRA_POINT);
        if (point != null) {
            Location location = LocationExtension.fromTransferableString(point);
            spot.setLatitude(location.getLatitude());
            spot.setLongitude(location.getLongitude());
        }
        LocalSpot localSpot = new LocalSpot();
        // Only the API model is set here; LocalSpotRepository.save fills the position, user, date
        // and search columns from it.
        localSpot.setApiSpotModel(spot);
        return localSpot;
    }

    @Override
    protected void onDestroy() {
        // Disposing first stops a symbol load that is still running from showing its dialog on a
        // finished activity.
        disposables.dispose();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_PICK_PHOTO) {
            if (resultCode == RESULT_OK) {
                // BitmapFactory.decodeFile reads the picked file whole into memory and returns
                // null when it cannot decode it; any result other than RESULT_OK leaves the photo
                // as it was.
                presenter.updateSpotPhoto(BitmapFactory.decodeFile(data.getStringExtra(PhotoGalleryActivity.RESULT_PHOTO_PATH)));
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void routeCancel() {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void routeSelectSpotPhoto() {
        startActivityForResult(PhotoGalleryActivity.createLaunchIntent(this, false, null), REQUEST_PICK_PHOTO);
    }

    @Override
    public void routeDeleted() {
        setResult(RESULT_DELETED);
        finish();
    }

    @Override
    public void routeSaved(LocalSpot savedSpot) {
        // The result holds two JSON forms: a map marker made by SpotMapMarker.from for the map,
        // and the whole saved LocalSpot, which SpotDetailsActivity reads back to redisplay the
        // spot.
        setResult(RESULT_OK, new Intent()
                .putExtra(RESULT_SPOT, DorleniaApp.getGson().toJson(SpotMapMarker.from(savedSpot)))
                .putExtra(EXTRA_LOCAL_SPOT, DorleniaApp.getGson().toJson(savedSpot)));
        finish();
    }

    /**
     * Lists the symbols of the given privacy, section by section; the picked one is set with that
     * privacy.
     */
    @Override
    public void routeSymbolSelection(AccountManager.PrivacyType privacyType) {
        Single<Map<String, List<SpotSymbol>>> sections = privacyType == AccountManager.PrivacyType.PRIVATE ?
                spotManager.getPrivateSymbolsSection() : spotManager.getPublicSymbolsSection();
        disposables.add(sections
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(symbolsSections -> {
                    // symbols and the adapter rows are filled in the same order, so a dialog
                    // position indexes symbols directly. For example, section A with two symbols
                    // and section B with one give rows "A: …", "A: …", "B: …", and position 2
                    // picks B's symbol.
                    List<SpotSymbol> symbols = new ArrayList<>();
                    ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
                    for (Map.Entry<String, List<SpotSymbol>> section : symbolsSections.entrySet()) {
                        for (SpotSymbol symbol : section.getValue()) {
                            symbols.add(symbol);
                            adapter.add(section.getKey() + ": " + symbol.getName());
                        }
                    }
                    AlertDialogBuilder.getInstance(this)
                            .withTitle(R.string.spot_edit_symbol)
                            .withAdapter(adapter, position -> presenter.updateSpotSymbol(symbols.get(position), privacyType))
                            .create()
                            .show();
                }, error -> { }));
    }

    @Override
    public void routeSelectLocation(double latitude, double longitude) {
        // CoordinatesValidator gets the current coordinates, with a reference to the presenter's
        // updateSpotLocation as its callback.
        CoordinatesValidator.ask(this, latitude, longitude, presenter::updateSpotLocation);
    }
}
