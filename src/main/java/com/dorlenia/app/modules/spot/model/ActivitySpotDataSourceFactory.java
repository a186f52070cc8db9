/*
 * Builds paged sources of spot list rows keyed by date-time, for one user's spots or one
 * waterway's, and posts every source it builds to activitySpotDataSourceLiveData so observers can
 * reach the current one. Each constructor sets one of userId and waterwayId and leaves the other
 * null.
 */
package com.dorlenia.app.modules.spot.model;

import androidx.lifecycle.MutableLiveData;
import androidx.paging.DataSource;

import com.dorlenia.app.modules.spot.presentation.list.SpotListItemViewModel;
import com.dorlenia.app.modules.waterway.model.api.WaterwayDetails;

import io.reactivex.disposables.CompositeDisposable;

import org.joda.time.DateTime;

/**
 * Makes the data sources of a user's or a waterway's spots and publishes the current one.
 */
public class ActivitySpotDataSourceFactory extends DataSource.Factory<DateTime, SpotListItemViewModel> {

    /**
     * Filled with postValue, which, unlike setValue, may be called off the main thread; several
     * posts made before the main thread runs deliver only the last one.
     */
    public final MutableLiveData<ActivitySpotDataSource> activitySpotDataSourceLiveData = new MutableLiveData<>();
    private final String userId;
    private final String waterwayId;
    private final CompositeDisposable compositeDisposable;

    public ActivitySpotDataSourceFactory(String userId, CompositeDisposable compositeDisposable) {
        this.userId = userId;
        this.waterwayId = null;
        this.compositeDisposable = compositeDisposable;
    }

    public ActivitySpotDataSourceFactory(WaterwayDetails waterwayDetails, CompositeDisposable compositeDisposable) {
        this.userId = null;
        this.waterwayId = waterwayDetails.getId();
        this.compositeDisposable = compositeDisposable;
    }

    @Override
    public DataSource<DateTime, SpotListItemViewModel> create() {
        // Paging calls create() again after a source is invalidated, so each call makes a new
        // source.
        ActivitySpotDataSource dataSource = new ActivitySpotDataSource(userId, waterwayId, compositeDisposable);
        activitySpotDataSourceLiveData.postValue(dataSource);
        return dataSource;
    }
}
