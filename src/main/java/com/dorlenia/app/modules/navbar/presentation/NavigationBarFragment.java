/*
 * Bottom bar with two text items, Map and More. Taps are forwarded to the presenter as item
 * selections, and showCurrentItem gives the chosen item the selected color and the other the
 * normal one.
 */
package com.dorlenia.app.modules.navbar.presentation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorlenia.R;
import com.dorlenia.app.presentation.mvp.AbstractMvpView;

public class NavigationBarFragment extends AbstractMvpView<MvpNavigationBarPresenter> implements MvpNavigationBarPresenter.View {

    /**
     * Both views are assigned in onCreateView and stay null until then.
     */
    private TextView mapTextView;
    private TextView moreTextView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.v2_fragment_navigation_bar, container, false);
        mapTextView = view.findViewById(R.id.navigation_bar_map_TextView);
        moreTextView = view.findViewById(R.id.navigation_bar_more_TextView);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Listeners are set after onCreateView has assigned both text views; the presenter decides
        // whether a tap navigates.
        mapTextView.setOnClickListener(v -> _presenter.itemSelected(MvpNavigationBarPresenter.NavigationItem.Map));
        moreTextView.setOnClickListener(v -> _presenter.itemSelected(MvpNavigationBarPresenter.NavigationItem.More));
    }

    @Override
    public void showCurrentItem(MvpNavigationBarPresenter.NavigationItem item) {
        // Both colors are read on every call; with only two items, exactly one of them gets the
        // selected color.
        int selected = getResources().getColor(R.color.v2_core_navigation_item_selected);
        int normal = getResources().getColor(R.color.v2_core_navigation_item);
        mapTextView.setTextColor(item == MvpNavigationBarPresenter.NavigationItem.Map ? selected : normal);
        moreTextView.setTextColor(item == MvpNavigationBarPresenter.NavigationItem.More ? selected : normal);
    }
}
