/*
 * Drives the offline-maps list screen: on each resume it either shows the non-premium state or
 * loads every stored offline region into descriptors for the view. Between start and stop it
 * listens on the default EventBus for download progress and forwards each update to the view. User
 * actions either route elsewhere through the router or run deletes and marker renewals through the
 * base class's subscribeIO helper, then update the view from the observer callbacks. A missing
 * view or router at callback time is handed to handleUnboundException instead of propagating.
 */
package com.dorlenia.app.modules.offline.maps.presentation.list;

import com.dorlenia.DorleniaApp;
import com.dorlenia.R;
import com.dorlenia.app.asyncbus.events.OfflineMapDownloadEvent;
import com.dorlenia.app.logger.AppLogger;
import com.dorlenia.app.modules.authentication.model.AuthenticationManager;
import com.dorlenia.app.modules.offline.maps.model.MapBoxOfflineMapsManager;
import com.dorlenia.app.modules.offline.maps.model.OfflineRegionExtension;
import com.dorlenia.app.presentation.mvp.AbstractMvpPresenter;
import com.dorlenia.app.presentation.mvp.MvpView;
import com.dorlenia.app.presentation.mvp.RouterUnboundException;
import com.dorlenia.app.presentation.mvp.ViewUnboundException;
import com.dorlenia.app.services.offline.maps.OfflineMapsWorkManager;
import com.dorlenia.app.workflows.V2AnalyticsLogger;
import com.mapbox.mapboxsdk.offline.OfflineRegion;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.joda.time.DateTime;

