/*
 * Presents the current user's locally stored spots from LocalSpotRepository, with paging and a
 * text filter. The LiveData path switchMaps over filterLiveData: each new filter builds a new
 * factory from listActivePaged and pages it with size 20 and an initial load of 40. The Rx path in
 * getList reuses the same factory field, creating one only if none exists yet, and pages it with
 * size 10. Spot details and single-row reloads read straight from the spot DAO by local id, and
 * getState reports DONE through getValue.
 */
package com.dorlenia.app.modules.spot.presentation.list;

import androidx.annotation.NonNull;
import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;
import androidx.paging.DataSource;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;
import androidx.paging.RxPagedListBuilder;

import com.dorlenia.DorleniaApp;
import com.dorlenia.app.DataSourceState;
import com.dorlenia.app.modules.spot.model.LocalSpotRepository;
import com.dorlenia.app.presentation.mvp.MvpView;
import com.dorlenia.app.presentation.mvp.RouterUnboundException;
import com.dorlenia.app.presentation.mvp.ViewUnboundException;
import com.dorlenia.app.workflows.V2AnalyticsLogger;
import com.dorlenia.persistence.db.spot.LocalSpot;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.disposables.Disposable;

public class LocalSpotListPresenter extends SpotListPresenter {
	private LocalSpotRepository _localSpotRepository = LocalSpotRepository.getInstance();
	private DataSource.Factory<Integer, SpotListItemViewModel> _localSpotsDataSourceFactory;
	/**
	 * Set from the constructor argument and passed unchanged to every listActivePaged call.
	 */
	private boolean _loadOnlySynced = false;
	/**
	 * Built once in the constructor; getListLiveData returns this same instance on every call.
	 */
	private LiveData<PagedList<SpotListItemViewModel>> pagedListLiveData;

	LocalSpotListPresenter(boolean showNotSyncedSpot) {
		_loadOnlySynced = showNotSyncedSpot;

		// The mapping runs for each filter value while pagedListLiveData is observed, and each run
		// replaces the paged list LiveData the previous filter produced.
		pagedListLiveData = Transformations.switchMap(filterLiveData,
				new Function<String, LiveData<PagedList<SpotListItemViewModel>>>() {
					@Override
					public LiveData<PagedList<SpotListItemViewModel>> apply(String input) {
						if (_localSpotsDataSourceFactory != null) {
							_localSpotsDataSourceFactory.create().invalidate();
						}

						// The filter text and the stored flag choose the rows, and each LocalSpot
						// is mapped to a row model as pages load.
						_localSpotsDataSourceFactory = _localSpotRepository.listActivePaged(input, _loadOnlySynced)
								.map(new Function<LocalSpot, SpotListItemViewModel>() {
									@Override
									public SpotListItemViewModel apply(LocalSpot input) {
										return SpotListItemViewModel.from(input);
									}
								});

						// Placeholders are off, so the list holds only loaded rows, and the first
						// load asks for 40 rows, two pages of 20.
						return new LivePagedListBuilder<Integer, SpotListItemViewModel>(
								_localSpotsDataSourceFactory,
								new PagedList.Config.Builder().setEnablePlaceholders(false).setPageSize(20)
										.setInitialLoadSizeHint(40).build())
												.build();
					}
				});
		V2AnalyticsLogger.getInstance().sendGAScreenView("User Profile - Spots");
	}

	@Override
	public boolean isCurrentUserSpots() {
		return true;
	}

	@Override
	public LiveData<PagedList<SpotListItemViewModel>> getListLiveData() {
		return pagedListLiveData;
	}

	@Override
	public Flowable<PagedList<SpotListItemViewModel>> getList() {
		// A factory already built by the LiveData path is reused here, so this list follows the
		// last filter seen there; otherwise the current filter value is used, which is null before
		// any filter is set.
		if (_localSpotsDataSourceFactory == null) {
			_localSpotsDataSourceFactory = _localSpotRepository.listActivePaged(filterLiveData.getValue(), _loadOnlySynced)
					.map(new Function<LocalSpot, SpotListItemViewModel>() {
						@Override
						public SpotListItemViewModel apply(LocalSpot input) {
							return SpotListItemViewModel.from(input);
						}
					});
		}

		// No initial load hint is given, so the Paging library asks for three pages first, 30 rows
		// with a page size of 10.
		return new RxPagedListBuilder(_localSpotsDataSourceFactory,
				new PagedList.Config.Builder().setEnablePlaceholders(false).setPageSize(10).build())
						.buildFlowable(BackpressureStrategy.LATEST);
	}

	@Override
	protected void reloadDataSource(String filter) {

	}

	@Override
	public void retry() {
		// Only the LiveData list is retried: invalidating its data source makes the paged list
		// reload from the factory. Before the first list is delivered the value is null and
		// nothing happens.
		PagedList<SpotListItemViewModel> currentList = pagedListLiveData.getValue();
		if (currentList != null) {
			currentList.getDataSource().invalidate();
		}
	}

	@NonNull
	@Override
	public LiveData<DataSourceState> getState() {
		// Only getValue is overridden and setValue is never called, so readers of getValue see
		// DONE while observers are sent nothing.
		return new LiveData<DataSourceState>() {
			@Override
			public DataSourceState getValue() {
				return DataSourceState.DONE;
			}
		};
	}

	@Override
	public void showSpotDetails(SpotListItemViewModel spotModel) {
		SingleObserver<LocalSpot> observer = new SingleObserver<LocalSpot>() {

			@Override
			public void onSubscribe(Disposable d) {

			}

			@Override
			public void onSuccess(LocalSpot localSpot) {
				try {
					// Set before routing so the callback holds the model of the row that was
					// tapped.
					refreshPostActivityCallback = new RefreshPostActivityCallback(spotModel);
					getRouter().routeSpotDetails(localSpot);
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

		// The DAO read sits inside Single.create, so it runs on subscription on the thread
		// subscribeIO subscribes on, not at call time; a null result from get becomes a
		// NullPointerException in RxJava 2 and reaches onError.
		subscribeIO(
				Single.create(
						(SingleEmitter<LocalSpot> emitter) -> emitter.onSuccess(DorleniaApp.getDatabase().getSpotDao().get(spotModel.getLocalSpotId()))
				)
				, observer
		);
	}

	@Override
	protected Single<SpotListItemViewModel> getViewModelLoader(SpotListItemViewModel dto) {
		// Same lookup by local id, rebuilt into a fresh row model; a missing row ends in an error
		// instead of a value.
		return Single.create((SingleOnSubscribe<LocalSpot>) emitter -> {
			LocalSpot localSpot = DorleniaApp.getDatabase().getSpotDao().get(dto.getLocalSpotId());
			emitter.onSuccess(localSpot);
		}).map(catchPost -> SpotListItemViewModel.from(catchPost));
	}

}
