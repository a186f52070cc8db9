/*
 * Shows the longer list behind a "see more" link. newInstance stores the term and whether members
 * or waterways are wanted; onCreateView reads both, sets the title and back button, and starts one
 * query for up to 50 results from offset 0. Rows come from SearchFragment's static builders with
 * the presenter SearchActivity set, so follow and select act as on the search screen. The query
 * runs on the io scheduler, rows are added on the main thread, and the load is disposed with the
 * view.
 */
package com.dorlenia.app.modules.search.presentation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dorlenia.R;
import com.dorlenia.app.modules.user.model.UserManager;
import com.dorlenia.app.modules.user.model.api.beans.User;
import com.dorlenia.app.modules.waterway.model.WaterwayManager;
import com.dorlenia.app.modules.waterway.model.api.Waterway;
import com.dorlenia.app.presentation.mvp.AbstractMvpView;
import com.dorlenia.app.uicomponents.topbar.TopBarView;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * The "see more" list of the search: up to 50 waterways or members for the search term, with the
 * same rows and actions (through the search presenter) as the search screen.
 */
public class SearchMoreFragment extends AbstractMvpView<MvpSearchContract.Presenter> {

    private static final String ARG_TERM = "term";
    private static final String ARG_MEMBERS = "members";
    /**
     * Size of the single query; with offset 0 only the first 50 matches are ever shown.
     */
    private static final int RESULTS_COUNT = 50;

    private Disposable loading;

    /**
     * The term and list kind travel in the arguments bundle, which Android keeps when it recreates
     * the fragment.
     */
    public static SearchMoreFragment newInstance(String term, boolean members) {
        SearchMoreFragment fragment = new SearchMoreFragment();
        Bundle arguments = new Bundle();
        arguments.putString(ARG_TERM, term);
        arguments.putBoolean(ARG_MEMBERS, members);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.v2_fragment_search_more, container, false);
        boolean members = getArguments().getBoolean(ARG_MEMBERS);
        String term = getArguments().getString(ARG_TERM);

        TopBarView.TitleTobBarInflater topBarInflater = ((TopBarView) view.findViewById(R.id.search_more_TopBarView)).createTitledInflater();
        topBarInflater.setTitle(getString(members ? R.string.search_members : R.string.search_waterways));
        // Popping the back stack undoes the "search_more" transaction SearchActivity added,
        // bringing the search fragment back.
        topBarInflater.setLeftButton(getString(R.string.top_bar_back), v -> getParentFragmentManager().popBackStack());

        LinearLayout listLayout = view.findViewById(R.id.search_more_list_Layout);
        // true queries users and false waterways; rows are only appended, as the list is filled
        // once per view.
        if (members) {
            loading = load(new UserManager().findUsers(term, RESULTS_COUNT, 0), users -> {
                for (User user : users) {
                    listLayout.addView(SearchFragment.createMemberRow(getContext(), listLayout, _presenter, user, this));
                }
            });
        } else {
            loading = load(new WaterwayManager().findWaterways(term, RESULTS_COUNT, 0), waterways -> {
                for (Waterway waterway : waterways) {
                    listLayout.addView(SearchFragment.createWaterwayRow(getContext(), listLayout, _presenter, waterway, this));
                }
            });
        }
        return view;
    }

    /**
     * Shared by both lists: the query runs on io and results reach show on the main thread; an
     * error shows its message on this fragment instead.
     */
    private <T> Disposable load(Single<List<T>> results, io.reactivex.functions.Consumer<List<T>> show) {
        return results.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(show, e -> showMessage(e.getMessage(), MESSAGE_SEVERITY_ERROR));
    }

    @Override
    public void onDestroyView() {
        // Every onCreateView path assigns loading, so it is set here; disposing stops a late
        // result from adding rows to a view that is gone.
        loading.dispose();
        super.onDestroyView();
    }
}
