/*
 * Navigation exits of the edit-profile screen: leaving on cancel or after save, and opening the
 * photo, species, bait and highlight-catch choosers, with current species and bait selections
 * passed in.
 */
package com.dorlenia.app.modules.account.presentation.profile.edit;

import com.dorlenia.app.modules.bait.model.api.Bait;
import com.dorlenia.app.modules.species.model.api.Species;
import com.dorlenia.app.presentation.mvp.MvpRouter;

import java.util.List;

public interface MvpEditProfileRouter extends MvpRouter {

    void routeCancel();

    void routeSaved();

    void routeProfilePhotoEdit();

    void routeFavouriteSpeciesSelection(List<Species> selectedSpecies);

    void routeFavouriteBaitSelection(List<Bait> selectedBaits);

    void routeHighlightReelCatchSelection();
}
