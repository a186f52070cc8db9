/*
 * Presents a paged list of spots built from activity posts, either for one user or for one
 * waterway depending on the constructor used. Both list accessors page through the same
 * ActivitySpotDataSourceFactory with a page size of 20, and that factory is given the presenter's
 * CompositeDisposable. Loading state and retry go through the factory's
 * activitySpotDataSourceLiveData, so they act on whichever data source it last published. Opening
 * a spot loads its details through _spotManager and routes to the details screen, and reloading
 * one row refetches its activity post.
 */
package com.dorlenia.app.modules.spot.presentation.list;

import androidx.annotation.NonNull;
import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;
import androidx.paging.RxPagedListBuilder;

import com.dorlenia.app.DataSourceState;
import com.dorlenia.app.modules.activitystream.model.ActivityManager;
import com.dorlenia.app.modules.activitystream.model.ActivityPost;
import com.dorlenia.app.modules.spot.model.ActivitySpotDataSource;
import com.dorlenia.app.modules.spot.model.ActivitySpotDataSourceFactory;
import com.dorlenia.app.modules.spot.model.api.Spot;
import com.dorlenia.app.modules.waterway.model.api.WaterwayDetails;
import com.dorlenia.app.presentation.mvp.MvpView;
import com.dorlenia.app.presentation.mvp.RouterUnboundException;
import com.dorlenia.app.presentation.mvp.ViewUnboundException;
import com.dorlenia.app.workflows.V2AnalyticsLogger;
import com.dorlenia.persistence.db.MarkerLocalType;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class ActivitySpotListPresenter extends SpotListPresenter {
	/**
	 * Handed to the data source factory in both constructors, so the factory and the presenter
	 * share one disposable container.
	 */
	private CompositeDisposable _compositeDisposable = new CompositeDisposable();
	private ActivityManager _activityManager = new ActivityManager();
	private ActivitySpotDataSourceFactory _activitySpotDataSourceFactory;

	/**
	 * Only reachable through this() from the two constructors below, so each presenter logs the
	 * screen view once and always ends up with a factory.
	 */
	private ActivitySpotListPresenter() {
		V2AnalyticsLogger.getInstance().sendGAScreenView("Spot List");
	}

	ActivitySpotListPresenter(String userId) {
		this();
		_activitySpotDataSourceFactory = new ActivitySpotDataSourceFactory(userId, _compositeDisposable);
	}

	ActivitySpotListPresenter(WaterwayDetails waterwayDetails) {
		this();
		_activitySpotDataSourceFactory = new ActivitySpotDataSourceFactory(waterwayDetails, _compositeDisposable);
	}

	@Override
	public boolean isCurrentUserSpots() {
		return false;
	}

	@Override
	public LiveData<PagedList<SpotListItemViewModel>> getListLiveData() {
		// Each call builds a new LivePagedListBuilder, so every caller gets a separate LiveData
		// over the same factory.
		return new LivePagedListBuilder(_activitySpotDataSourceFactory, 20).build();
	}

	@Override
	protected void reloadDataSource(String filter) {

	}

	@Override
	public Flowable<PagedList<SpotListItemViewModel>> getList() {
		return new RxPagedListBuilder(_activitySpotDataSourceFactory, 20)
				.buildFlowable(BackpressureStrategy.LATEST);
	}

	@Override
	public void retry() {
		// Precondition: the factory must already have published a data source, since getValue() is
		// null before that and the call would then throw.
		_activitySpotDataSourceFactory.activitySpotDataSourceLiveData.getValue().retry();
	}

	@NonNull
	@Override
	public LiveData<DataSourceState> getState() {
		// switchMap moves to the state LiveData of each new data source the factory publishes, so
		// state observers follow invalidations without registering again.
		return Transformations.switchMap(_activitySpotDataSourceFactory.activitySpotDataSourceLiveData,
				new Function<ActivitySpotDataSource, LiveData<DataSourceState>>() {
					@Override
					public LiveData<DataSourceState> apply(ActivitySpotDataSource input) {
						return input.getState();
					}
				});
	}

	@Override
	public void showSpotDetails(SpotListItemViewModel spotModel) {
		SingleObserver<Spot> observer = new SingleObserver<Spot>() {

			@Override
			public void onSubscribe(Disposable d) {

			}

			@Override
			public void onSuccess(Spot spot) {
				try {
					// Set before routing so the callback holds the model of the row that was
					// tapped.
					refreshPostActivityCallback = new RefreshPostActivityCallback(spotModel);
					getRouter().routeSpotDetails(spot);
				}
				catch (RouterUnboundException e) {
					handleUnboundException(e);
				}
			}

			@Override
			public void onError(Throwable e) {
				try {
					getView().showMessage(e.getMessage(), MvpView.MESSAGE_SEVERITY_ERROR);
				}
				catch (ViewUnboundException viewException) {
					handleUnboundException(viewException);
				}
			}
		};
		// Requests the Detail marker type for the tapped spot's id; subscribeIO connects it to the
		// observer above.
		subscribeIO(_spotManager.getSpot(spotModel.getId(), MarkerLocalType.Detail), observer);
	}

	@Override
	protected Single<SpotListItemViewModel> getViewModelLoader(SpotListItemViewModel dto) {
		// Refetches the row's activity post by id and rebuilds the row model from it, so
		// dto.getActivityPost() must be non-null here.
		return _activityManager.getActivityPost(dto.getActivityPost().getId())
				.map(new io.reactivex.functions.Function<ActivityPost, SpotListItemViewModel>() {
					@Override
					public SpotListItemViewModel apply(ActivityPost spotPost) throws Exception {
						return SpotListItemViewModel.from(spotPost);
					}
				});
	}

}
