/*
 * Shows a read-only list of general-feature identify results under a titled top bar with a back
 * arrow. onCreateView inflates the shared multiple-results layout and keeps the top bar and
 * content container, and onViewCreated then fills them, so it relies on those fields being set
 * first. Each result from the presenter becomes one list row showing only its name, and rows get
 * no click handler.
 */
package com.dorlenia.app.modules.map.presentation.identify.result.list.general;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlenia.R;
import com.dorlenia.app.modules.map.model.identify.IdentifyGeneral;
import com.dorlenia.app.presentation.ModalFragmentDialog;
import com.dorlenia.app.presentation.mvp.AbstractMvpView;
import com.dorlenia.app.uicomponents.topbar.TopBarView;

public class GeneralFeaturesResultListFragment extends AbstractMvpView<GeneralFeaturesResultListPresenter> {

    protected TopBarView.TitleTobBarInflater titleTobBarInflater;

    private TopBarView topBarView;
    protected LinearLayout contentLayout;

    private ModalFragmentDialog currentFragmentDialog;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {

        // Inflated with attachToRoot false because the fragment framework attaches the returned
        // view itself.
        final View root = inflater.inflate(R.layout.v2_fragment_map_identify_multiple, container, false);

        topBarView = root.findViewById(R.id.map_identify_multiple_TopBarView);
        contentLayout = root.findViewById(R.id.map_identify_multiple_content_LinearLayout);

        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        titleTobBarInflater = topBarView.createTitledInflater();
        titleTobBarInflater.setLeftButton(R.drawable.v2_ic_arrow_back_top_bar, v -> _presenter.back());
        titleTobBarInflater.setTitle(getString(R.string.layerGeneralFeatures));


        LayoutInflater inflater = LayoutInflater.from(getContext());

        // One row per result, in list order; an empty list leaves only the title bar with nothing
        // below it.
        for (IdentifyGeneral identifyGeneral : _presenter.getResultList()) {

            View item = inflater.inflate(R.layout.v2_view_common_list_item_two_lines, null);

            // The two-line row layout is reused with its image and value views hidden, leaving
            // just the title text.
            item.findViewById(R.id.common_list_item_ImageView).setVisibility(View.GONE);
            final TextView title = item.findViewById(R.id.common_list_title_TextView);
            title.setText(identifyGeneral.getName());

            item.findViewById(R.id.common_list_value_TextView).setVisibility(View.GONE);


            contentLayout.addView(item);
        }
    }
}
