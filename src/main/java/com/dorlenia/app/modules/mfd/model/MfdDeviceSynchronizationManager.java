/*
 * Converts spots between local records and plotter waypoints and runs a full two-way sync.
 * synchronizeSpot pauses change listening, turns active local spots into waypoints, serializes
 * them and the recycled or deleted spots to JSON, and hands both to the driver. The driver returns
 * two JSON arrays: the first updates or creates local spots, and the second marks local spots
 * recycled. refreshLocalSpot maps waypoint to spot, and refreshMfdWaypoint maps spot to waypoint.
 * The pipeline alternates between the io scheduler and the driver's communication scheduler, so
 * device calls stay on the driver's thread.
 */
package com.dorlenia.app.modules.mfd.model;

import android.util.Pair;

import com.dorlenia.DorleniaApp;
import com.dorlenia.app.asyncbus.events.LocalSpotChangeEvent;
import com.dorlenia.app.asyncbus.events.MfdStatusEvent;
import com.dorlenia.app.logger.AppLogger;
import com.dorlenia.app.modules.account.model.AccountManager;
import com.dorlenia.app.modules.authentication.model.AuthenticationManager;
import com.dorlenia.app.modules.mfd.model.api.MfdWaypoint;
import com.dorlenia.app.modules.mfd.model.driver.MfdAuthenticationException;
import com.dorlenia.app.modules.mfd.model.driver.MfdConnectionException;
import com.dorlenia.app.modules.mfd.model.driver.MfdDriver;
import com.dorlenia.app.modules.spot.model.LocalSpotRepository;
import com.dorlenia.app.modules.spot.model.api.Spot;
import com.dorlenia.persistence.db.spot.LocalSpot;
import com.google.gson.Gson;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.SingleSource;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.joda.time.DateTime;

/**
 * Synchronize spots between the local repository and the mfd device
 */
public class MfdDeviceSynchronizationManager {

    public static final String LOGGER_TAG = "SPOT_SYNC_MFD";

    /**
     * Waypoint status flag values: only 0x00 is read as private, so any other flag, such as 0x80
     * or 0x01, is read as public.
     */
    private final static int TYPE_PRIVATE = 0x00;
    private final static int TYPE_PUBLIC = 0x80;

    private final MfdDriver mfdDriver;
    private LocalSpotRepository localSpotRepository;
    private MfdDeviceSynchronizationManager(MfdDriver mfdDriver) {
        this.mfdDriver = mfdDriver;
        this.localSpotRepository = LocalSpotRepository.getInstance();
    }

    /**
     * Returns a new instance on every call; the only state is the driver and the repository
     * singleton.
     */
    public static MfdDeviceSynchronizationManager getInstance(final MfdDriver mfdDriver) {
        return new MfdDeviceSynchronizationManager(mfdDriver);
    }

