/*
 * Supplies the Paging library with activity posts for one entity and source. Pages are keyed by
 * timestamp, so each page asks for posts before the oldest one already loaded. Each load reports
 * LOADING and then DONE or ERROR through a LiveData the UI can observe, and a failed load is kept
 * as a Completable that retry runs again. Subscriptions are added to the CompositeDisposable
 * supplied by the owner, who controls when they are disposed.
 */
package com.dorlenia.app.modules.activitystream.model;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.paging.PageKeyedDataSource;

import com.dorlenia.api.ApiException;
import com.dorlenia.app.DataSourceState;
import com.dorlenia.app.modules.activitystream.model.api.ActivityStreamRestService;
import com.dorlenia.app.workflows.DateTimeUtils;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

import org.joda.time.DateTime;

public class ActivityStreamDataSource extends PageKeyedDataSource<DateTime, ActivityPost> {
    private CompositeDisposable _compositeDisposable;
    private ActivityStreamRestService.ActivityStreamApi _activityStreamRestService;
    /**
     * postValue is used throughout because the load callbacks can run off the main thread.
     */
    private MutableLiveData<DataSourceState> _state = new MutableLiveData<>();
    private Completable _retryCompletable;

    private String _entityId;
    private int _source;

    public ActivityStreamDataSource(String entityId, int source, CompositeDisposable compositeDisposable) {
        _entityId = entityId;
        _source = source;
        _compositeDisposable = compositeDisposable;
        _activityStreamRestService = ActivityStreamRestService.getInstance().getActivityStreamAPI();
    }

    @Override
    public void loadInitial(@NonNull LoadInitialParams<DateTime> params, @NonNull LoadInitialCallback<DateTime, ActivityPost> callback) {
        _state.postValue(DataSourceState.LOADING);

        // Start of tomorrow, so the first page includes everything posted up to the end of today.
        final DateTime initialLoadTimestamp = DateTime.now().withTimeAtStartOfDay().plusDays(1);

        _compositeDisposable.add(_activityStreamRestService.listActivityStream(_entityId, _source, DateTimeUtils.ISO_DATE_TIME_FORMATTER.print(initialLoadTimestamp))
                .flatMap(response -> {
                    if (response.success) {
                        return Single.just(response.result);
                    } else {
                        return Single.error(new ApiException(response.message));
                    }
                })
                .subscribe(activityPostList -> {
                    // The next key is the oldest datePosted in the page. For posts at 14:00 and
                    // 09:30 today, the key becomes 09:30. An empty page leaves it at the initial
                    // timestamp.
                    DateTime loadAfterTimestamp = initialLoadTimestamp;
                    for (ActivityPost activityPost : activityPostList) {
                        if (activityPost.getDatePosted().isBefore(loadAfterTimestamp)) {
                            loadAfterTimestamp = activityPost.getDatePosted();
                        }
                    }
                    _state.postValue(DataSourceState.DONE);
                    // A null previous key tells the Paging library there is nothing to load before
                    // the first page.
                    callback.onResult(activityPostList, null, loadAfterTimestamp);
                }, throwable -> {
                    _state.postValue(DataSourceState.ERROR);
                    // The failed call is stored with its original params and callback, so retry
                    // can run it again.
                    setRetry(() -> loadInitial(params, callback));
                }));
    }

    @Override
    public void loadAfter(@NonNull LoadParams<DateTime> params, @NonNull LoadCallback<DateTime, ActivityPost> callback) {
        _state.postValue(DataSourceState.LOADING);
        _compositeDisposable.add(_activityStreamRestService.listActivityStream(_entityId, _source, DateTimeUtils.ISO_DATE_TIME_FORMATTER.print(params.key))
                .flatMap(response -> {
                    if (response.success) {
                        return Single.just(response.result);
                    } else {
                        return Single.error(new ApiException(response.message));
                    }
                })
                .subscribe(activityPostList -> {
                    // Same oldest-timestamp rule as the initial load. An empty page returns the
                    // incoming key unchanged.
                    DateTime loadAfterTimestamp = params.key;
                    for (ActivityPost activityPost : activityPostList) {
                        if (activityPost.getDatePosted().isBefore(loadAfterTimestamp)) {
                            loadAfterTimestamp = activityPost.getDatePosted();
                        }
                    }
                    _state.postValue(DataSourceState.DONE);
                    callback.onResult(activityPostList, loadAfterTimestamp);
                }, throwable -> {
                    _state.postValue(DataSourceState.ERROR);
                    setRetry(() -> loadAfter(params, callback));
                }));
    }

    @Override
    public void loadBefore(@NonNull LoadParams<DateTime> params, @NonNull LoadCallback<DateTime, ActivityPost> callback) {
        _state.postValue(DataSourceState.ERROR);
        setRetry(() -> loadAfter(params, callback));
    }

    /**
     * Does nothing until a load has failed. The stored action runs on the IO scheduler and is
     * observed on the main thread, and its disposable joins the shared CompositeDisposable.
     */
    public void retry() {
        if (_retryCompletable != null) {
            _compositeDisposable.add(_retryCompletable
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe());
        }
    }

    public LiveData<DataSourceState> getState() {
        return _state;
    }

    private void setRetry(Action action) {
        _retryCompletable = action == null ? null : Completable.fromAction(action);
    }
}
