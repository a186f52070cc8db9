/*
 * Contract the edit-profile fragment drives. Tap methods (edit photo, select species, bait or reel
 * catch, save, cancel) come from the view. The setupSelected and highlight-reel methods take
 * chosen photos, species, baits and catches. Results go back through MvpEditProfileView.
 */
package com.dorlenia.app.modules.account.presentation.profile.edit;

import android.graphics.Bitmap;

import com.dorlenia.app.modules.bait.model.api.Bait;
import com.dorlenia.app.modules.catches.model.api.Catch;
import com.dorlenia.app.modules.species.model.api.Species;
import com.dorlenia.app.presentation.mvp.MvpPresenter;
import com.dorlenia.app.workflows.PhotoSize;

import java.util.List;

public interface MvpEditProfilePresenter extends MvpPresenter {

    void loadProfile();

    String getUserProfilePhotoUrl();

    String getSpeciePhotoUrl(Species specie, PhotoSize photoSize);

    void setupSelectedPhoto(Bitmap bitmap);

    void setupSelectedSpecies(List<Species> selectedSpecies);

    void setupSelectedBaits(List<Bait> selectedBaits);

    void cancel();

    /**
     * Parameter order is first name, last name, bio, zip code, email; EditProfileFragment passes
     * its fields in exactly this order.
     */
    void save(String firstName, String lastName, String bio, String zipCode, String email);

    void requestSpeciesByName(String speciesName);

    void editProfilePhoto();

    void selectFavouriteSpecies();

    void selectFavouriteBait();

    void selectCatchForHighlightReel();

    void reloadHighlightReels();

    void addCatchToHighlightReel(Catch newCatch);

    void removeCatchFromHighlightReel(Catch deletedCatch);
}
