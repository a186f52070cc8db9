/*
 * Runs the catch edit screen: it loads a catch, shows each field in the view, and records the
 * user's edits on one working CatchDetails held in currentCatch. The catch comes either from a
 * copy passed in or from a stored offline post. Pickers are opened through the router with the
 * current value, and the chosen value comes back through the set methods, which update
 * currentCatch and redraw that field. Saving is one RxJava chain: upload the photo if needed, save
 * the catch, optionally brag it, then remember a new catch's bait; for premium users a network
 * failure stores the catch as an offline post instead. requestViewShow must run before the other
 * methods, because when the presenter is built from an offline post id currentCatch stays null
 * until that load finishes.
 */
package com.dorlenia.app.modules.catches.presentation.edit;

import android.graphics.BitmapFactory;
import android.location.Location;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.dorlenia.DorleniaApp;
import com.dorlenia.GlideApp;
import com.dorlenia.app.asyncbus.events.CatchChangeEvent;
import com.dorlenia.app.modules.account.model.AccountManager;
import com.dorlenia.app.modules.authentication.model.AuthenticationManager;
import com.dorlenia.app.modules.bait.model.BaitManager;
import com.dorlenia.app.modules.bait.model.api.Bait;
import com.dorlenia.app.modules.braggingboard.model.api.Weather;
import com.dorlenia.app.modules.catches.model.CatchManager;
import com.dorlenia.app.modules.catches.model.api.CatchDetails;
import com.dorlenia.app.modules.offline.posts.model.OfflinePostManager;
import com.dorlenia.app.modules.species.model.SpeciesManager;
import com.dorlenia.app.modules.species.model.api.Species;
import com.dorlenia.app.modules.waterway.model.WaterwayManager;
import com.dorlenia.app.modules.waterway.model.api.Waterway;
import com.dorlenia.app.presentation.mvp.AbstractMvpPresenter;
import com.dorlenia.app.presentation.mvp.MvpView;
import com.dorlenia.app.presentation.mvp.RouterUnboundException;
import com.dorlenia.app.presentation.mvp.ViewUnboundException;
import com.dorlenia.app.workflows.ImageUploadManager;
import com.dorlenia.app.workflows.PhotoSize;
import com.dorlenia.app.workflows.V2AnalyticsLogger;
import com.dorlenia.helpers.LocationExtension;
import com.dorlenia.persistence.db.offline.post.OfflinePost;

import io.reactivex.CompletableObserver;
import io.reactivex.MaybeObserver;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;

import org.greenrobot.eventbus.EventBus;
import org.joda.time.DateTime;

/**
 * Each view or router call is wrapped so that a missing binding goes to handleUnboundException
 * instead of propagating, and a failed background call shows its message at error severity.
 */