public class OfflineMapsListPresenter extends AbstractMvpPresenter<MvpOfflineMapsListViewContract.View, MvpOfflineMapsListViewContract.Router>
        implements MvpOfflineMapsListViewContract.Presenter {

    /**
     * Shared manager built from the app-wide MapBox manager; every region query, delete, snapshot
     * lookup and marker renewal in this presenter goes through it.
     */
    private MapBoxOfflineMapsManager offlineMapsManager = MapBoxOfflineMapsManager.getInstance(DorleniaApp.getMapBoxManager());

    public OfflineMapsListPresenter(boolean isMultiSelectMode) {
        V2AnalyticsLogger.getInstance().sendGAEvent(R.string.ga_event_category_offline, R.string.ga_event_action_offline_map, R.string.ga_event_label_offline_map_list);
    }

    //----------------------- START LIFE CYCLE METHODS RELATED METHODS ---------------------------
    @Override
    public void start() {
        super.start();
        // Registering here and unregistering in stop means progress events only reach this
        // presenter while it is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void resume() {
        super.resume();
        // Reloading on every resume lets the list pick up regions added or removed while the
        // screen was hidden, and rechecks the premium flag each time.
        loadOfflineMaps();
    }

    @Override
    public void stop() {
        super.stop();
        EventBus.getDefault().unregister(this);
    }

    //-------------------- END LIFE CYCLE METHODS RELATED METHODS ---------------------------
    @Subscribe
    public void onMessage(OfflineMapDownloadEvent event) {

        try {
            // A new descriptor is built for each event, but descriptor equality is by region UUID,
            // so it compares equal to the listed item for the same region.
            getView().updateOfflineMapStatus(OfflineRegionDescriptor.from(event.getOfflineRegion(), event.getPercentage()));
        } catch (ViewUnboundException e) {
            handleUnboundException(e);
        }
    }


    @Override
    public File getPreviewSnapshotsFile(OfflineRegionDescriptor area) {
        return offlineMapsManager.getSnapshotFile(area.getOfflineRegion());
    }

    @Override
    public void downloadMap() {
        try {
            getRouter().routeMapDownload();
        } catch (RouterUnboundException e) {
            handleUnboundException(e);
        }
    }

    @Override
    public void getPremium() {
        try {
            getRouter().routeGetPremium();
        } catch (RouterUnboundException ex) {
            handleUnboundException(ex);
        }
    }


    private void loadOfflineMaps() {
        // Non-premium users never reach the manager query; the view gets only the non-premium
        // state and the method returns.
        if (!AuthenticationManager.getInstance().getCurrentSession().isUserPremium()) {
            try {
                getView().showNonPremiumUserState();
            } catch (ViewUnboundException e) {
                handleUnboundException(e);
            }
            return;
        }
        // Each region is wrapped as a descriptor with percentage 0, and toList gathers them into
        // one list, so the observer gets a single callback for the whole set.
        this.subscribeIO(offlineMapsManager.listOfflineMaps().map(region -> OfflineRegionDescriptor.from(region)).toList(),
                new SingleObserver<List<OfflineRegionDescriptor>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(List<OfflineRegionDescriptor> offlineRegions) {

                        // An empty result switches the view to its no-maps state rather than
                        // showing an empty list.
                        if (offlineRegions.size() == 0) {
                            try {
                                getView().showNoMapsState();
                            } catch (ViewUnboundException e) {
                                handleUnboundException(e);
                            }
                        } else {
                            try {
                                getView().showMaps(offlineRegions);
                            } catch (ViewUnboundException e) {
                                handleUnboundException(e);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The error is logged and its message shown; the view keeps whatever it
                        // showed before.
                        AppLogger.getDefault().error(e);
                        try {
                            getView().showMessage(e.getMessage(), MvpView.MESSAGE_SEVERITY_ERROR);
                        } catch (ViewUnboundException viewException) {
                            handleUnboundException(viewException);
                        }
                    }
                });
    }

    @Override
    public void back() {
        try {
            getRouter().routeBack();
        } catch (RouterUnboundException e) {
            handleUnboundException(e);
        }
    }

    @Override
    public void removeMaps(List<OfflineRegionDescriptor> markedAreas) {
        // One delete Completable is collected per marked area, in the order the list gives them.
        List<Completable> maps = new ArrayList<Completable>();
        for (OfflineRegionDescriptor descriptor : markedAreas) {
            maps.add(offlineMapsManager.deleteOfflineMap(descriptor.getOfflineRegion()));
        }

        // An empty selection subscribes nothing, so neither callback runs and the view is left
        // unchanged.
        if (maps.size() > 0) {
            // concat runs the deletes one after another and stops at the first failure. Marked
            // items leave the view only if every delete succeeded; after a failure the list is
            // loaded again, since the earlier regions may be gone.
            subscribeIO(Completable.concat(maps), new CompletableObserver() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onComplete() {

                    try {
                        getView().removeMarkedItems();
                    } catch (ViewUnboundException ex) {
                        handleUnboundException(ex);
                    }

                }

                @Override
                public void onError(Throwable t) {
                    AppLogger.getDefault().error(t);
                    try {
                        getView().showMessage(t.getMessage(), MvpView.MESSAGE_SEVERITY_ERROR);
                    } catch (ViewUnboundException e) {
                        handleUnboundException(e);
                    }
                    // Reloading here rebuilds the list from the manager, so regions already
                    // deleted before the failure disappear from the view.
                    loadOfflineMaps();
                }
            });

        }


    }

    @Override
    public void openMap(OfflineRegionDescriptor area) {
        V2AnalyticsLogger.getInstance().sendGAEvent(R.string.ga_event_category_offline, R.string.ga_event_action_offline_map, R.string.ga_event_label_offline_map_view);
        try {
            getRouter().routeOpenMap(area.getOfflineRegion());
        } catch (RouterUnboundException e) {
            handleUnboundException(e);
        }
    }

    @Override
    public void removeMap(OfflineRegionDescriptor area) {
        // The analytics event is sent before the delete is subscribed, so it is recorded whether
        // or not the delete succeeds.
        V2AnalyticsLogger.getInstance().sendGAEvent(R.string.ga_event_category_offline, R.string.ga_event_action_offline_map, R.string.ga_event_label_offline_map_remove);
        this.subscribeIO(offlineMapsManager.deleteOfflineMap(area.getOfflineRegion()), new CompletableObserver() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onComplete() {
                try {
                    // The view is handed the same descriptor the user picked; it can match its
                    // item by region UUID.
                    getView().removeMap(area);
                    getView().showMessage("Map successfully removed", MvpView.MESSAGE_SEVERITY_ERROR);

                } catch (ViewUnboundException e) {
                    handleUnboundException(e);
                }
            }

            @Override
            public void onError(Throwable t) {
                AppLogger.getDefault().error(t);
                try {
                    getView().showMessage(t.getMessage(), MvpView.MESSAGE_SEVERITY_ERROR);
                } catch (ViewUnboundException ex) {
                    handleUnboundException(ex);
                }
            }
        });
    }

    @Override
    public void extendMap(OfflineRegionDescriptor area) {

        V2AnalyticsLogger.getInstance().sendGAEvent(R.string.ga_event_category_offline, R.string.ga_event_action_offline_map, R.string.ga_event_label_offline_map_extend);
        // renewMapMarker wraps the manager's throwing call in a Single; only success or failure
        // matters, not the emitted string.
        this.subscribeIO(renewMapMarker(area.getOfflineRegion()), new SingleObserver<String>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onSuccess(String s) {

                // The new update time is written onto the region itself, so passing the same
                // descriptor back lets the view read it through getUpdateDateTime.
                OfflineRegionExtension.setUpdateDate(area.getOfflineRegion(), DateTime.now());
                try {
                    getView().updateOfflineMapStatus(area);
                } catch (ViewUnboundException ex) {
                    handleUnboundException(ex);
                }


            }

            @Override
            public void onError(Throwable e) {
                AppLogger.getDefault().error(e);
                try {
                    getView().showMessage(e.getMessage(), MvpView.MESSAGE_SEVERITY_ERROR);
                } catch (ViewUnboundException ex) {
                    handleUnboundException(ex);
                }
            }

        });
    }

    @Override
    public void retryMap(OfflineRegionDescriptor area) {
        // Retrying schedules the general offline-maps download work rather than acting on the
        // given area directly.
        OfflineMapsWorkManager.scheduleOfflineMapsDownload();
    }

    /**
     * The manager call runs each time the Single is subscribed, and an IOException from it becomes
     * onError; the empty string carries no data.
     */
    private Single<String> renewMapMarker(OfflineRegion offlineRegion) {

        return Single.create((SingleEmitter<String> emitter) -> {

            try {
                offlineMapsManager.renewMapMarker(offlineRegion);
            } catch (IOException e) {
                e.printStackTrace();
                emitter.onError(e);
                return;
            }
            emitter.onSuccess("");
        });
    }


}
