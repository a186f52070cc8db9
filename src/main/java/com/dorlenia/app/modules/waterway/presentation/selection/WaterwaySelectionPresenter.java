/*
 * Presenter for a waterway-picking screen. It runs a search of the chosen kind through
 * WaterwayManager, passes the results or the error text to the view or to a caller's callback,
 * submits new-waterway forms, and hands the chosen waterway to the router. searchWaterways shows
 * progress and then delegates to searchMoreWaterways for the first page. Each search disposes the
 * one before it and replaces searchDisposable, and the progress-hiding step checks that field so
 * only the latest search clears the spinner. Every view or router call is wrapped so that unbound
 * exceptions go to handleUnboundException.
 */
package com.dorlenia.app.modules.waterway.presentation.selection;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.dorlenia.app.logger.AppLogger;
import com.dorlenia.app.modules.waterway.model.WaterwayManager;
import com.dorlenia.app.modules.waterway.model.api.SubmitWaterway;
import com.dorlenia.app.modules.waterway.model.api.Waterway;
import com.dorlenia.app.presentation.mvp.AbstractMvpPresenter;
import com.dorlenia.app.presentation.mvp.MvpView;
import com.dorlenia.app.presentation.mvp.RouterUnboundException;
import com.dorlenia.app.presentation.mvp.ViewUnboundException;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.Collections;
import java.util.List;

public class WaterwaySelectionPresenter extends AbstractMvpPresenter<MvpWaterwaySelectionContract.View, MvpWaterwaySelectionContract.Router> implements MvpWaterwaySelectionContract.Presenter {
	/**
	 * Read when a search is built, not when it is set, so a change only affects the next call to
	 * searchMoreWaterways.
	 */
	private SearchType       searchType         = SearchType.Following;
	private WaterwayManager  waterwayManager    = new WaterwayManager();
	/**
	 * Bound to the main looper so the doFinally step can touch the view from whatever thread the
	 * search ended on.
	 */
	private Handler          uiHandler          = new Handler(Looper.getMainLooper());
	/**
	 * Null or empty means start has nothing to preselect.
	 */
	private String           preselectedWaterwayId;
	/**
	 * Holds only the latest search's subscription. It is replaced on every searchMoreWaterways
	 * call and also serves as an identity token for the progress-hiding step.
	 */
	private CompositeDisposable searchDisposable;

	public WaterwaySelectionPresenter(String selectedWaterwayId) {
		preselectedWaterwayId = selectedWaterwayId;
	}

	@Override
	public void start() {
		super.start();

		//
		// If the user preselected a waterway to view then show it now
		//
		if (!TextUtils.isEmpty(preselectedWaterwayId)) {
			try {
				getView().selectWaterway(preselectedWaterwayId);
			} catch (ViewUnboundException ex) {
				handleUnboundException(ex);
			}

			// We don't need to preselect anymore
			preselectedWaterwayId = null;
		}
	}

	@Override
	public void setSearchType(SearchType searchType) {
		this.searchType = searchType;
	}

	@Override
	public SearchType getSearchType() {
		return searchType;
	}

	@Override
	public void searchWaterways(String query) {

		try {
			// The matching hideProgress comes from the doFinally in searchMoreWaterways, so
			// progress is cleared on success, error or disposal.
			getView().showProgress(null);
		} catch (ViewUnboundException ex) {
			handleUnboundException(ex);
		}

		// Always asks for the first page, 20 items at offset 0, and the view gets the list exactly
		// as returned.
		searchMoreWaterways(query,
		                    20,
		                    0,
		                    new MvpView.SingleCallback<List<Waterway>>() {
			                    @Override
			                    public void success(List<Waterway> value) {
				                    try {
					                    getView().showWaterways(value);
				                    } catch (ViewUnboundException ex) {
					                    handleUnboundException(ex);
				                    }
			                    }

			                    @Override
			                    public void failed(String errorMessage) {
				                    try {
					                    getView().showMessage(errorMessage, MvpView.MESSAGE_SEVERITY_ERROR);
				                    } catch (ViewUnboundException ex) {
					                    handleUnboundException(ex);
				                    }
			                    }
		                    });
	}

	@Override
	public void searchMoreWaterways(String query, int limit, int offset, MvpView.SingleCallback<List<Waterway>> callback) {
		Single<List<Waterway>> searchCall;

		// Disposing the previous search stops its observer, so a slow earlier query can no longer
		// deliver stale results through its callback.
		if (searchDisposable != null) {
			searchDisposable.dispose();
		}

		// Only All uses the query text, and only All and Nearby pass limit and offset. Following
		// returns the followed list without paging, and any other type yields an empty list.
		switch (searchType) {
			case All:
				searchCall = waterwayManager.findWaterways(query, limit, offset);
				break;
			case Nearby:
				searchCall = waterwayManager.listNearbyWaterways(null, limit, offset);
				break;
			case Following:
				searchCall = waterwayManager.listWaterwaysFollowedByCurrentUser();
				break;
			default:
				searchCall = Single.just(Collections.emptyList());
				break;
		}

		searchDisposable = new CompositeDisposable();
		// Captured locally so the deferred lambda can compare it with the field, which a newer
		// search may have replaced by then.
		final CompositeDisposable currentSearch = searchDisposable;
		// doFinally runs on success, error or disposal, possibly off the main thread, so hiding
		// the progress is posted to the main looper. Only the latest search hides the progress.
		subscribeIO(searchCall.doFinally(() -> uiHandler.post(() -> {
			if (searchDisposable != currentSearch) {
				return;
			}
			try {
				getView().hideProgress();
			} catch (ViewUnboundException ex) {
				handleUnboundException(ex);
			}
		})), new SingleObserver<List<Waterway>>() {
			@Override
			public void onSubscribe(Disposable d) {
				// This runs after searchDisposable points at the new composite, so this
				// subscription lands in the composite that the next search will dispose.
				searchDisposable.add(d);
			}

			@Override
			public void onSuccess(List<Waterway> waterways) {
				callback.success(waterways);
			}

			@Override
			public void onError(Throwable e) {
				AppLogger.getDefault().error(e);
				// Only the message text is passed on, which can be null for exceptions created
				// without one.
				callback.failed(e.getMessage());
			}
		});
	}

	@Override
	public void submitWaterway(SubmitWaterway submitWaterwayForm, MvpView.SingleCallback<String> submitCallback) {
		// No disposable is kept for a submission, so starting a new search does not cancel a
		// pending submit.
		subscribeIO(
		           waterwayManager.submitAddWaterwayForm(submitWaterwayForm),
		           new SingleObserver<String>() {
			           @Override
			           public void onSubscribe(Disposable d) {
			           }

			           @Override
			           public void onSuccess(String id) {
				           submitCallback.success(id);
			           }

			           @Override
			           public void onError(Throwable e) {
				           AppLogger.getDefault().error(e);
				           submitCallback.failed(e.getMessage());
			           }
		           }
		          );
	}

	@Override
	public void save(Waterway selectedWaterway) {
		try {
			getRouter().routeSave(selectedWaterway);
		} catch (RouterUnboundException ex) {
			handleUnboundException(ex);
		}
	}

	@Override
	public void back() {
		try {
			getRouter().routeBack();
		} catch (RouterUnboundException ex) {
			handleUnboundException(ex);
		}
	}
}
