/*
 * Builds a screen that lists the contour colours the presenter supplies. Each row has a swatch
 * filled with that colour, its name, and a tick on the one equal to the stored colour.
 * onCreateView finds the top bar and the container, and onViewCreated builds the rows once.
 * Tapping a row hands its ColorItem to the presenter, and the back arrow calls the presenter's
 * back.
 */
package com.dorlenia.app.modules.contourcolorselection.presentation;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlenia.R;
import com.dorlenia.app.modules.contourcolorselection.model.ColorItem;
import com.dorlenia.app.presentation.mvp.AbstractMvpView;
import com.dorlenia.app.uicomponents.topbar.TopBarView;

/**
 * One row per contour colour, a swatch and its name; the current colour is marked.
 */
public class ContourColorListFragment extends AbstractMvpView<MvpContourColorListContract.Presenter>
        implements MvpContourColorListContract.View {

    private TopBarView topBarView;
    private LinearLayout contentLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is shared with the map identify list; only its top bar and content container
        // are used here.
        View root = inflater.inflate(R.layout.v2_fragment_map_identify_multiple, container, false);
        topBarView = root.findViewById(R.id.map_identify_multiple_TopBarView);
        contentLayout = root.findViewById(R.id.map_identify_multiple_content_LinearLayout);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TopBarView.TitleTobBarInflater titleInflater = topBarView.createTitledInflater();
        titleInflater.setTitle(getString(R.string.map_settings_contours_color));
        titleInflater.setLeftButton(R.drawable.v2_ic_arrow_back_top_bar, v -> _presenter.back());

        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Read once before the loop, so the tick marks the colour stored when the view was built;
        // rows are not redrawn after a pick because selectColor leaves the screen.
        int currentColor = _presenter.getCurrentColor();
        for (ColorItem colorItem : _presenter.getColors()) {
            // Inflated without a parent; addView below attaches it to the container.
            View item = inflater.inflate(R.layout.v2_view_common_list_item_single_line, null);
            ((ImageView) item.findViewById(R.id.common_list_item_ImageView)).setImageDrawable(new ColorDrawable(colorItem.getColorId()));
            ((TextView) item.findViewById(R.id.common_list_title_TextView)).setText(colorItem.getColorText());
            ((TextView) item.findViewById(R.id.common_list_value_TextView)).setText(colorItem.getColorId() == currentColor ? "✓" : "");
            item.setOnClickListener(v -> _presenter.selectColor(colorItem));
            contentLayout.addView(item);
        }
    }
}
