/*
 * Hosts the search screen and routes its actions. onCreate creates a SearchPresenter, binds it to
 * a new SearchFragment with this activity as router, and puts the fragment in the content area.
 * The "see more" routes swap in a SearchMoreFragment that shares the same presenter and goes on
 * the back stack, so back returns to the search results. Opening a waterway first loads its
 * details in the background, and those loads are held in a CompositeDisposable that is disposed
 * when the activity is destroyed.
 */
package com.dorlenia.app.modules.search;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.dorlenia.app.modules.offline.maps.presentation.OfflineMapsListActivity;
import com.dorlenia.app.modules.search.presentation.MvpSearchContract;
import com.dorlenia.app.modules.search.presentation.SearchFragment;
import com.dorlenia.app.modules.search.presentation.SearchMoreFragment;
import com.dorlenia.app.modules.search.presentation.SearchPresenter;
import com.dorlenia.app.modules.user.model.api.beans.UserDetails;
import com.dorlenia.app.modules.waterway.WaterwayViewActivity;
import com.dorlenia.app.modules.waterway.model.WaterwayManager;
import com.dorlenia.app.modules.waterway.model.api.Waterway;
import com.dorlenia.app.presentation.AbstractApplicationActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Hosts the search (opened from the map) and its "see more" lists.
 */
public class SearchActivity extends AbstractApplicationActivity implements MvpSearchContract.Router {

    private SearchPresenter presenter;
    /**
     * Collects the waterway-detail loads so that onDestroy can dispose them all at once.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new SearchPresenter();
        SearchFragment fragment = new SearchFragment();
        presenter.bind(fragment, this);
        getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, fragment, "search")
                .commit();
    }

    @Override
    protected void onDestroy() {
        // Disposing first drops any waterway-detail load still running, so its success callback
        // cannot start the waterway screen after the activity is gone.
        disposables.dispose();
        super.onDestroy();
    }

    @Override
    public void routeBack() {
        finish();
    }

    @Override
    public void routeWaterways(String searchTerm, boolean followedOnly) {
        // The second argument of newInstance selects the list: false lists waterways here, true
        // lists members in routeMembers; followedOnly is not passed on.
        showMore(SearchMoreFragment.newInstance(searchTerm, false));
    }

    @Override
    public void routeMembers(String searchTerm, boolean followedOnly) {
        showMore(SearchMoreFragment.newInstance(searchTerm, true));
    }

    private void showMore(SearchMoreFragment fragment) {
        // The "see more" fragment gets the very presenter bound in onCreate, so follow and select
        // actions from both lists go through one presenter.
        fragment.setPresenter(presenter);
        // The back-stack entry lets back, or the fragment's own back button that pops the stack,
        // bring the search fragment back.
        getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, fragment, "search_more")
                .addToBackStack("search_more")
                .commit();
    }

    @Override
    public void routeOfflineMaps() {
        startActivity(new Intent(this, OfflineMapsListActivity.class));
    }

    /**
     * The waterway screen takes the waterway's details, which are loaded first.
     */
    @Override
    public void routeViewWaterway(Waterway waterway) {
        // The details are fetched on the io scheduler and delivered on the main thread, where the
        // waterway screen is started with them; a failure shows the error message as a long toast
        // and starts nothing.
        disposables.add(new WaterwayManager().getWaterwayDetails(waterway.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(details -> startActivity(WaterwayViewActivity.createLaunchIntent(details)),
                        e -> Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show()));
    }

    /**
     * A member's profile is a screen outside this project.
     */
    @Override
    public void routeUser(UserDetails user) {
    }
}
