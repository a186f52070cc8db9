/*
 * Creates the presenter and its fragment, binds them with this activity as router and shows the
 * fragment as the whole content. The presenter calls back through the router methods: the photo is
 * picked in another activity for a result, species in a fragment pushed on the back stack, baits
 * and catches in dialogs filled by Rx loads that run on an io thread and deliver on the main
 * thread. Each pick returns to the presenter through its setup or add method. All Rx subscriptions
 * sit in one CompositeDisposable that onDestroy disposes.
 */
package com.dorlenia.app.modules.account.presentation.profile;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.dorlenia.app.modules.account.presentation.profile.edit.EditProfileFragment;
import com.dorlenia.app.modules.account.presentation.profile.edit.EditProfilePresenter;
import com.dorlenia.app.modules.account.presentation.profile.edit.MvpEditProfileRouter;
import com.dorlenia.app.modules.authentication.model.AuthenticationManager;
import com.dorlenia.app.modules.bait.model.BaitManager;
import com.dorlenia.app.modules.bait.model.api.Bait;
import com.dorlenia.app.modules.catches.model.CatchManager;
import com.dorlenia.app.modules.catches.model.api.Catch;
import com.dorlenia.app.modules.photopicker.presentation.PhotoGalleryActivity;
import com.dorlenia.app.modules.species.model.api.Species;
import com.dorlenia.app.modules.species.presentation.selection.MvpSpeciesListContract;
import com.dorlenia.app.modules.species.presentation.selection.SpeciesSelectionFragment;
import com.dorlenia.app.modules.species.presentation.selection.SpeciesSelectionPresenter;
import com.dorlenia.app.presentation.AbstractApplicationActivity;
import com.dorlenia.app.workflows.DateTimeUtils;
import com.dorlenia.widgets.AlertDialogBuilder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Host of the edit-profile screen. Favourite species are picked with the species list, baits and
 * highlight-reel catches from a list of choices, the photo from the gallery.
 */
public class EditProfileActivity extends AbstractApplicationActivity implements MvpEditProfileRouter {

    /**
     * Matched in onActivityResult to recognise the gallery's answer.
     */
    private static final int REQUEST_PROFILE_PHOTO = 401;

    private final CompositeDisposable disposables = new CompositeDisposable();
    private EditProfilePresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // savedInstanceState is not checked, so on recreation a new presenter and fragment are
        // made and replace swaps out any fragment the system restored.
        presenter = new EditProfilePresenter();
        EditProfileFragment fragment = new EditProfileFragment();
        presenter.bind(fragment, this);

        getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, fragment, "edit_profile")
                .commit();
    }

    @Override
    protected void onDestroy() {
        // Disposing stops pending bait and catch loads, so no dialog or toast is shown for a
        // destroyed activity.
        disposables.dispose();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_PROFILE_PHOTO) {
            if (resultCode == RESULT_OK) {
                // decodeFile returns null when the file cannot be decoded, and the presenter then
                // receives null.
                presenter.setupSelectedPhoto(BitmapFactory.decodeFile(data.getStringExtra(PhotoGalleryActivity.RESULT_PHOTO_PATH)));
            }
        } else {
            // Only codes other than the photo request reach super.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void routeCancel() {
        finish();
    }

    @Override
    public void routeSaved() {
        // RESULT_OK tells the launching screen the profile was saved; routeCancel finishes without
        // setting a result.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void routeProfilePhotoEdit() {
        startActivityForResult(PhotoGalleryActivity.createLaunchIntent(this, false, null), REQUEST_PROFILE_PHOTO);
    }

    @Override
    public void routeFavouriteSpeciesSelection(List<Species> selectedSpecies) {
        // The current selection is handed over so the list opens with it.
        SpeciesSelectionPresenter speciesPresenter = new SpeciesSelectionPresenter(selectedSpecies, true);
        SpeciesSelectionFragment speciesFragment = new SpeciesSelectionFragment();
        speciesPresenter.bind(speciesFragment, new MvpSpeciesListContract.Router() {
            @Override
            public void routeBack() {
                getSupportFragmentManager().popBackStack();
            }

            @Override
            public void routeDone(List<Species> species) {
                // The species screen is popped first so the edit screen is back on top, then the
                // presenter gets a copy of the chosen list.
                getSupportFragmentManager().popBackStack();
                presenter.setupSelectedSpecies(new ArrayList<>(species));
            }
        });
        // add instead of replace keeps the edit fragment and its unsaved input under the species
        // list; the back stack entry lets Back or popBackStack remove it.
        getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, speciesFragment, "favourite_species")
                .addToBackStack("favourite_species")
                .commit();
    }

    /**
     * Tapping a bait adds it to the favourites, or takes it out when it is one already.
     */
    @Override
    public void routeFavouriteBaitSelection(List<Bait> selectedBaits) {
        disposables.add(BaitManager.getInstance().listBaits()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baits -> {
                    List<String> labels = new ArrayList<>();
                    for (Bait bait : baits) {
                        // Baits already chosen, matched by name ignoring case, get a check mark in
                        // front of the name.
                        labels.add((indexOfBait(selectedBaits, bait) >= 0 ? "✓ " : "") + bait.getName());
                    }
                    AlertDialogBuilder.getInstance(this)
                            .withAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, labels), position -> {
                                // Toggles against the selection given when the dialog opened: with
                                // [Jig], tapping "✓ Jig" finds index 0 and gives [], tapping
                                // "Spinner" gives [Jig, Spinner].
                                List<Bait> newSelection = new ArrayList<>(selectedBaits);
                                int index = indexOfBait(newSelection, baits.get(position));
                                if (index >= 0) {
                                    newSelection.remove(index);
                                } else {
                                    newSelection.add(baits.get(position));
                                }
                                presenter.setupSelectedBaits(newSelection);
                            })
                            .create().show();
                }, throwable -> Toast.makeText(this, throwable.getMessage(), Toast.LENGTH_LONG).show()));
    }

    @Override
    public void routeHighlightReelCatchSelection() {
        // Loads the signed-in user's own catches as the choices for the highlight reel.
        disposables.add(new CatchManager().listCatches(AuthenticationManager.getInstance().getCurrentSession().getCurrentUserId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(catches -> {
                    List<String> labels = new ArrayList<>();
                    for (Catch aCatch : catches) {
                        // Label is the species alone, or species, " · " and the abbreviated date
                        // when the catch has a date.
                        labels.add(aCatch.getSpecies()
                                + (aCatch.getDate() != null ? " · " + DateTimeUtils.formatDateAbbreviatedMonth(aCatch.getDate()) : ""));
                    }
                    // The tapped catch goes to the presenter; catches already in the reel are
                    // listed without any mark.
                    AlertDialogBuilder.getInstance(this)
                            .withAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, labels),
                                    position -> presenter.addCatchToHighlightReel(catches.get(position)))
                            .create().show();
                }, throwable -> Toast.makeText(this, throwable.getMessage(), Toast.LENGTH_LONG).show()));
    }

    /**
     * Linear search by name ignoring case, returning -1 when nothing matches; list entries with a
     * null name are skipped, and a bait whose own name is null matches nothing, since
     * equalsIgnoreCase(null) is false.
     */
    private static int indexOfBait(List<Bait> baits, Bait bait) {
        for (int i = 0; i < baits.size(); i++) {
            if (baits.get(i).getName() != null && baits.get(i).getName().equalsIgnoreCase(bait.getName())) {
                return i;
            }
        }
        return -1;
    }
}
