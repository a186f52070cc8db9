/*
 * Base screen for picking species. It builds the top bar and list, and once the presenter reports
 * data it creates a SpeciesListAdapter on a two-span sticky-header layout. Toggling between list
 * and grid rebuilds the adapter while handing over the old adapter's sections, so selection and
 * search results persist. Search text reaches the adapter's filter through a debounced watcher. A
 * legend view, which subclasses may set, collapses when the search field gains focus and expands
 * after a selection.
 */
package com.dorlenia.app.modules.species.presentation.selection;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.codewaves.stickyheadergrid.StickyHeaderGridLayoutManager;
import com.dorlenia.R;
import com.dorlenia.app.modules.species.model.api.Species;
import com.dorlenia.app.presentation.mvp.AbstractMvpView;
import com.dorlenia.app.uicomponents.topbar.TopBarView;
import com.dorlenia.hardware.DisplayUtils;
import com.dorlenia.widgets.layout.TouchInterceptorRelativeLayout;
import com.dorlenia.widgets.text.DebouncedTextWatcher;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;

public abstract class SpeciesListView<T extends MvpSpeciesListContract.Presenter>
        extends AbstractMvpView<T>
        implements MvpSpeciesListContract.View<T> {

    protected EditText filterEditText;

    protected TopBarView topBarView;
    protected TopBarView.TitleTobBarInflater topBarInflater;

    protected RecyclerView listView;
    private StickyHeaderGridLayoutManager layoutManager;
    protected SpeciesListAdapter speciesListAdapter;

    protected LinearLayout noMatchesLayout;
    protected TextView noMatchesInfoTextView;
    protected TextView noMatchesAddTextView;

    protected ProgressBar progressBar;

    private RadioButton showAsListCheckBox;

    private RadioButton showAsGridCheckBox;

    private TouchInterceptorRelativeLayout touchInterceptorRelativeLayout;

    protected View legendView;

    private DebouncedTextWatcher filterTextWatcher;

    /**
     * Read by the span lookup and passed to each new adapter; the screen starts in list mode.
     */
    private boolean isGridLayout = false;
    /**
     * Stays -1 until the legend height is first measured on a search-field focus change. The show
     * and hide animations run between 0 and this height.
     */
    private int legendViewInitialHeight = -1;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.v2_fragment_species_list, container, false);

        topBarView = view.findViewById(R.id.species_list_TopBarView);

        filterEditText = view.findViewById(R.id.species_list_search_EditText);

        showAsListCheckBox = view.findViewById(R.id.species_list_as_list_ic_RadioButton);
        showAsGridCheckBox = view.findViewById(R.id.species_list_as_grid_ic_RadioButton);

        touchInterceptorRelativeLayout = view.findViewById(R.id.species_list_TouchInterceptorRelativeLayout);

        listView = view.findViewById(R.id.species_list_ListView);
        progressBar = view.findViewById(R.id.species_list_ProgressBar);

        noMatchesLayout = view.findViewById(R.id.species_list_no_matches_Layout);
        noMatchesInfoTextView = view.findViewById(R.id.species_list_search_no_matches_TextView);
        noMatchesAddTextView = view.findViewById(R.id.species_list_search_add_new_TextView);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        topBarInflater = topBarView.createTitledInflater();
        topBarInflater.setTitle(_presenter.isAllowMultiSelect() ?
                getString(R.string.species_selection_title_multiple) :
                getString(R.string.species_selection_title_single));
        topBarInflater.setLeftButton(getString(R.string.common_cancel), view1 -> _presenter.back());
        // Next hands the presenter a copy of the selection. Before data loads there is no adapter,
        // and the tap does nothing.
        topBarInflater.setRightButton(getString(R.string.common_next), view1 -> {
            if(speciesListAdapter != null) {
                _presenter.done(new ArrayList<>(speciesListAdapter.getSelectedSpecies()));
            }
        });

        // The radio buttons reflect isGridLayout, but they only get click handlers once data is
        // loaded.
        showAsListCheckBox.setChecked(!isGridLayout);
        showAsGridCheckBox.setChecked(isGridLayout);
    }

    @Override
    public void speciesDataLoaded() {

        hideProgress();

        // Two spans: grid items take one span each, giving two per row, while list items take both
        // and fill the width. The lookup reads isGridLayout on each call, so only the adapter
        // needs rebuilding on a switch.
        layoutManager = new StickyHeaderGridLayoutManager(2);
        layoutManager.setSpanSizeLookup(new StickyHeaderGridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int section, int position) {
                return isGridLayout ? 1 : 2;
            }
        });
        listView.setLayoutManager(layoutManager);

        setupSpeciesAdapter();

        // Each toggle builds a new adapter, because the item layout is chosen when holders are
        // created.
        showAsListCheckBox.setOnClickListener(v -> {
            isGridLayout = false;
            setupSpeciesAdapter();
        });
        showAsGridCheckBox.setOnClickListener(v -> {
            isGridLayout = true;
            setupSpeciesAdapter();
        });

        // Filtering starts 200 ms after the last text change. The lambda reads speciesListAdapter
        // on each call, so it follows adapter rebuilds. A filter still waiting when the view goes is dropped.
        filterTextWatcher = new DebouncedTextWatcher(s -> speciesListAdapter.getFilter().filter(s), 200L);
        filterEditText.addTextChangedListener(filterTextWatcher);
        // The height is captured on the first focus change, before any animation has resized the
        // legend, so later show animations know their target.
        filterEditText.setOnFocusChangeListener((v, hasFocus) -> {
            if(legendView != null) {

                if(legendViewInitialHeight == -1) {
                    legendViewInitialHeight = legendView.getMeasuredHeight();
                }

                // Losing focus does not show the legend again; only a selection does.
                if(hasFocus) {
                    hideLegendView();
                }
            }
        });

    }

    @Override
    public void onDestroyView() {
        // Null when data never loaded, since the watcher is only created in speciesDataLoaded.
        if(filterTextWatcher != null) {
            filterTextWatcher.cancel();
        }
        super.onDestroyView();
    }

    private void setupSpeciesAdapter() {

        // The old adapter's live list is passed on, so both adapters share the same section sets
        // and the new one skips rebuilding from the presenter data.
        List<Pair<String, LinkedHashSet<Species>>> currentFiltration = speciesListAdapter != null ? speciesListAdapter.getCurrentFiltration() : null;


        speciesListAdapter = new SpeciesListAdapter(
                _presenter,
                Arrays.asList((SpeciesListAdapter.ItemSelectionCallback) (species, isSelected) -> {
                    showLegendView();
                    listView.requestFocus();
                    DisplayUtils.hideSoftKeyboard(filterEditText.getWindowToken());
                }, getAdapterItemSelectionCallback()),
                Arrays.asList(getAdapterFiltrationCallback()),
                currentFiltration,
                isGridLayout);
        listView.setAdapter(speciesListAdapter);
        speciesListAdapter.notifyDataSetChanged();
    }

    /**
     * Grows the legend from 0 to its measured height and makes it visible at the start. It does
     * nothing when the legend is absent or already visible.
     */
    private void showLegendView() {
        if(legendView != null && legendView.getVisibility() != View.VISIBLE) {
            ValueAnimator animator = ValueAnimator.ofInt(0, legendViewInitialHeight);
            animator.addUpdateListener(animation -> {
                int newHeight = (int) animation.getAnimatedValue();
                ViewGroup.LayoutParams params = legendView.getLayoutParams();
                params.height = newHeight;
                legendView.setLayoutParams(params);
            });
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    legendView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {

                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
            animator.start();
        }
    }

    /**
     * Shrinks the legend to 0 and sets it GONE at the end. It is skipped when the legend is absent
     * or already hidden, so repeated focus gains do not restart it.
     */
    public void hideLegendView() {
        if(legendView != null && legendView.getVisibility() != View.GONE && legendView.getVisibility() != View.INVISIBLE) {
            ValueAnimator animator = ValueAnimator.ofInt(legendViewInitialHeight, 0);
            animator.addUpdateListener(animation -> {
                int newHeight = (int) animation.getAnimatedValue();
                ViewGroup.LayoutParams params = legendView.getLayoutParams();
                params.height = newHeight;
                legendView.setLayoutParams(params);
            });
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    legendView.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
            animator.start();
        }
    }

    /**
     * Subclass hooks that are added to each adapter alongside the built-in callback.
     */
    protected abstract SpeciesListAdapter.ItemSelectionCallback getAdapterItemSelectionCallback();

    protected abstract SpeciesListAdapter.FiltrationCallback getAdapterFiltrationCallback();

    /**
     * The message is ignored; only the progress bar is shown.
     */
    @Override
    public void showProgress(String message) {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        progressBar.setVisibility(View.INVISIBLE);
    }
}