public class CatchEditPresenter
        extends AbstractMvpPresenter<MvpCatchEditContract.View, MvpCatchEditContract.Router>
        implements MvpCatchEditContract.Presenter {
    /**
     * AuthenticationManager, SpeciesManager and BaitManager come from getInstance, while the other
     * four managers get a new instance for each presenter.
     */
    private AuthenticationManager authenticationManager = AuthenticationManager.getInstance();
    private CatchManager catchManager = new CatchManager();
    private SpeciesManager speciesManager = SpeciesManager.getInstance();
    private BaitManager baitManager = BaitManager.getInstance();
    private OfflinePostManager offlinePostManager = new OfflinePostManager();
    private AccountManager accountManager = new AccountManager();
    private WaterwayManager waterwayManager = new WaterwayManager();

    /**
     * Working copy of the catch that every set method edits in place. It is filled by the
     * constructor or by requestViewShow, and a successful save replaces it with the catch returned
     * by the server.
     */
    private CatchDetails currentCatch;
    /**
     * Starts as the constructor's flag and is recomputed by save. While it is true, a failed save
     * never falls back to offline storage.
     */
    private boolean shouldBrag = false;
    /**
     * Non-null when the screen edits a catch stored as an offline post. It decides where the photo
     * is read from, what deleteCatch removes, and whether the offline row is deleted after a
     * server save succeeds.
     */
    private Long offlinePostId;
    /**
     * Non-null while a save is running, and save returns at once while it is set. Only the failure
     * paths dispose it and set it back to null, so after a successful save later save calls do
     * nothing.
     */
    private CompositeDisposable saveDisposable;

    /**
     * Both public constructors chain here, so the screen view is logged exactly once per
     * presenter.
     */
    private CatchEditPresenter() {
        V2AnalyticsLogger.getInstance().sendGAScreenView("Edit Catch");
    }

    public CatchEditPresenter(CatchDetails aCatch, boolean shouldBrag) {
        this();
        // Edits go to the object returned by clone() rather than to aCatch itself.
        currentCatch = aCatch.clone();
        this.shouldBrag = shouldBrag;
    }

    /**
     * currentCatch stays null here until requestViewShow reads and parses the offline post.
     */
    public CatchEditPresenter(long offlinePostId) {
        this();
        this.offlinePostId = offlinePostId;
    }

    /**
     * Returns the constructor's flag, or the value recomputed by the latest save call.
     */
    @Override
    public boolean isBraggCatch() {
        return shouldBrag;
    }

    @Override
    public void requestViewShow() {
        Single<CatchDetails> catchSource;
        // For an offline post, the row is read from the database and its stored JSON is parsed
        // into CatchDetails. Single.create defers the read until subscription instead of running
        // it while the chain is built.
        if (currentCatch == null) {
            catchSource = Single.<OfflinePost>create(
                    (SingleEmitter<OfflinePost> emitter) -> emitter.onSuccess(
                            DorleniaApp.getDatabase().getOfflinePostDao().getOfflinePost(offlinePostId)))
                    .map(offlinePost -> DorleniaApp.getGson().fromJson(offlinePost.getPostJson(), CatchDetails.class));
        } else {
            catchSource = Single.just(currentCatch);
        }
        subscribeIO(
                catchSource,
                new SingleObserver<CatchDetails>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(CatchDetails catchDetails) {
                        // Stores the loaded catch first, so the nested callbacks and every later
                        // method work on it.
                        CatchEditPresenter.this.currentCatch = catchDetails;
                        try {
                            MvpCatchEditContract.View currentView = getView();
                            // Photo source in order: a photo id with no offline post loads the
                            // large server image; a photo id on an offline post loads the locally
                            // stored offline image; no photo id falls back to a picked image file
                            // if one exists, and otherwise clears the photo.
                            if (currentCatch.getPhotoId() != null) {
                                if (offlinePostId == null) {
                                    currentView.showPhoto(
                                            GlideApp.with(DorleniaApp.getCurrentApplicationContext())
                                                    .load(catchManager.getCatchPhotoUrl(currentCatch, PhotoSize.Large))
                                                    .downsample(DownsampleStrategy.FIT_CENTER));
                                } else {
                                    currentView.showPhoto(
                                            GlideApp.with(DorleniaApp.getCurrentApplicationContext())
                                                    .load(offlinePostManager.getOfflineImage(currentCatch.getPhotoId()))
                                                    .downsample(DownsampleStrategy.FIT_CENTER));
                                }
                            } else {
                                File currentCatchImagePath = catchManager.getCurrentCatchImage();
                                if (currentCatchImagePath != null && currentCatchImagePath.exists()) {
                                    // setPhotoBitmap checks the file again and clears the photo
                                    // id, which is already null on this path.
                                    setPhotoBitmap();
                                } else {
                                    currentView.showPhoto(null);
                                }
                            }
                            // With a species id, the species is fetched to show its name and
                            // medium photo. Without one, the free-text species name is shown with
                            // no photo.
                            if (!TextUtils.isEmpty(currentCatch.getSpeciesId())) {
                                subscribeIO(
                                        speciesManager.getSpecies(currentCatch.getSpeciesId()),
                                        new SingleObserver<Species>() {
                                            @Override
                                            public void onSubscribe(Disposable d) {

                                            }

                                            @Override
                                            public void onSuccess(Species species) {
                                                try {
                                                    getView().showSpecies(
                                                            species.getName(),
                                                            speciesManager.getSpeciePhotoUrl(species, PhotoSize.Medium));
                                                } catch (ViewUnboundException e) {
                                                    handleUnboundException(e);
                                                }
                                            }

                                            @Override
                                            public void onError(Throwable e) {
                                                try {
                                                    getView().showMessage(e.getMessage(), MvpView.MESSAGE_SEVERITY_ERROR);
                                                } catch (ViewUnboundException e2) {
                                                    handleUnboundException(e2);
                                                }
                                            }
                                        });
                            } else {
                                try {
                                    getView().showSpecies(currentCatch.getSpecies(), null);
                                } catch (ViewUnboundException e) {
                                    handleUnboundException(e);
                                }
                            }
                            currentView.showNotes(currentCatch.getDescription());
                            // Weight and length are stored as Double but shown as Integer, so
                            // intValue drops the fraction: 3.7 shows as 3, while null stays null.
                            currentView.showWeight(
                                    currentCatch.getWeight() != null ? currentCatch.getWeight().intValue() : null);
                            currentView.showSize(currentCatch.getLength() != null ? currentCatch.getLength().intValue() : null);
                            currentView.showDateTime(currentCatch.getDate());
                            currentView.showWaterway(currentCatch.getWaterwayName());
                            // Coordinates are stored as strings and the location is shown only
                            // when both are non-empty. Double.valueOf parses them, for example
                            // "45.5" becomes 45.5.
                            if (!TextUtils.isEmpty(currentCatch.getLatitude()) && !TextUtils.isEmpty(currentCatch.getLongitude())) {
                                double latitude = Double.valueOf(currentCatch.getLatitude());
                                double longitude = Double.valueOf(currentCatch.getLongitude());
                                currentView.showLocation(latitude, longitude);

                                // Only a catch with neither an offline post nor a server id gets a
                                // nearest-waterway lookup. A hit overwrites the waterway, an empty
                                // result clears it, and an error leaves it unchanged.
                                if (isNewCatch()) {
                                    Location catchLocation = new Location(this.getClass().getSimpleName());
                                    catchLocation.setLatitude(latitude);
                                    catchLocation.setLongitude(longitude);
                                    subscribeBackground(
                                            waterwayManager.getNearestWaterway(catchLocation),
                                            new MaybeObserver<Waterway>() {

                                                @Override
                                                public void onSubscribe(Disposable disposable) {

                                                }

                                                @Override
                                                public void onSuccess(Waterway waterway) {
                                                    // Updates both the view and currentCatch, so the
                                                    // found waterway is included when the catch is
                                                    // saved.
                                                    currentView.showWaterway(waterway.getName());
                                                    currentCatch.setWaterwayId(waterway.getId());
                                                    currentCatch.setWaterwayName(waterway.getName());
                                                }

                                                @Override
                                                public void onError(Throwable throwable) {

                                                }

                                                @Override
                                                public void onComplete() {
                                                    // An empty Maybe means no waterway was found near
                                                    // the point, so any waterway already on the catch is
                                                    // cleared as well.
                                                    currentView.showWaterway(null);
                                                    currentCatch.setWaterwayId(null);
                                                    currentCatch.setWaterwayName(null);
                                                }
                                            });
                                }
                            }
                            currentView.showBait(currentCatch.getLure());
                            currentView.showWeatherConditions();
                            currentView.showDepth(currentCatch.getDepth());
                            currentView.showPrivacy(currentCatch.getPrivacyType());
                            currentView.showCatchReferences();
                            // Deletion is offered only when something is stored that can be
                            // removed: an offline post or a catch with a server id.
                            currentView.showDeletionOption(offlinePostId != null || currentCatch.getId() != null);
                        } catch (ViewUnboundException e) {
                            handleUnboundException(e);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        try {
                            // If the catch cannot be loaded, the error is shown and cancel routes
                            // away from the screen.
                            getView().showMessage(e.getMessage(), MvpView.MESSAGE_SEVERITY_ERROR);
                        } catch (ViewUnboundException e2) {
                            handleUnboundException(e2);
                        }
                        cancel();
                    }
                });
    }

    @Override
    public boolean isNewCatch() {
        // A catch counts as new only when it has no offline post id and no server id. save uses
        // only the server id for the same decision.
        return offlinePostId == null && currentCatch.getId() == null;
    }

    @Override
    public void dismiss() {
        // The profile photo prompt appears only when the catch has a photo, the user has no
        // profile photo, and the account manager says it is time to ask. The ask date is recorded
        // before the prompt so it is spaced out. In every other case the screen routes as saved.
        if (currentCatch.getPhotoId() != null && authenticationManager.getCurrentSession().getCurrentUserPhotoId() == null &&
                accountManager.isTimeToAskAboutPhotoUpdate()) {
            accountManager.updateLastPhotoUpdateAskDate();
            try {
                getView().askForProfilePhotoUpdate();
            } catch (ViewUnboundException e) {
                handleUnboundException(e);
            }
        } else {
            try {
                getRouter().routeSaved(currentCatch);
            } catch (RouterUnboundException e) {
                handleUnboundException(e);
            }
        }
    }

    @Override
    public void setupCatchPhotoAsProfile() {
        // Uses the catch's photo id as the profile photo. The screen routes as saved whether the
        // update succeeds or fails; on failure the error message is shown first.
        subscribeIO(accountManager.updateProfilePhoto(currentCatch.getPhotoId()),
                new CompletableObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onComplete() {
                        try {
                            getRouter().routeSaved(currentCatch);
                        } catch (RouterUnboundException e) {
                            handleUnboundException(e);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        try {
                            getView().showMessage(e.getMessage(), MvpView.MESSAGE_SEVERITY_ERROR);
                            getRouter().routeSaved(currentCatch);
                        } catch (ViewUnboundException | RouterUnboundException e2) {
                            handleUnboundException(e2);
                        }
                    }
                });
    }

    @Override
    public void save(String notes, boolean isBragSwitchOn) {
        // Ignores repeated taps while a save is running, and also after one has succeeded.
        if (saveDisposable != null) {
            return;
        }
        saveDisposable = new CompositeDisposable();
        // Only the server id is checked here, so a catch from an offline post that never reached
        // the server counts as new. Bragging is allowed only for new catches with the switch on.
        boolean isNewCatch = currentCatch.getId() == null;
        shouldBrag = isNewCatch && isBragSwitchOn;
        currentCatch.setDescription(notes);
        Single<String> uploadImageSource = null;
        // For an offline post, a freshly picked image file wins and is uploaded; otherwise the
        // stored offline image is uploaded by its photo id. For an online catch, only a catch
        // without a photo id uploads a picked image file, if one exists.
        if (offlinePostId != null) {
            File currentCatchImage = catchManager.getCurrentCatchImage();
            if (currentCatchImage.exists()) {
                uploadImageSource = ImageUploadManager.uploadImage(BitmapFactory.decodeFile(currentCatchImage.getPath()));
            } else if (currentCatch.getPhotoId() != null) {
                uploadImageSource = ImageUploadManager.uploadOfflinedImage(currentCatch.getPhotoId());
            }
        } else {
            if (TextUtils.isEmpty(currentCatch.getPhotoId())) {
                File currentCatchImage = catchManager.getCurrentCatchImage();
                if (currentCatchImage.exists()) {
                    uploadImageSource = ImageUploadManager.uploadImage(BitmapFactory.decodeFile(currentCatchImage.getPath()));
                }
            }
        }
        if (uploadImageSource == null) {
            // When nothing is uploaded, the chain still gets a value: the existing photo id, or ""
            // if there is none, which the next step treats as "keep".
            uploadImageSource = Single.just(currentCatch.getPhotoId() != null ? currentCatch.getPhotoId() : "");
        }
        subscribeIO(
                uploadImageSource.flatMap((photoId) -> {
                    // A non-empty id from an upload replaces the photo id. An empty string leaves
                    // the current one unchanged.
                    if (!TextUtils.isEmpty(photoId)) {
                        currentCatch.setPhotoId(photoId);
                    }
                    return catchManager.saveCatch(currentCatch)
                            .map((CatchDetails savedCatch) -> {
                                // Once the server save succeeds, the offline row is deleted on a
                                // separate thread without waiting for it.
                                if (offlinePostId != null) {
                                    new Thread(() -> DorleniaApp.getDatabase().getOfflinePostDao().delete(offlinePostId)).start();
                                }
                                return savedCatch;
                            })
                            .observeOn(Schedulers.io());
                })
                        .flatMap(savedCatch -> {
                            // shouldBrag is read when this step runs, after save has set it above.
                            if (shouldBrag) {
                                return catchManager.bragCatch(savedCatch);
                            } else {
                                return Single.just(savedCatch);
                            }
                        })
                        .flatMap(savedCatch -> {
                            // A new catch with a lure records that bait as recent. toSingleDefault
                            // then passes the saved catch on to the observer.
                            if (isNewCatch && currentCatch.getLure() != null) {
                                return baitManager.saveRecentBait(currentCatch.getLure())
                                        .toSingleDefault(savedCatch);
                            } else {
                                return Single.just(savedCatch);
                            }
                        }),
                new SingleObserver<CatchDetails>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // This disposable is collected so that the failure paths can dispose the
                        // whole save, including the offline fallback added later.
                        saveDisposable.add(disposable);
                    }

                    @Override
                    public void onSuccess(CatchDetails savedCatch) {
                        // The server's version becomes the working catch. The picked image file is
                        // deleted only after showSaveFeedback returns, so when no view is bound
                        // the file stays.
                        currentCatch = savedCatch;
                        try {
                            getView().showSaveFeedback();
                            catchManager.deleteCurrentCatchImage();
                        } catch (ViewUnboundException e) {
                            handleUnboundException(e);
                        }
                    }

                    @Override
                    public void onError(Throwable error) {
                        // Premium users keep the catch offline when the upload fails on network errors
                        if (authenticationManager.getCurrentSession().isUserPremium() &&
                                (error instanceof VolleyError || error instanceof IOException) && !shouldBrag) {
                            // Hands off to offlineCurrentCatch with saveDisposable still set, so
                            // further save calls stay blocked while the offline write runs.
                            offlineCurrentCatch();
                        } else {
                            try {
                                // This path covers non-premium users, errors that are neither
                                // VolleyError nor IOException, and any save that was bragging.
                                getView().showMessage(error.getMessage(), MvpView.MESSAGE_SEVERITY_ERROR);
                            } catch (ViewUnboundException e) {
                                handleUnboundException(e);
                            }
                            // Disposing and clearing lets a later save call start a new attempt.
                            saveDisposable.dispose();
                            saveDisposable = null;
                        }
                    }
                });
    }

    @Override
    public void deleteCatch() {
        // An offline post is removed from local storage in the background without waiting for the
        // result, and a CatchChangeEvent is posted. This branch does not call the router.
        if (offlinePostId != null) {
            offlinePostManager.deleteOfflinePost(offlinePostId).subscribeOn(Schedulers.io()).subscribe();
            EventBus.getDefault().post(CatchChangeEvent.getMultipleInstance());
        } else {
            // A server catch is deleted through the catch manager, and the router is told only
            // after that completes. The appended Completable completes at once, so the outcome is
            // that of deleteCatch.
            subscribeIO(
                    catchManager.deleteCatch(currentCatch)
                            .andThen((CompletableObserver observer) -> observer.onComplete()),
                    new CompletableObserver() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onComplete() {
                            try {
                                getRouter().routeDeleted();
                            } catch (RouterUnboundException e) {
                                handleUnboundException(e);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            try {
                                getView().showMessage(e.getMessage(), MvpView.MESSAGE_SEVERITY_ERROR);
                            } catch (ViewUnboundException ex) {
                                handleUnboundException(ex);
                            }
                        }
                    });
        }

    }

    /**
     * Stores the catch as an offline post: the picked image is saved as an offline image, its id
     * is put on the catch, and then the catch is written together with offlinePostId, which is
     * null when the catch was not offline before.
     */
    private void offlineCurrentCatch() {
        File currentCatchImage = catchManager.getCurrentCatchImage();

        Single<String> offlineImageSource;
        if (currentCatchImage.exists()) {
            offlineImageSource = offlinePostManager.offlineImage(
                    BitmapFactory.decodeFile(currentCatchImage.getPath()));
        } else {
            // With no picked image, "" keeps the catch's existing photo id.
            offlineImageSource = Single.just("");
        }

        subscribeIO(
                offlineImageSource.flatMap(
                        (String photoId) -> {
                            if (!TextUtils.isEmpty(photoId)) {
                                currentCatch.setPhotoId(photoId);
                            }
                            return offlinePostManager.offlineCatch(currentCatch, offlinePostId);
                        }),
                new SingleObserver<OfflinePost>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Joins the disposables of the failed save, so both are disposed together
                        // if this write also fails.
                        saveDisposable.add(d);
                    }

                    @Override
                    public void onSuccess(OfflinePost offlinePost) {

                        // The first offline post ever shows an explanatory alert instead of
                        // routing, and the flag is cleared first so the alert appears once. Later
                        // posts route with the new post id.
                        if (OfflinePostManager.IS_FIRST_OFFLINE_POST.get()) {
                            OfflinePostManager.IS_FIRST_OFFLINE_POST.put(false);
                            try {
                                getView().showFirstOfflinePostAlert();
                            } catch (ViewUnboundException e) {
                                handleUnboundException(e);
                            }
                        } else {
                            try {
                                getRouter().routeOfflined(currentCatch, offlinePost.getId());
                            } catch (RouterUnboundException e) {
                                handleUnboundException(e);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable error) {
                        try {
                            getView().showMessage(error.getMessage(), MvpView.MESSAGE_SEVERITY_ERROR);
                        } catch (ViewUnboundException e) {
                            handleUnboundException(e);
                        }
                        // Resets the save guard so the user can try again.
                        saveDisposable.dispose();
                        saveDisposable = null;
                    }
                });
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
    public void setPhotoBitmap() {
        try {
            File currentCatchImage = catchManager.getCurrentCatchImage();
            if (currentCatchImage.exists()) {
                getView().showPhoto(
                        GlideApp.with(DorleniaApp.getCurrentApplicationContext())
                                .load(currentCatchImage)
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .skipMemoryCache(true)
                                .downsample(DownsampleStrategy.FIT_CENTER));
                // Clearing the photo id makes save upload the picked file, because the online
                // branch uploads only when the photo id is empty.
                currentCatch.setPhotoId(null);
            } else {
                getView().showPhoto(null);
            }
        } catch (ViewUnboundException e) {
            handleUnboundException(e);
        }
    }

    @Override
    public void setSpecies(Species species) {
        // Sets both the display name and the id. requestViewShow and pickSpecie use the id to look
        // the species up again.
        currentCatch.setSpecies(species.getName());
        currentCatch.setSpeciesId(species.getId());
        try {
            getView().showSpecies(species.getName(), speciesManager.getSpeciePhotoUrl(species, PhotoSize.Medium));
        } catch (ViewUnboundException e) {
            handleUnboundException(e);
        }
    }

    @Override
    public void setWeight(Integer weight) {
        // Stored as Double and shown as the Integer given; null clears the weight.
        currentCatch.setWeight(weight != null ? weight.doubleValue() : null);
        try {
            getView().showWeight(weight);
        } catch (ViewUnboundException e) {
            handleUnboundException(e);
        }
    }

    @Override
    public void setSize(Integer size) {
        // Same Integer-to-Double conversion as setWeight; null clears the length.
        currentCatch.setLength(size != null ? size.doubleValue() : null);
        try {
            getView().showSize(size);
        } catch (ViewUnboundException e) {
            handleUnboundException(e);
        }
    }

    @Override
    public void setDateTime(DateTime dateTime) {
        currentCatch.setDate(dateTime);
        try {
            getView().showDateTime(dateTime);
        } catch (ViewUnboundException e) {
            handleUnboundException(e);
        }
    }

    @Override
    public void setLocation(Location point) {
        // Coordinates are kept as decimal strings, for example 45.5 becomes "45.5".
        // requestViewShow and pickLocation parse them back.
        currentCatch.setLatitude(Double.valueOf(point.getLatitude()).toString());
        currentCatch.setLongitude(Double.valueOf(point.getLongitude()).toString());
        try {
            getView().showLocation(point.getLatitude(), point.getLongitude());
        } catch (ViewUnboundException e) {
            handleUnboundException(e);
        }
    }

    @Override
    public void setWaterway(Waterway waterway) {
        // A null waterway clears both the id and the name.
        currentCatch.setWaterwayId(waterway == null ? null : waterway.getId());
        currentCatch.setWaterwayName(waterway == null ? null : waterway.getName());
        try {
            getView().showWaterway(waterway != null ? waterway.getName() : null);
        } catch (ViewUnboundException e) {
            handleUnboundException(e);
        }
    }

    @Override
    public void setBait(Bait bait) {
        // A null bait clears the lure and shows an empty string instead of null.
        if (bait != null) {
            currentCatch.setLure(bait.getName());
            try {
                getView().showBait(bait.getName());
            } catch (ViewUnboundException e) {
                handleUnboundException(e);
            }
        } else {
            currentCatch.setLure(null);
            try {
                getView().showBait("");
            } catch (ViewUnboundException e) {
                handleUnboundException(e);
            }
        }

    }

    @Override
    public void setWeatherConditions(Weather weather) {
        // Copies every weather field onto the catch. pickWeatherConditions copies the same fields
        // back.
        currentCatch.setSkyConditions(weather.getSkyConditions());
        currentCatch.setWindDirection(weather.getWindDirection());
        currentCatch.setPressure(weather.getAirPressure());
        currentCatch.setWindSpeed(weather.getWindSpeed());
        currentCatch.setAirTemperature(weather.getAirTemperature());
        currentCatch.setWaterTemperature(weather.getWaterTemperature());
        try {
            getView().showWeatherConditions();
        } catch (ViewUnboundException e) {
            handleUnboundException(e);
        }
    }

    @Override
    public void setPrivacy(AccountManager.PrivacyType selectedPrivacy) {
        currentCatch.setPrivacyType(selectedPrivacy);
        try {
            getView().showPrivacy(selectedPrivacy);
        } catch (ViewUnboundException e) {
            handleUnboundException(e);
        }
    }

    @Override
    public void pickPhoto() {
        try {
            getRouter().routePickPhoto();
        } catch (RouterUnboundException e) {
            handleUnboundException(e);
        }
    }

    @Override
    public void pickSpecie() {
        // A catch without a species opens the picker with nothing selected.
        if (TextUtils.isEmpty(currentCatch.getSpeciesId())) {
            try {
                getRouter().routePickSpecie(null);
            } catch (RouterUnboundException e) {
                handleUnboundException(e);
            }
            return;
        }
        // With a species id, the species is fetched first so the picker opens with it selected. If
        // that fetch fails, the error is shown and the picker is not opened.
        subscribeIO(
                speciesManager.getSpecies(currentCatch.getSpeciesId()),
                new SingleObserver<Species>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(Species species) {
                        try {
                            getRouter().routePickSpecie(species);
                        } catch (RouterUnboundException e) {
                            handleUnboundException(e);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        try {
                            getView().showMessage(e.getMessage(), MvpView.MESSAGE_SEVERITY_ERROR);
                        } catch (ViewUnboundException ex) {
                            handleUnboundException(ex);
                        }
                    }
                });
    }

    @Override
    public void pickSize() {
        try {
            // Passes the current length truncated to an integer, or null when none is set.
            getRouter().routePickSize(currentCatch.getLength() != null ? currentCatch.getLength().intValue() : null);
        } catch (RouterUnboundException e) {
            handleUnboundException(e);
        }
    }

    @Override
    public void pickWeight() {
        try {
            // Passes the current weight truncated to an integer, or null when none is set.
            getRouter().routePickWeight(currentCatch.getWeight() != null ? currentCatch.getWeight().intValue() : null);
        } catch (RouterUnboundException e) {
            handleUnboundException(e);
        }
    }

    @Override
    public void pickLocation() {
        // Requires latitude and longitude to hold numeric strings, as setLocation writes them.
        Location catchLocation = LocationExtension.from(
                Double.valueOf(currentCatch.getLatitude()),
                Double.valueOf(currentCatch.getLongitude()),
                12.0);
        try {
            getRouter().routePickLocation(catchLocation);
        } catch (RouterUnboundException e) {
            handleUnboundException(e);
        }
    }

    @Override
    public void pickWaterway() {
        try {
            // The id may be null, which opens the picker with no waterway given.
            getRouter().routePickWaterway(currentCatch.getWaterwayId());
        } catch (RouterUnboundException e) {
            handleUnboundException(e);
        }
    }

    @Override
    public void pickBait() {
        // The stored lure name is looked up as a Bait to preselect it. An empty result or an error
        // opens the picker with null, as does a catch with no lure.
        if (currentCatch.getLure() != null) {
            subscribeIO(baitManager.getBait(currentCatch.getLure()),
                    new MaybeObserver<Bait>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onSuccess(Bait bait) {
                            try {
                                getRouter().routePickBait(bait);
                            } catch (RouterUnboundException e) {
                                handleUnboundException(e);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            try {
                                getRouter().routePickBait(null);
                            } catch (RouterUnboundException ex) {
                                handleUnboundException(ex);
                            }
                        }

                        @Override
                        public void onComplete() {
                            try {
                                getRouter().routePickBait(null);
                            } catch (RouterUnboundException ex) {
                                handleUnboundException(ex);
                            }
                        }
                    });
        } else {
            try {
                getRouter().routePickBait(null);
            } catch (RouterUnboundException e) {
                handleUnboundException(e);
            }
        }
    }

    @Override
    public void setDepth(String depth) {
        // The depth text is stored exactly as entered.
        currentCatch.setDepth(depth);
        try {
            getView().showDepth(depth);
        } catch (ViewUnboundException e) {
            handleUnboundException(e);
        }
    }

    @Override
    public void pickWeatherConditions() {
        // Builds the picker's starting Weather from the catch, field by field, in the reverse of
        // setWeatherConditions.
        Weather weather = new Weather();
        weather.setSkyConditions(currentCatch.getSkyConditions());
        weather.setWindDirection(currentCatch.getWindDirection());
        weather.setAirPressure(currentCatch.getPressure());
        weather.setWindSpeed(currentCatch.getWindSpeed());
        weather.setAirTemperature(currentCatch.getAirTemperature());
        weather.setWaterTemperature(currentCatch.getWaterTemperature());
        try {
            getRouter().routePickWeatherConditions(weather);
        } catch (RouterUnboundException e) {
            handleUnboundException(e);
        }
    }
}
