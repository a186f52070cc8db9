/*
 * Calls the presenter makes into the edit-profile screen. They fill the text fields and photo from
 * user details, show the chosen species, baits and new photo, and redraw the highlight reel.
 */
package com.dorlenia.app.modules.account.presentation.profile.edit;

import android.graphics.Bitmap;

import com.dorlenia.app.modules.bait.model.api.Bait;
import com.dorlenia.app.modules.catches.model.api.Catch;
import com.dorlenia.app.modules.species.model.api.Species;
import com.dorlenia.app.modules.user.model.api.beans.UserDetails;
import com.dorlenia.app.presentation.mvp.MvpView;

import java.util.List;

public interface MvpEditProfileView extends MvpView<MvpEditProfilePresenter> {

    void populateUserInfo(UserDetails userDetails);

    void populateUserSelectedSpecies(List<Species> species);

    void populateUserSelectedBaits(List<Bait> baits);

    void populateUserSelectedProfileBitmap(Bitmap bitmap);

    /**
     * Takes the whole reel each time; EditProfileFragment replaces every row and shows none for
     * null.
     */
    void updateHighlightReels(List<Catch> catches);
}
