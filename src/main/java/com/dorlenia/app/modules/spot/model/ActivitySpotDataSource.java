/*
 * Feeds a paged list of spot posts keyed by date. loadInitial asks for posts before tomorrow, and
 * the key for each next page is the oldest post date in the page, so loadAfter asks for ever older
 * posts; an empty page gives a null key, which ends paging. loadBefore loads nothing, so paging
 * only goes toward older posts. Each load posts LOADING, then DONE or ERROR, to the state
 * LiveData, and a failed load is stored so retry can run it again.
 */
package com.dorlenia.app.modules.spot.model;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.paging.PageKeyedDataSource;

import com.dorlenia.app.DataSourceState;
import com.dorlenia.app.modules.activitystream.model.ActivityManager;
import com.dorlenia.app.modules.activitystream.model.ActivityPost;
import com.dorlenia.app.modules.spot.presentation.list.SpotListItemViewModel;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

/**
 * Pages the spots of a user's or a waterway's activity stream, newest first. Each page is asked
 * for posts before the oldest post date seen so far.
 */
public class ActivitySpotDataSource extends PageKeyedDataSource<DateTime, SpotListItemViewModel> {

    private final ActivityManager activityManager = new ActivityManager();
    private final String userId;
    private final String waterwayId;
    /**
     * Supplied by the caller; every load and retry subscription is added to it, so disposing it
     * stops them all.
     */
    private final CompositeDisposable compositeDisposable;
    private final MutableLiveData<DataSourceState> state = new MutableLiveData<>();
    /**
     * Null until a load fails; each failure replaces it with that load.
     */
    private Completable retryCompletable;

    /**
     * A waterway id takes precedence over the user id.
     */
    ActivitySpotDataSource(String userId, String waterwayId, CompositeDisposable compositeDisposable) {
        this.userId = userId;
        this.waterwayId = waterwayId;
        this.compositeDisposable = compositeDisposable;
    }

    private Single<List<ActivityPost>> listSpots(DateTime before) {
        return waterwayId != null ?
                activityManager.listWaterwaySpotsActivity(waterwayId, before) :
                activityManager.listUserSpotsActivity(userId, before);
    }

    /**
     * The result starts at start and only moves earlier, so it is never after start: posts at
     * 10:00 and 08:00 with start 12:00 give 08:00.
     */
    private static DateTime oldestDate(List<ActivityPost> posts, DateTime start) {
        DateTime oldest = start;
        for (ActivityPost post : posts) {
            if (post.getDatePosted().isBefore(oldest)) {
                oldest = post.getDatePosted();
            }
        }
        return oldest;
    }

    private static List<SpotListItemViewModel> toViewModels(List<ActivityPost> posts) {
        List<SpotListItemViewModel> spots = new ArrayList<>(posts.size());
        for (ActivityPost post : posts) {
            spots.add(SpotListItemViewModel.from(post));
        }
        return spots;
    }

    @Override
    public void loadInitial(@NonNull LoadInitialParams<DateTime> params, @NonNull LoadInitialCallback<DateTime, SpotListItemViewModel> callback) {
        // postValue may be called from any thread, as the paging loads and these subscriptions
        // need.
        state.postValue(DataSourceState.LOADING);
        // One day ahead of now, so the first page is not cut off at the present instant.
        DateTime start = DateTime.now().plusDays(1);
        compositeDisposable.add(listSpots(start).subscribe(posts -> {
            state.postValue(DataSourceState.DONE);
            // There is nothing before the first page, so the previous key is null; the next key is
            // the oldest date seen, or null to stop when no posts came.
            callback.onResult(toViewModels(posts), null, posts.isEmpty() ? null : oldestDate(posts, start));
        }, throwable -> {
            state.postValue(DataSourceState.ERROR);
            // The retry reruns the same load with the same params and callback, so its result
            // reaches the same page request.
            setRetry(() -> loadInitial(params, callback));
        }));
    }

    @Override
    public void loadAfter(@NonNull LoadParams<DateTime> params, @NonNull LoadCallback<DateTime, SpotListItemViewModel> callback) {
        state.postValue(DataSourceState.LOADING);
        // params.key is the oldest date of the previous page, so this page holds only older posts
        // and the date passed to oldestDate bounds the new key.
        compositeDisposable.add(listSpots(params.key).subscribe(posts -> {
            state.postValue(DataSourceState.DONE);
            callback.onResult(toViewModels(posts), posts.isEmpty() ? null : oldestDate(posts, params.key));
        }, throwable -> {
            state.postValue(DataSourceState.ERROR);
            setRetry(() -> loadAfter(params, callback));
        }));
    }

    @Override
    public void loadBefore(@NonNull LoadParams<DateTime> params, @NonNull LoadCallback<DateTime, SpotListItemViewModel> callback) {
    }

    /**
     * Runs the load that failed last again; nothing happens before a load has failed.
     */
    public void retry() {
        // Before any failure there is nothing to rerun, so the call does nothing.
        if (retryCompletable != null) {
            // The stored load starts on the io scheduler and its completion is observed on the
            // main thread.
            compositeDisposable.add(retryCompletable
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe());
        }
    }

    public LiveData<DataSourceState> getState() {
        return state;
    }

    private void setRetry(Action action) {
        // fromAction runs the action once per subscription, so each retry call runs the stored
        // load again.
        retryCompletable = action == null ? null : Completable.fromAction(action);
    }
}
