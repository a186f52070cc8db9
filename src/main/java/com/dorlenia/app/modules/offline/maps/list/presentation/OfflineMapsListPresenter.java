/*
 * Drives the offline maps list: it checks premium status, reads every stored offline area, fetches
 * each area's data size and hands both to the view. It also carries out open, remove, extend and
 * retry actions on single areas. Results reach the view through getView() and navigation goes
 * through getRouter(). Both can throw unbound exceptions, and each call here catches them and
 * passes them to handleUnboundException. Download events arrive over the default EventBus only
 * between start() and stop(), and a finished-download event triggers a full reload. The database
 * subscription from loadOfflineMaps is kept in the inherited disposables composite, which resume()
 * recreates once it has been disposed.
 */
package com.dorlenia.app.modules.offline.maps.list.presentation;

import com.dorlenia.DorleniaApp;
import com.dorlenia.R;
import com.dorlenia.app.asyncbus.events.OfflineAreaDownloadEvent;
import com.dorlenia.app.asyncbus.events.OfflineMapDownloadProgressUpdateEvent;
import com.dorlenia.app.logger.AppLogger;
import com.dorlenia.app.modules.authentication.model.AuthenticationManager;
import com.dorlenia.app.modules.map.model.OfflineMapsManager;
import com.dorlenia.app.presentation.mvp.AbstractMvpPresenter;
import com.dorlenia.app.presentation.mvp.MvpView;
import com.dorlenia.app.presentation.mvp.RouterUnboundException;
import com.dorlenia.app.presentation.mvp.ViewUnboundException;
import com.dorlenia.app.services.offline.maps.OfflineMapsWorkManager;
import com.dorlenia.app.workflows.V2AnalyticsLogger;
import com.dorlenia.persistence.db.offline.OfflineArea;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class OfflineMapsListPresenter
        extends AbstractMvpPresenter<
        MvpOfflineMapsListViewContract.View,
        MvpOfflineMapsListViewContract.Router>
        implements
        MvpOfflineMapsListViewContract.Presenter {


    private OfflineMapsManager offlineMapsManager;

    /**
     * Fixed for the presenter's lifetime. The fragment reads it to pick top bar buttons and the
     * adapter mode, and processItemClicked uses it to choose between toggling and opening.
     */
    private final boolean multiSelectMode;


    /**
     * Each new presenter schedules the offline maps download work and sends the list-view
     * analytics event, so both happen once per construction, not per resume.
     */
    public OfflineMapsListPresenter(boolean multiSelectMode) {
        super();
        this.offlineMapsManager = new OfflineMapsManager();
        this.multiSelectMode = multiSelectMode;

        OfflineMapsWorkManager offlineMapsWorkManager = new OfflineMapsWorkManager();
        offlineMapsWorkManager.scheduleOfflineMapsDownload();


        V2AnalyticsLogger.getInstance().sendGAEvent(
                R.string.ga_event_category_offline, R.string.ga_event_action_offline_map,
                R.string.ga_event_label_offline_map_list
        );
    }

    @Override
    public void start() {
        super.start();

        // Must stay paired with the unregister in stop(); registering an already registered
        // subscriber makes EventBus throw.
        EventBus.getDefault().register(this);
    }

    @Override
    public void resume() {
        super.resume();

        // A disposed CompositeDisposable immediately disposes anything added to it, so without a
        // fresh one, later loads would be cancelled as soon as they were added.
        if (disposables.isDisposed()) {
            disposables = new CompositeDisposable();
        }
    }

    @Override
    public void stop() {
        super.stop();

        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus's default thread mode runs this on the posting thread, which is why the view posts
     * the row update to its main-thread handler.
     */
    @Subscribe
    public void onEvent(OfflineMapDownloadProgressUpdateEvent event) {
        try {
            getView().updateOfflineMapDownloadStatus(event.getOfflineArea());
        } catch (ViewUnboundException e) {
            handleUnboundException(e);
        }
    }


    /**
     * Any download event reloads the whole list rather than patching one row.
     */
    @Subscribe
    public void onMessage(OfflineAreaDownloadEvent event) {
        loadOfflineMaps();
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
        } catch (RouterUnboundException e) {
            handleUnboundException(e);
        }
    }


    @Override
    public void loadOfflineMaps() {

        // The premium check comes first, so non-premium users never reach the database and see
        // only the upgrade layout.
        if (!AuthenticationManager.getInstance()
                .getCurrentSession()
                .isUserPremium()) {
            //Show not premium layout
            try {
                getView().showNonPremiumUserState();
            } catch (ViewUnboundException e) {
                handleUnboundException(e);
            }

            return;
        }

        // The DAO read is subscribed on the io scheduler and observed on the Android main thread,
        // so the success and error handlers below run on the main thread.
        Disposable d =
                DorleniaApp.getDatabase()
                        .getOfflineAreaDao()
                        .listAllAreas()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                (areas) -> {
                                    // An empty list shows the no-maps state and skips the zip
                                    // below, so zip always gets at least one source.
                                    if (areas.size() == 0) {
                                        try {
                                            getView().showNoMapsState();
                                        } catch (ViewUnboundException e) {
                                            handleUnboundException(e);
                                        }
                                    } else {
                                        // One size Single per area, added in the same order as
                                        // areas.
                                        List<Single<Long>> dataSizeSingles = new ArrayList<>(areas.size());
                                        for (OfflineArea area : areas) {
                                            Single<Long> dataSizeSingle = offlineMapsManager.getOfflineAreaDataSize(area);
                                            dataSizeSingles.add(dataSizeSingle);
                                        }

                                        // zip waits for every size and passes them in source
                                        // order, so objects[i] belongs to areas.get(i). For
                                        // example, areas with ids 7 and 9 and sizes 100 and 250
                                        // give the map {7=100, 9=250}. A failure of any single
                                        // size fails the whole zip.
                                        Single<Map<Long, Long>> sizesMapSingle = Single.zip(dataSizeSingles, new Function<Object[], Map<Long, Long>>() {
                                            @Override
                                            public Map<Long, Long> apply(Object[] objects) {
                                                Map<Long, Long> sizesMap = new HashMap<>();
                                                for (int i=0 ;i<objects.length; i++) {
                                                    Long area = (Long) objects[i];
                                                    sizesMap.put(areas.get(i).getId(), area);
                                                }
                                                return sizesMap;
                                            }
                                        });

                                        // The size lookups go through subscribeIO, and their
                                        // disposable is not added to disposables.
                                        subscribeIO(sizesMapSingle, new SingleObserver<Map<Long, Long>>() {
                                            @Override
                                            public void onSubscribe(Disposable d) {

                                            }

                                            @Override
                                            public void onSuccess(Map<Long, Long> sizesMap) {
                                                try {
                                                    // The view gets the same area list that was read
                                                    // from the database, together with sizes keyed by
                                                    // area id.
                                                    getView().showMaps(areas, sizesMap);
                                                } catch (ViewUnboundException e) {
                                                    handleUnboundException(e);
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
                                },
                                throwable -> {
                                    //Show error alert
                                    AppLogger.getDefault().error(throwable);
                                    // Errors from the database read surface as a message with the
                                    // exception's text; the view keeps its previous state.
                                    try {
                                        getView().showMessage(throwable.getMessage(), MvpView.MESSAGE_SEVERITY_ERROR);
                                    } catch (ViewUnboundException e) {
                                        handleUnboundException(e);
                                    }
                                }
                        );

        // Only the database read is tracked here, so disposing the composite cancels a load still
        // in flight.
        disposables.add(d);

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
    public boolean isMultiSelectMode() {
        return multiSelectMode;
    }

    @Override
    public void processItemClicked(OfflineArea tag) {
        // In multi-select mode a tap only toggles the row's mark and never opens a map.
        if (multiSelectMode) {
            try {
                getView().toggleItem(tag);
            } catch (ViewUnboundException e) {
                handleUnboundException(e);
            }
        } else {
            // A row not shown as completed is re-read by id from the database. The map opens only
            // if the stored status is now COMPLETED; otherwise the tap does nothing.
            if (tag.getStatus() != OfflineArea.LoadStatus.COMPLETED) {
                subscribeBackground(
                        Single.create((emitter) -> {
                            emitter.onSuccess(
                                    DorleniaApp.getDatabase()
                                            .getOfflineAreaDao()
                                            .getArea(tag.getId())
                            );
                        }),
                        new SingleObserver<OfflineArea>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onSuccess(OfflineArea area) {
                                if (area.getStatus() == OfflineArea.LoadStatus.COMPLETED) {
                                    // Opens with the clicked object, not the freshly read one;
                                    // only the status is taken from the database.
                                    openMap(tag);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                            }
                        }
                );
            } else {
                openMap(tag);
            }
        }
    }

    @Override
    public void proceedToEditScreen() {
        try {
            getRouter().routeEditPage();
        } catch (RouterUnboundException e) {
            handleUnboundException(e);
        }
    }

    @Override
    public void removeMarkedItems(List<OfflineArea> areas) {
        // One deletion Single per marked area; none run until the zip below is subscribed.
        List<Single<OfflineArea>> removeOperationSingles = new ArrayList<>();
        for (OfflineArea area : areas) {
            removeOperationSingles.add(offlineMapsManager.deleteOfflineArea(area));
        }
        // With nothing marked, no work is started and the view is left unchanged.
        if (removeOperationSingles.size() > 0) {
            // zip finishes only when every deletion succeeds. Its list of deleted areas is not
            // used by onSuccess, because the view removes whatever rows it has marked.
            subscribeIO(Single.zip(removeOperationSingles, new Function<Object[], List<OfflineArea>>() {
                @Override
                public List<OfflineArea> apply(Object[] objects) {
                    List<OfflineArea> areas = new ArrayList<>();
                    for (int i = 0; i < objects.length; i++) {
                        OfflineArea removedArea = (OfflineArea) objects[i];
                        areas.add(removedArea);
                    }
                    return areas;
                }
            }), new SingleObserver<List<OfflineArea>>() {
                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onSuccess(List<OfflineArea> removedAreas) {
                    try {
                        getView().removeMarkedItems();
                    } catch (ViewUnboundException e) {
                        handleUnboundException(e);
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
                    // After a failure the list is reloaded, so rows for areas that were deleted
                    // before the error disappear while the rest stay.
                    loadOfflineMaps();
                }
            });
        }
    }

    @Override
    public void openMap(OfflineArea area) {

        // The analytics event is sent before routing, even when the router turns out to be
        // unbound.
        V2AnalyticsLogger.getInstance().sendGAEvent(
                R.string.ga_event_category_offline, R.string.ga_event_action_offline_map,
                R.string.ga_event_label_offline_map_view
        );

        try {
            getRouter().routeOpenMap(area);
        } catch (RouterUnboundException e) {
            handleUnboundException(e);
        }
    }

    @Override
    public void removeMap(OfflineArea offlineArea) {

        // The analytics event is sent before the deletion is attempted, so it counts requests, not
        // successful removals.
        V2AnalyticsLogger.getInstance().sendGAEvent(
                R.string.ga_event_category_offline, R.string.ga_event_action_offline_map,
                R.string.ga_event_label_offline_map_remove
        );

        subscribeIO(
                offlineMapsManager.deleteOfflineArea(offlineArea),
                new SingleObserver<OfflineArea>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(OfflineArea area) {
                        //Update ui
                        try {
                            // The row is removed using the area passed in, not the one returned by
                            // the deletion.
                            getView().removeMap(offlineArea);
                            getView().showMessage("Map successfully removed", MvpView.MESSAGE_SEVERITY_ERROR);
                        } catch (ViewUnboundException e) {
                            handleUnboundException(e);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        //Show error alert
                        AppLogger.getDefault().error(e);
                        try {
                            getView().showMessage(e.getMessage(), MvpView.MESSAGE_SEVERITY_ERROR);
                        } catch (ViewUnboundException ex) {
                            handleUnboundException(ex);
                        }
                    }
                }
        );
    }

    @Override
    public void extendMap(OfflineArea offlineArea) {
        V2AnalyticsLogger.getInstance().sendGAEvent(
                R.string.ga_event_category_offline, R.string.ga_event_action_offline_map,
                R.string.ga_event_label_offline_map_extend
        );

        // The deletion date is counted from the area's update time, not from now. If that time is
        // day D, the manager gets D+30 as the new deletion date and D+27 as the second date.
        Date newDeletionDate = getShiftedDate(offlineArea.getUpdateDateTime(), 30);
        Single<Long> extendMapSingle = offlineMapsManager.extendOfflineArea(offlineArea.getId(),
                newDeletionDate, getShiftedDate(newDeletionDate, -3));



        subscribeIO(
                extendMapSingle,
                new SingleObserver<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(Long id) {
                        try {
                            // The view redraws the row whose id the extend call returned; ids not
                            // in the list are ignored by the view.
                            getView().mapStatusUpdated(id);
                        } catch (ViewUnboundException e) {
                            handleUnboundException(e);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        //Show alert
                        AppLogger.getDefault().error(e);
                        try {
                            getView().showMessage(e.getMessage(), MvpView.MESSAGE_SEVERITY_ERROR);
                        } catch (ViewUnboundException ex) {
                            handleUnboundException(ex);
                        }
                    }
                }
        );
    }

    /**
     * Calendar.add with DATE rolls over month and year boundaries, and a negative offset moves the
     * date back. The calculation uses the default time zone and locale calendar.
     */
    private Date getShiftedDate(Date date, int daysOffset) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DATE, daysOffset);
        return calendar.getTime();
    }

    @Override
    public void retryMap(OfflineArea offlineArea) {
        //Update layout as downloading,
        Single<OfflineArea> infoUpdateSingle = offlineMapsManager.retryArea(offlineArea, OfflineArea.LoadStatus.PENDING);

        subscribeIO(
                infoUpdateSingle,
                new SingleObserver<OfflineArea>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(OfflineArea area) {
                        //Update layout
                        try {
                            // Only the status of this row is redrawn, by id; the list itself is
                            // not reloaded.
                            getView().mapStatusUpdated(area.getId());
                        } catch (ViewUnboundException e) {
                            handleUnboundException(e);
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
                }
        );
    }
}