    /**
     * The returned Completable is cold: the device is touched only when a caller subscribes.
     */
    public Completable synchronizeSpot() {

        return Single.<List<LocalSpot>>create(emitter -> emitter.onSuccess(localSpotRepository.listActive()))
                .subscribeOn(Schedulers.io())

                //Stop listening to changes to the MFD
                .doOnSubscribe(disposable -> mfdDriver.stopChangesListening())

                //return a set of waypoints that can be serialized into json
                .flatMap((Function<List<LocalSpot>, SingleSource<? extends Set<MfdWaypoint>>>) spots -> Single.create(new SingleOnSubscribe<Set<MfdWaypoint>>() {
                    @Override
                    public void subscribe(SingleEmitter<Set<MfdWaypoint>> emitter) throws Exception {
                        // Connecting first is required because refreshMfdWaypoint may ask the
                        // driver for new waypoint guids.
                        mfdDriver.connect(false);

                        AppLogger.getDefault(LOGGER_TAG).debug("Preparing active local spots before sync");

                        Set<MfdWaypoint> activeSpotsToSync = new HashSet<>();

                        for (LocalSpot spot: spots) {
                            // Also saves each spot locally, so newly assigned guids persist even
                            // if the sync later fails.
                            MfdDeviceSynchronizationManager.this.refreshMfdWaypoint(spot);
                            activeSpotsToSync.add(spot.getApiSpotModel().getMfdWaypoint());
                        }

                        emitter.onSuccess(activeSpotsToSync);
                    }
                }).subscribeOn(mfdDriver.getMfdCommunicationScheduler()))

                .flatMap(new Function<Set<MfdWaypoint>, SingleSource<? extends Pair<String, String>>>() {
                    @Override
                    public SingleSource<? extends Pair<String, String>> apply(Set<MfdWaypoint> activeSpots) throws Exception {
                        return Single.create(new SingleOnSubscribe<Pair<String, String>>() {
                            @Override
                            public void subscribe(SingleEmitter<Pair<String, String>> emitter) throws Exception {
                                AppLogger.getDefault(LOGGER_TAG).debug("Preparing recycled local spots before sync");

                                List<LocalSpot> recycledSpots = localSpotRepository.listAllRecycled();
                                List<LocalSpot> deletedSpots = localSpotRepository.listAllDeleted();

                                // Initial capacity is the combined list size; spots without a
                                // waypoint were never on the device and are skipped.
                                Set<MfdWaypoint> recycledDeletedSpots = new HashSet<>(recycledSpots.size() + deletedSpots.size());

                                for (LocalSpot spot: recycledSpots) {
                                    if (spot.getApiSpotModel().getMfdWaypoint() != null) {
                                        recycledDeletedSpots.add(spot.getApiSpotModel().getMfdWaypoint());
                                    }
                                }
                                for (LocalSpot spot: deletedSpots) {
                                    if (spot.getApiSpotModel().getMfdWaypoint() != null) {
                                        recycledDeletedSpots.add(spot.getApiSpotModel().getMfdWaypoint());
                                    }
                                }

                                Gson gson = DorleniaApp.getGson();
                                // Both sets go to the driver as JSON strings: active waypoints
                                // first, recycled or deleted ones second.
                                String activeSpotsToSyncJson = gson.toJson(activeSpots);
                                String recycledDeletedSpotsJson = gson.toJson(recycledDeletedSpots);

                                emitter.onSuccess(new Pair<>(activeSpotsToSyncJson, recycledDeletedSpotsJson));
                            }
                        }).subscribeOn(Schedulers.io());

                    }
                })


                //Perform the actual synchronization
                .flatMap(new Function<Pair<String, String>, Single<? extends Pair<String, String>>>() {

                    @Override
                    public Single<? extends Pair<String, String>> apply(Pair<String, String> spotsWithRecyledToSync) throws Exception {
                        // The driver returns a pair in the same order: first the active waypoints,
                        // then the recycled ones.
                        return mfdDriver.synchronize(spotsWithRecyledToSync.first, spotsWithRecyledToSync.second);
                    }
                })


                .flatMap(new Function<Pair<String, String>, SingleSource<? extends Pair<List<MfdWaypoint>, List<MfdWaypoint>>>>() {
                    @Override
                    public SingleSource<? extends Pair<List<MfdWaypoint>, List<MfdWaypoint>>> apply(Pair<String, String> updatedActiveRecycledSpot) throws Exception {

                        return Single.<Pair<List<MfdWaypoint>, List<MfdWaypoint>>>create(emitter -> {

                            // Each JSON array is parsed into MfdWaypoint[] and wrapped as a
                            // fixed-size list.
                            Pair<List<MfdWaypoint>, List<MfdWaypoint>> spotsFromMfd = new Pair<>(Arrays.asList(DorleniaApp.getGson().fromJson(updatedActiveRecycledSpot.first, MfdWaypoint[].class))
                                    , Arrays.asList(DorleniaApp.getGson().fromJson(updatedActiveRecycledSpot.second, MfdWaypoint[].class)));

                            for (MfdWaypoint spot : spotsFromMfd.first) {
                                // Updates the matching local spot, or creates one when no spot has
                                // this guid.
                                refreshLocalSpot(spot);
                            }

                            for (MfdWaypoint spot: spotsFromMfd.second) {
                                // Returned recycled waypoints with no local match are ignored.
                                LocalSpot localSpot = localSpotRepository.getWithRayGuid(spot.getRayGuid());
                                if (localSpot != null) {
                                    localSpot.setRecycled(true);
                                    localSpotRepository.save(localSpot, LocalSpotRepository.ActionInitiator.Mfd);
                                }
                            }

                            AppLogger.getDefault(LOGGER_TAG).debug("Sync MFD changed with Dorlenia App completed");

                            // Listening resumes here and again in doFinally on every exit path.
                            mfdDriver.startChangesListening();
                            emitter.onSuccess(spotsFromMfd);
                        }).subscribeOn(Schedulers.io());
                    }
                })

                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Only an authentication error turns sync off and posts the sticky
                        // authentication-failed event.
                        if (throwable instanceof MfdAuthenticationException) {
                            MfdDeviceManager.getInstance().setMfdSyncEnabled(false);
                            EventBus.getDefault().postSticky(MfdStatusEvent.getAuthenticationFailedEvent());
                        }
                    }
                })
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        // Runs after success, error or disposal, so listening always resumes and
                        // subscribers are told to reload spots.
                        mfdDriver.startChangesListening();
                        EventBus.getDefault().post(LocalSpotChangeEvent.getMultipleUpdateEvent());
                    }
                })
                .ignoreElement();
    }

    /**
     * Matches by guid: an existing spot is restored from recycled or deleted state and overwritten
     * with the waypoint's fields.
     */
    public void refreshLocalSpot(MfdWaypoint spot) {
        LocalSpot localSpot = localSpotRepository.getWithRayGuid(spot.getRayGuid());
        if (localSpot != null) {
            localSpot.setRecycled(false);
            localSpot.setDeleted(false);

            //update the spot
            Spot apiSpotModel = localSpot.getApiSpotModel();

            apiSpotModel.setMfdWaypoint(spot);
            apiSpotModel.setLatitude(spot.getLat());
            apiSpotModel.setLongitude(spot.getLng());
            apiSpotModel.setWaypointSymbol(spot.getSymbol(), AccountManager.PrivacyType.PRIVATE);
            apiSpotModel.setWaypointSymbol(spot.getPublicSymbol(), AccountManager.PrivacyType.PUBLIC);
            // An existing spot date is kept; only a missing one is filled. The waypoint stores
            // seconds, so 1,600,000,000 becomes 1,600,000,000,000 ms.
            if (apiSpotModel.getDate() == null) {
                if (spot.getDateCreated() != 0) {
                    apiSpotModel.setDate(new DateTime(spot.getDateCreated() * 1000));
                } else {
                    apiSpotModel.setDate(DateTime.now());
                }
            }
            // Any flag other than TYPE_PRIVATE makes the spot public.
            if (spot.getStatusFlag() == TYPE_PRIVATE) {
                apiSpotModel.setPrivacyType(AccountManager.PrivacyType.PRIVATE);
            } else {
                apiSpotModel.setPrivacyType(AccountManager.PrivacyType.PUBLIC);
            }

            apiSpotModel.setDescription(spot.getComment());
            apiSpotModel.setName(spot.getName());

            localSpotRepository.save(localSpot, LocalSpotRepository.ActionInitiator.Mfd);

        } else {
            //Create the spot
            Spot apiSpotModel = new Spot();
            apiSpotModel.setMfdWaypoint(spot);
            apiSpotModel.setLatitude(spot.getLat());
            apiSpotModel.setLongitude(spot.getLng());
            apiSpotModel.setWaypointSymbol(spot.getSymbol(), AccountManager.PrivacyType.PRIVATE);
            apiSpotModel.setWaypointSymbol(spot.getPublicSymbol(), AccountManager.PrivacyType.PUBLIC);
            if (spot.getDateCreated() == 0) {
                // A waypoint with no creation time gets a fixed start-of-day timestamp in seconds,
                // written back to the waypoint before the spot date is derived from it.
                long dateCreated = (long) Math.floor(DateTime.now().withYear(2000).withMonthOfYear(1).withDayOfMonth(1).withTimeAtStartOfDay().getMillis() / 1000);
                spot.setDateCreated(dateCreated);
            }
            apiSpotModel.setDate(new DateTime(spot.getDateCreated() * 1000));

            if (spot.getStatusFlag() == TYPE_PRIVATE) {
                apiSpotModel.setPrivacyType(AccountManager.PrivacyType.PRIVATE);
            } else {
                apiSpotModel.setPrivacyType(AccountManager.PrivacyType.PUBLIC);
            }

            apiSpotModel.setDescription(spot.getComment());
            apiSpotModel.setName(spot.getName());

            Spot.Owner owner = new Spot.Owner();
            // A spot created from the device is owned by the currently signed-in user.
            owner.setId(AuthenticationManager.getInstance().getCurrentSession().getCurrentUserId());
            apiSpotModel.setOwner(owner);

            LocalSpot newLocalSpot = new LocalSpot();
            newLocalSpot.setApiSpotModel(apiSpotModel);

            localSpotRepository.save(newLocalSpot, LocalSpotRepository.ActionInitiator.Mfd);
        }
    }

    /**
     * Copies the spot's fields into its waypoint and creates the waypoint when it is missing.
     */
    public void refreshMfdWaypoint(LocalSpot spot) throws MfdConnectionException {
        Spot apiSpotModel = spot.getApiSpotModel();
        MfdWaypoint mfdWaypoint = apiSpotModel.getMfdWaypoint();

        // Only a new waypoint gets a guid and creation time, so later refreshes keep the identity
        // already on the device.
        if (mfdWaypoint == null) {
            mfdWaypoint = new MfdWaypoint();
            apiSpotModel.setMfdWaypoint(mfdWaypoint);
            mfdWaypoint.setRayGuid(mfdDriver.generateMfdWaypointGuid());

            // The spot date must be non-null here. Milliseconds become whole seconds by integer
            // division, so 1,700,000,000,999 becomes 1,700,000,000.
            long dateCreated = (long) Math.floor(apiSpotModel.getDate().getMillis() / 1000);
            mfdWaypoint.setDateCreated(dateCreated);
        }
        mfdWaypoint.setName(apiSpotModel.getName());
        mfdWaypoint.setLat(apiSpotModel.getLatitude());
        mfdWaypoint.setLng(apiSpotModel.getLongitude());

        // A privacy type other than PRIVATE or PUBLIC leaves the previous status flag unchanged.
        if (apiSpotModel.getPrivacyType() == AccountManager.PrivacyType.PRIVATE) {
            mfdWaypoint.setStatusFlag(TYPE_PRIVATE);
        } else if (apiSpotModel.getPrivacyType() == AccountManager.PrivacyType.PUBLIC) {
            mfdWaypoint.setStatusFlag(TYPE_PUBLIC);
        }

        mfdWaypoint.setSymbol(apiSpotModel.getPrivateWaypointSymbol());
        mfdWaypoint.setPublicSymbol(apiSpotModel.getPublicWaypointSymbol());
        mfdWaypoint.setComment(apiSpotModel.getDescription());

        // The modification time comes from the local record's last update time, in whole seconds.
        long dateModified = (long) Math.floor(spot.getLastUpdateTime().getTime() / 1000);

        mfdWaypoint.setDateModified(dateModified);

        // Saved with the App initiator, unlike the device-driven saves, which use Mfd.
        localSpotRepository.save(spot, LocalSpotRepository.ActionInitiator.App);
    }
}
