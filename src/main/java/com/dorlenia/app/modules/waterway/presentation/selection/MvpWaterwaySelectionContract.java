/*
 * Links the waterway picker's three parts: the view asks the presenter to search, page, submit,
 * save or go back, and the presenter answers through showWaterways, selectWaterway or the
 * callbacks it is given.
 */
package com.dorlenia.app.modules.waterway.presentation.selection;

import com.dorlenia.app.modules.waterway.model.api.SubmitWaterway;
import com.dorlenia.app.modules.waterway.model.api.Waterway;
import com.dorlenia.app.presentation.mvp.MvpPresenter;
import com.dorlenia.app.presentation.mvp.MvpRouter;
import com.dorlenia.app.presentation.mvp.MvpView;

import java.util.List;

/**
 * Contract of the waterway picker: waterways followed, nearby or found by name.
 */
public interface MvpWaterwaySelectionContract {

    interface View extends MvpView<Presenter> {

        void selectWaterway(String waterwayId);

        void showWaterways(List<Waterway> waterways);
    }

    interface Router extends MvpRouter {

        void routeSave(Waterway waterway);

        void routeBack();
    }

    interface Presenter extends MvpPresenter {

        /**
         * The fragment treats All as the search by name; only that type shows the search field and
         * pages further.
         */
        enum SearchType {
            All,
            Nearby,
            Following
        }

        void setSearchType(SearchType searchType);

        SearchType getSearchType();

        void searchWaterways(String query);

        /**
         * The fragment passes the number of waterways already listed as offset and reads the page
         * from the callback, not from showWaterways.
         */
        void searchMoreWaterways(String query, int limit, int offset, MvpView.SingleCallback<List<Waterway>> callback);

        void submitWaterway(SubmitWaterway submitWaterwayForm, MvpView.SingleCallback<String> submitCallback);

        void save(Waterway selectedWaterway);

        void back();
    }
}
