/*
 * Presenter for the edit-profile screen. It loads the signed-in user, shows their details, and
 * matches their favourite species and baits by name against the full species and bait lists. Edits
 * are kept in fields and not sent right away: the chosen photo bitmap, the favourite lists, and a
 * pending set of highlight reel additions and removals. On save, any pending highlight reel calls
 * run first, combined with zip. Only after they succeed is the account update sent, followed by an
 * email change if needed, and then the screen is routed away. loadProfile must store observedUser
 * before the email comparison and the fallback favourites can use it.
 */
package com.dorlenia.app.modules.account.presentation.profile.edit;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;

import com.dorlenia.R;
import com.dorlenia.app.modules.account.model.AccountManager;
import com.dorlenia.app.modules.account.model.HighlightReelManager;
import com.dorlenia.app.modules.account.model.api.AccountUpdateRequest;
import com.dorlenia.app.modules.account.model.api.AccountUpdateResponse;
import com.dorlenia.app.modules.authentication.model.AuthenticationManager;
import com.dorlenia.app.modules.bait.model.BaitManager;
import com.dorlenia.app.modules.bait.model.api.Bait;
import com.dorlenia.app.modules.catches.model.api.Catch;
import com.dorlenia.app.modules.species.model.SpeciesManager;
import com.dorlenia.app.modules.species.model.api.Species;
import com.dorlenia.app.modules.user.model.UserManager;
import com.dorlenia.app.modules.user.model.api.beans.UserDetails;
import com.dorlenia.app.presentation.mvp.AbstractMvpPresenter;
import com.dorlenia.app.presentation.mvp.MvpView;
import com.dorlenia.app.presentation.mvp.RouterUnboundException;
import com.dorlenia.app.presentation.mvp.ViewUnboundException;
import com.dorlenia.app.workflows.PhotoSize;
import com.dorlenia.app.workflows.V2AnalyticsLogger;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class EditProfilePresenter extends AbstractMvpPresenter<MvpEditProfileView, MvpEditProfileRouter> implements MvpEditProfilePresenter {
    /**
     * Last user fetched by loadProfile, or null before that. Later used for the photo URL, the
     * email comparison on save, and the fallback favourite lists when opening the pickers.
     */
    private UserDetails observedUser = null;
    /**
     * Held only in memory until save, where it is passed to updateUserAccount alongside the
     * request.
     */
    private Bitmap selectProfileBitmap;
    /**
     * Null until loadProfile succeeds or a picker returns a selection. The selectFavourite methods
     * check for null to choose between this list and the favourites derived from observedUser.
     */
    private List<Species> selectedFavSpecies;
    private List<Bait> selectedFavBaits;
    /**
     * Local working copy of the reel shown in the view. It is changed by add and remove before
     * anything reaches the server, and stays null until loaded, in which case add and remove only
     * update the pending ID lists.
     */
    private List<Catch> highlightReelCatches = null;

    /**
     * Read once when the presenter is constructed, so a current session must already exist at that
     * moment. Every request made here uses this ID.
     */
    private String userId = AuthenticationManager.getInstance().getCurrentSession().getCurrentUserId();
    private UserManager userManager = new UserManager();
    private AccountManager accountManager = new AccountManager();
    private SpeciesManager speciesManager = SpeciesManager.getInstance();
    private BaitManager baitManager = BaitManager.getInstance();
    private HighlightReelManager highlightReelManager = new HighlightReelManager();

    /**
     * Bound to the main looper so code posted from inside the stream reaches the view on the main
     * thread.
     */
    private Handler uiHandler = new Handler(Looper.getMainLooper());
    /**
     * Pending reel changes by catch ID, sent only on save. Add and remove cancel each other out,
     * so a given ID sits in at most one of these two lists.
     */
    private List<String> addedCatches = new ArrayList<>();
    private List<String> removedCatches = new ArrayList<>();

    public EditProfilePresenter() {
        // Logged once per presenter instance, at construction.
        V2AnalyticsLogger.getInstance().sendGAScreenView("Edit Profile");
    }

    @Override
    public void loadProfile() {
        // The chain is: fetch user, record it, then resolve favourites into a species/bait pair
        // that is handed to the observer below.
        subscribeIO(
                userManager.getUser(userId)
                        .map(updatedUserDetails -> {
                            observedUser = updatedUserDetails;
                            // Store the highlight reel and update the UI on the main thread
                            uiHandler.post(() -> {
                                try {
                                    highlightReelCatches = updatedUserDetails.getHighlightReel();
                                    getView().populateUserInfo(updatedUserDetails);
                                } catch (ViewUnboundException e) {
                                    handleUnboundException(e);
                                }
                            });
                            return updatedUserDetails;
                        })
                        .flatMap((Function<UserDetails, SingleSource<Pair<List<Species>, List<Bait>>>>) user -> {
                            // A user with no favorites object skips both catalogue requests and
                            // resolves straight to two empty lists.
                            if (user.getFavorites() == null) {
                                return Single.just(new Pair<>(Collections.emptyList(), Collections.emptyList()));
                            } else {
                                List<Species> userFavouriteSpecies = userManager.getUserFavouriteSpecies(user);
                                List<Bait> userFavouriteBaits = userManager.getUserFavouriteBaits(user);

                                // Stored favourites are matched to catalogue entries by
                                // case-insensitive name, so the view receives catalogue objects.
                                // For example, favourite "bass" picks up catalogue entry "Bass".
                                // The result follows catalogue order, and a favourite name listed
                                // twice adds the catalogue entry twice. The catalogue is not
                                // requested when the list is empty.
                                Single<List<Species>> userFavouriteSpeciesSingle = userFavouriteSpecies.isEmpty()
                                        ? Single.just(Collections.emptyList())
                                        : speciesManager.listSpecies().map(allSpecies -> {
                                            List<Species> favouriteSpecies = new LinkedList<>();
                                            for (Species specie : allSpecies) {
                                                for (Species favouriteSpecie : userFavouriteSpecies) {
                                                    if (specie.getName().equalsIgnoreCase(favouriteSpecie.getName())) {
                                                        favouriteSpecies.add(specie);
                                                    }
                                                }
                                            }
                                            return favouriteSpecies;
                                        });

                                // Same name matching as for species, applied to baits.
                                Single<List<Bait>> userFavouriteBaitSingle = userFavouriteBaits.isEmpty()
                                        ? Single.just(Collections.emptyList())
                                        : baitManager.listBaits().map(allBaits -> {
                                            List<Bait> favouriteBaits = new LinkedList<>();
                                            for (Bait bait : allBaits) {
                                                for (Bait favouriteBait : userFavouriteBaits) {
                                                    if (bait.getName().equalsIgnoreCase(favouriteBait.getName())) {
                                                        favouriteBaits.add(bait);
                                                    }
                                                }
                                            }
                                            return favouriteBaits;
                                        });

                                // Emits only once both lookups finish; an error from either one
                                // goes to onError instead.
                                return Single.zip(userFavouriteSpeciesSingle, userFavouriteBaitSingle, Pair::new);
                            }
                        }), new SingleObserver<Pair<List<Species>, List<Bait>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(Pair<List<Species>, List<Bait>> userPair) {
                        // Copied into ArrayLists because the pair may hold Collections.emptyList,
                        // which cannot be modified, and later picker edits replace or extend these
                        // lists.
                        selectedFavSpecies = new ArrayList<>(userPair.first);
                        selectedFavBaits = new ArrayList<>(userPair.second);
                        try {
                            getView().populateUserSelectedSpecies(selectedFavSpecies);
                            getView().populateUserSelectedBaits(selectedFavBaits);
                        } catch (ViewUnboundException e) {
                            handleUnboundException(e);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed load shows the error and then leaves the screen through
                        // routeCancel, so the user never edits a profile that was only partly
                        // loaded.
                        try {
                            getView().showMessage(e.getMessage(), MvpView.MESSAGE_SEVERITY_ERROR);
                            getRouter().routeCancel();
                        } catch (ViewUnboundException | RouterUnboundException e1) {
                            handleUnboundException(e1);
                        }
                    }
                });
    }

    @Override
    public String getUserProfilePhotoUrl() {
        // Depends on observedUser, so the result reflects whatever loadProfile stored last.
        return userManager.getUserPhotoUrl(observedUser, PhotoSize.Large);
    }

    @Override
    public String getSpeciePhotoUrl(Species specie, PhotoSize photoSize) {
        return speciesManager.getSpeciePhotoUrl(specie, photoSize);
    }

    @Override
    public void setupSelectedPhoto(Bitmap bitmap) {
        // Only kept and previewed here; it is uploaded with the account update in
        // updateUserProfile.
        selectProfileBitmap = bitmap;
        try {
            getView().populateUserSelectedProfileBitmap(bitmap);
        } catch (ViewUnboundException e) {
            handleUnboundException(e);
        }
    }

    @Override
    public void setupSelectedSpecies(List<Species> selectedSpecies) {
        // Stores the caller's list reference directly, with no copy, unlike the lists created in
        // loadProfile.
        this.selectedFavSpecies = selectedSpecies;
        try {
            getView().populateUserSelectedSpecies(selectedFavSpecies);
        } catch (ViewUnboundException e) {
            handleUnboundException(e);
        }
    }

    @Override
    public void setupSelectedBaits(List<Bait> selectedBaits) {
        this.selectedFavBaits = selectedBaits;
        try {
            getView().populateUserSelectedBaits(selectedFavBaits);
        } catch (ViewUnboundException e) {
            handleUnboundException(e);
        }
    }

    @Override
    public void cancel() {
        try {
            getRouter().routeCancel();
        } catch (RouterUnboundException e) {
            handleUnboundException(e);
        }
    }

    @Override
    public void save(String firstName, String lastName, String bio, String zipCode, String email) {
        StringBuilder favoriteSpeciesBuilder = new StringBuilder();
        if (selectedFavSpecies != null) {
            for (Species specie : selectedFavSpecies) {
                if (favoriteSpeciesBuilder.length() > 0) {
                    // Already one, appending a comma
                    favoriteSpeciesBuilder.append(", ");
                }
                favoriteSpeciesBuilder.append(specie.getName());
            }
        }
        StringBuilder favoriteBaitsBuilder = new StringBuilder();
        if (selectedFavBaits != null) {
            for (Bait bait : selectedFavBaits) {
                if (favoriteBaitsBuilder.length() > 0) {
                    // Already one, appending a comma
                    favoriteBaitsBuilder.append(", ");
                }
                favoriteBaitsBuilder.append(bait.getName());
            }
        }
        // Built from the current field state at the moment save is called, with the photo ID taken
        // from the session. Both favourite lists are passed as they stand and may be null.
        AccountUpdateRequest updateRequest = new AccountUpdateRequest(userId, firstName, lastName, bio, zipCode,
                AuthenticationManager.getInstance().getCurrentSession().getCurrentUserPhotoId(), selectedFavSpecies, selectedFavBaits, null);

        List<Single<List<Catch>>> singleList = getSyncCatchesToHighlightReelSingle();
        // An empty list means no reel changes are pending, so the profile update goes out
        // directly.
        if (singleList != null && singleList.size() > 0) {
            // Pending highlight reel additions/removals, sync them before updating the profile
            subscribeIO(
                    Single.zip(singleList, os -> os.length),
                    new SingleObserver<Integer>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            // The progress indicator appears as soon as the combined reel calls
                            // are subscribed.
                            try {
                                getView().showProgress("");
                            } catch (ViewUnboundException e) {
                                handleUnboundException(e);
                            }
                        }

                        @Override
                        public void onSuccess(Integer highlightReelOperationsCount) {
                            // The profile update is chained here so it starts only after every
                            // reel change has succeeded.
                            updateUserProfile(updateRequest, email);
                        }

                        @Override
                        public void onError(Throwable e) {
                            try {
                                getView().hideProgress();
                                getView().showMessage(e.getMessage(), MvpView.MESSAGE_SEVERITY_ERROR);
                            } catch (ViewUnboundException e1) {
                                handleUnboundException(e1);
                            }
                        }
                    });
        } else {
            updateUserProfile(updateRequest, email);
        }
    }

    private void updateUserProfile(AccountUpdateRequest updateRequest, String email) {
        // The account update, including the bitmap, runs first. An email change follows only when
        // needed, and its response becomes the result passed to onSuccess.
        subscribeIO(
                accountManager.updateUserAccount(updateRequest, selectProfileBitmap)
                        .flatMap(accountUpdateResponse -> {
                            if (observedUser != null && !observedUser.getEmail().equals(email) && !TextUtils.isEmpty(email)) {
                                return accountManager.updateUserEmail(email);
                            }
                            return Single.just(accountUpdateResponse);
                        }), new SingleObserver<AccountUpdateResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(AccountUpdateResponse accountUpdateResponse) {
                        try {
                            // The screen is left only after the account update, and the email
                            // change if any, have both succeeded.
                            getRouter().routeSaved();
                        } catch (RouterUnboundException e) {
                            handleUnboundException(e);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        try {
                            // On failure the user stays on the screen with their input, so they
                            // can save again.
                            getView().showMessage(e.getMessage(), MvpView.MESSAGE_SEVERITY_ERROR);
                        } catch (ViewUnboundException e1) {
                            handleUnboundException(e1);
                        }
                    }
                });
    }

    @Override
    public void requestSpeciesByName(String speciesName) {
        // The matches are shown as the selected species, but selectedFavSpecies is not changed, so
        // save still sends the previous selection.
        subscribeIO(speciesManager.findSpecies(speciesName, 1, 0), new SingleObserver<List<Species>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onSuccess(List<Species> species) {
                try {
                    getView().populateUserSelectedSpecies(species);
                } catch (ViewUnboundException e) {
                    handleUnboundException(e);
                }
            }

            @Override
            public void onError(Throwable e) {
                try {
                    getView().showMessage(e.getMessage(), MvpView.MESSAGE_SEVERITY_ERROR);
                } catch (ViewUnboundException e1) {
                    handleUnboundException(e1);
                }
            }
        });
    }

    @Override
    public void editProfilePhoto() {
        try {
            getRouter().routeProfilePhotoEdit();
        } catch (RouterUnboundException e) {
            handleUnboundException(e);
        }
    }

    @Override
    public void selectFavouriteSpecies() {
        try {

            // An in-progress selection takes priority; otherwise the picker opens with favourites
            // derived from the loaded user.
            if (selectedFavSpecies != null) {
                getRouter().routeFavouriteSpeciesSelection(selectedFavSpecies);
            } else {
                getRouter().routeFavouriteSpeciesSelection(userManager.getUserFavouriteSpecies(observedUser));
            }

        } catch (RouterUnboundException e) {
            handleUnboundException(e);
        }
    }

    @Override
    public void selectFavouriteBait() {
        try {

            // Same priority as for species: the current bait selection first, then the loaded
            // user's favourite baits.
            if (selectedFavBaits != null) {
                getRouter().routeFavouriteBaitSelection(selectedFavBaits);
            } else {
                getRouter().routeFavouriteBaitSelection(userManager.getUserFavouriteBaits(observedUser));
            }

        } catch (RouterUnboundException e) {
            handleUnboundException(e);
        }
    }

    @Override
    public void selectCatchForHighlightReel() {
        try {
            getRouter().routeHighlightReelCatchSelection();
        } catch (RouterUnboundException e) {
            handleUnboundException(e);
        }
    }

    @Override
    public void reloadHighlightReels() {
        // Replaces the local reel copy with the server's list. The pending ID lists are left
        // untouched, so queued additions and removals are still sent on save.
        subscribeIO(
                highlightReelManager.listUserHighlightReelItems(userId), new SingleObserver<List<Catch>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(List<Catch> userHighlightReelCatches) {
                        try {
                            highlightReelCatches = userHighlightReelCatches;
                            getView().updateHighlightReels(userHighlightReelCatches);
                        } catch (ViewUnboundException e) {
                            handleUnboundException(e);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        try {
                            getView().showMessage(e.getMessage(), MvpView.MESSAGE_SEVERITY_ERROR);
                        } catch (ViewUnboundException e1) {
                            handleUnboundException(e1);
                        }
                    }
                });
    }


    @Override
    public void addCatchToHighlightReel(Catch newCatch) {
        // Adding a catch whose removal is pending just cancels that removal. Example: remove c1,
        // then add c1, leaves both lists empty and nothing is sent for c1.
        if (removedCatches.contains(newCatch.getId())) {
            removedCatches.remove(newCatch.getId());
        } else {
            if (!addedCatches.contains(newCatch.getId())) {
                addedCatches.add(newCatch.getId());
            }
        }
        // The working copy is checked by ID so the same catch is not shown twice; catches already
        // in the loaded reel are not appended again.
        if (highlightReelCatches != null) {
            boolean isNewCatch = true;
            for (Catch currentCatch : highlightReelCatches) {
                if (currentCatch.getId().equals(newCatch.getId())) {
                    isNewCatch = false;
                    break;
                }
            }
            if (isNewCatch) {
                highlightReelCatches.add(newCatch);
            }
        }
        try {
            // The view is refreshed on every call, and gets null if the reel has not been loaded
            // yet.
            getView().updateHighlightReels(highlightReelCatches);
        } catch (ViewUnboundException e) {
            handleUnboundException(e);
        }
    }

    private List<Single<List<Catch>>> getSyncCatchesToHighlightReelSingle() {
        // Add calls come before remove calls in the list. Since an ID is never in both pending
        // lists, the order does not affect any single catch.
        List<Single<List<Catch>>> singleList = new ArrayList<>();
        // We need to sync/update the catches
        // Adding the ones to be added
        singleList.addAll(getAddCatchesToHighlightReelSingle());
        // Adding the ones to be removed
        singleList.addAll(getDeleteCatchesFromHighlightReelSingle());

        return singleList;
    }


    private List<Single<List<Catch>>> getAddCatchesToHighlightReelSingle() {
        // Sent on every save, whether or not any additions are pending.
        V2AnalyticsLogger.getInstance().sendGAEvent(R.string.ga_event_category_highlightreel, R.string.ga_event_action_add, 0);
        List<Single<List<Catch>>> addCatchesPostCalls = new ArrayList<>();
        if (addedCatches != null) {
            for (String catchId : addedCatches) {
                addCatchesPostCalls.add(highlightReelManager.addCatchToHighlightReel(catchId));
            }
        }
        return addCatchesPostCalls;
    }

    private List<Single<List<Catch>>> getDeleteCatchesFromHighlightReelSingle() {
        // Like the add event, this is logged on every save regardless of how many removals are
        // queued.
        V2AnalyticsLogger.getInstance().sendGAEvent(R.string.ga_event_category_highlightreel, R.string.ga_event_action_remove, 0);
        List<Single<List<Catch>>> deleteCatchesCalls = new ArrayList<>();
        if (removedCatches != null) {
            for (String catchId : removedCatches) {
                deleteCatchesCalls.add(highlightReelManager.removeCatchFromHighlightReel(catchId));
            }
        }
        return deleteCatchesCalls;
    }


    @Override
    public void removeCatchFromHighlightReel(Catch deletedCatch) {
        // Mirror of addCatchToHighlightReel: removing a catch whose addition is pending cancels
        // it, otherwise the removal is recorded once.
        if (addedCatches.contains(deletedCatch.getId())) {
            addedCatches.remove(deletedCatch.getId());
        } else {
            if (!removedCatches.contains(deletedCatch.getId())) {
                removedCatches.add(deletedCatch.getId());
            }
        }
        if (highlightReelCatches != null) {
            // Removal here uses List.remove, which relies on Catch.equals, whereas
            // addCatchToHighlightReel compares IDs when checking for an existing entry.
            highlightReelCatches.remove(deletedCatch);
        }

        try {
            getView().updateHighlightReels(highlightReelCatches);
        } catch (ViewUnboundException e) {
            handleUnboundException(e);
        }
    }
}
