/*
 * Edit-profile screen view that binds its inputs, routes every tap to the presenter and shows what
 * the presenter sends back. onCreateView inflates the layout, keeps the views in fields and wires
 * the top bar, photo, species, baits and add-highlight taps to presenter calls. It then asks the
 * presenter to load the profile. The presenter answers through the populate and update methods,
 * which write into those same fields. The highlight reel is rebuilt from scratch on every update,
 * and removing a catch only asks the presenter to do it.
 */
package com.dorlenia.app.modules.account.presentation.profile.edit;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dorlenia.R;
import com.dorlenia.app.modules.bait.model.api.Bait;
import com.dorlenia.app.modules.catches.model.api.Catch;
import com.dorlenia.app.modules.species.model.api.Species;
import com.dorlenia.app.modules.user.model.api.beans.UserDetails;
import com.dorlenia.app.presentation.mvp.AbstractMvpView;
import com.dorlenia.app.uicomponents.topbar.TopBarView;
import com.dorlenia.app.workflows.DateTimeUtils;
import com.dorlenia.widgets.AlertDialogBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * Edit-profile screen: names, e-mail, zip code, bio, photo, favourite species and baits, and the
 * highlight reel. Nothing is sent before Save.
 */
public class EditProfileFragment extends AbstractMvpView<MvpEditProfilePresenter> implements MvpEditProfileView {

    /**
     * Set once in onCreateView; every populate and update method dereferences these fields, so
     * they must not be called before the view is created.
     */
    private ImageView photoImageView;
    private EditText firstNameEditText;
    private EditText lastNameEditText;
    private EditText emailEditText;
    private EditText zipEditText;
    private EditText bioEditText;
    private TextView speciesTextView;
    private TextView baitsTextView;
    private LinearLayout highlightReelLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.v2_fragment_edit_profile, container, false);

        photoImageView = view.findViewById(R.id.edit_profile_photo_ImageView);
        firstNameEditText = view.findViewById(R.id.edit_profile_first_name_EditText);
        lastNameEditText = view.findViewById(R.id.edit_profile_last_name_EditText);
        emailEditText = view.findViewById(R.id.edit_profile_email_EditText);
        zipEditText = view.findViewById(R.id.edit_profile_zip_EditText);
        bioEditText = view.findViewById(R.id.edit_profile_bio_EditText);
        speciesTextView = view.findViewById(R.id.edit_profile_species_TextView);
        baitsTextView = view.findViewById(R.id.edit_profile_baits_TextView);
        highlightReelLayout = view.findViewById(R.id.edit_profile_highlight_reel_Layout);

        // The top bar builder sets the title and both buttons; Cancel and Save only forward to the
        // presenter.
        TopBarView.TitleTobBarInflater topBarInflater = ((TopBarView) view.findViewById(R.id.edit_profile_TopBarView)).createTitledInflater();
        topBarInflater.setTitle(getString(R.string.edit_profile));
        topBarInflater.setLeftButton(getString(R.string.common_cancel), v -> _presenter.cancel());
        // The texts are read when Save is tapped, not when the profile loaded. The order is first
        // name, last name, bio, zip, email, which matches the presenter's save signature rather
        // than the order on screen; swapping two of them would send, for example, the e-mail as
        // the zip code.
        topBarInflater.setRightButton(getString(R.string.edit_profile_save), v -> _presenter.save(
                firstNameEditText.getText().toString(),
                lastNameEditText.getText().toString(),
                bioEditText.getText().toString(),
                zipEditText.getText().toString(),
                emailEditText.getText().toString()));

        photoImageView.setOnClickListener(v -> _presenter.editProfilePhoto());
        speciesTextView.setOnClickListener(v -> _presenter.selectFavouriteSpecies());
        baitsTextView.setOnClickListener(v -> _presenter.selectFavouriteBait());
        view.findViewById(R.id.edit_profile_add_highlight_Button).setOnClickListener(v -> _presenter.selectCatchForHighlightReel());

        // Runs after every view is bound and every listener is set, because the presenter may call
        // populateUserInfo back, and that writes into these fields.
        _presenter.loadProfile();
        return view;
    }

    @Override
    public void populateUserInfo(UserDetails userDetails) {
        firstNameEditText.setText(userDetails.getFirstName());
        lastNameEditText.setText(userDetails.getLastName());
        emailEditText.setText(userDetails.getEmail());
        zipEditText.setText(userDetails.getZipcode());
        bioEditText.setText(userDetails.getBio());

        // The photo URL comes from the presenter, not from userDetails; when it is null the image
        // is left as the layout or an earlier bitmap set it.
        String photoUrl = _presenter.getUserProfilePhotoUrl();
        if (photoUrl != null) {
            Glide.with(this).load(photoUrl).into(photoImageView);
        }
        // Uses the same rebuild path as later reel changes, so the first load and every reload
        // draw rows the same way.
        updateHighlightReels(userDetails.getHighlightReel());
    }

    @Override
    public void populateUserSelectedSpecies(List<Species> species) {
        // Only the names are shown, joined with ", ": species Bass and Pike give "Bass, Pike", and
        // an empty list gives empty text.
        List<String> names = new ArrayList<>();
        for (Species specie : species) {
            names.add(specie.getName());
        }
        speciesTextView.setText(TextUtils.join(", ", names));
    }

    @Override
    public void populateUserSelectedBaits(List<Bait> baits) {
        // Same joining as for species; the list order is kept in the text.
        List<String> names = new ArrayList<>();
        for (Bait bait : baits) {
            names.add(bait.getName());
        }
        baitsTextView.setText(TextUtils.join(", ", names));
    }

    @Override
    public void populateUserSelectedProfileBitmap(Bitmap bitmap) {
        // Shows a newly picked photo at once, in place of the Glide image; nothing is uploaded
        // here.
        photoImageView.setImageBitmap(bitmap);
    }

    /**
     * One row per catch; tapping a row offers to take the catch out of the reel.
     */
    @Override
    public void updateHighlightReels(List<Catch> catches) {
        // Old rows are removed first, so repeated calls after an add or a remove never duplicate
        // rows; a null list leaves the reel empty.
        highlightReelLayout.removeAllViews();
        if (catches == null) {
            return;
        }
        for (Catch reelCatch : catches) {
            TextView row = new TextView(getContext());
            // The label is the species plus, only when a date exists, a dot and the abbreviated
            // date, for example "Walleye · " followed by the date; without a date it is just
            // "Walleye".
            String label = reelCatch.getSpecies()
                    + (reelCatch.getDate() != null ? " · " + DateTimeUtils.formatDateAbbreviatedMonth(reelCatch.getDate()) : "");
            row.setText(label);
            // setPadding takes pixels, so this is 8 px above and below, not 8 dp.
            row.setPadding(0, 8, 0, 8);
            // The confirmation repeats the row label. Yes only asks the presenter to remove the
            // catch; the row stays until updateHighlightReels runs again with the new list.
            row.setOnClickListener(v -> AlertDialogBuilder.getInstance(getContext())
                    .withMessage(getString(R.string.edit_profile_remove_highlight, label))
                    .withPositiveButton(R.string.common_yes, () -> _presenter.removeCatchFromHighlightReel(reelCatch))
                    .withNegativeButton(R.string.common_no, () -> {
                    })
                    .create().show());
            highlightReelLayout.addView(row);
        }
    }
}
