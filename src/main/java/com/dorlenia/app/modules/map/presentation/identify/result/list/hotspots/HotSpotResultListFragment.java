/*
 * Lists fishing hot spot identify results and opens a detail dialog for one when it is tapped.
 * onCreateView finds the top bar and content container, and onViewCreated builds one row per
 * presenter result. Premium status from the presenter decides what each row offers: premium users
 * see coordinates and can open details, while others see a default text and are routed to the
 * premium offer on tap. The currentFragmentDialog field tracks the open detail dialog so a new tap
 * or the detail's close callback can dismiss it.
 */
package com.dorlenia.app.modules.map.presentation.identify.result.list.hotspots;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlenia.R;
import com.dorlenia.app.modules.map.model.identify.IdentifyHotSpot;
import com.dorlenia.app.modules.map.presentation.identify.result.view.HotSpotViewFragment;
import com.dorlenia.app.modules.map.presentation.identify.result.view.HotSpotViewPresenter;
import com.dorlenia.app.presentation.ModalFragmentDialog;
import com.dorlenia.app.presentation.mvp.AbstractMvpView;
import com.dorlenia.app.uicomponents.topbar.TopBarView;
import com.dorlenia.helpers.MeasuresHelper;

public class HotSpotResultListFragment extends AbstractMvpView<HotSpotResultListPresenter> {

    protected TopBarView.TitleTobBarInflater titleTobBarInflater;

    private TopBarView topBarView;
    protected LinearLayout contentLayout;

    /**
     * Tracks at most one detail dialog; it is null when none is showing or after the dialog closed
     * itself through the presenter callback.
     */
    private ModalFragmentDialog currentFragmentDialog;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {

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
        titleTobBarInflater.setTitle(getString(R.string.LayerFishingHotSpots));


        LayoutInflater inflater = LayoutInflater.from(getContext());

        for (IdentifyHotSpot identifyHotSpot : _presenter.getResultList()) {

            View item = inflater.inflate(R.layout.v2_view_common_list_item_two_lines, null);

            item.findViewById(R.id.common_list_item_ImageView).setVisibility(View.GONE);
            final TextView title = item.findViewById(R.id.common_list_title_TextView);
            title.setText(identifyHotSpot.getTitle());

            final TextView description = item.findViewById(R.id.common_list_description_TextView);
            // Coordinates in degrees-minutes-seconds appear only for premium users; status is read
            // once when the row is built, while the click handler checks it again on each tap.
            description.setText(_presenter.isCurrentUserPremium() ? MeasuresHelper.formatPointToCoordinatesDMSFormat(identifyHotSpot.getLocation()) : getString(R.string.hotspot_default_desc));

            TextView valueTextView = item.findViewById(R.id.common_list_value_TextView);
            // The value slot stays visible but blank, unlike the general list, which hides it.
            valueTextView.setText("");


            item.setOnClickListener(v -> {
                if (_presenter.isCurrentUserPremium()) {
                    final HotSpotViewPresenter hotSpotViewPresenter = new HotSpotViewPresenter(identifyHotSpot);
                    final HotSpotViewFragment hotSpotViewFragment = new HotSpotViewFragment();

                    // The close callback given to the presenter dismisses the dialog and clears
                    // the field, so a later tap starts fresh.
                    hotSpotViewPresenter.bind(hotSpotViewFragment, () -> {
                        if (currentFragmentDialog != null) {
                            currentFragmentDialog.dismiss();
                            currentFragmentDialog = null;
                        }
                    });

                    // Any dialog still open is dismissed before being replaced, so quick
                    // successive taps do not stack dialogs.
                    if (currentFragmentDialog != null) currentFragmentDialog.dismiss();

                    currentFragmentDialog = ModalFragmentDialog.newInstance(hotSpotViewFragment);
                    currentFragmentDialog.show(getFragmentManager(), "hotspot_details");
                } else {
                    _presenter.showPremium();
                }
            });

            contentLayout.addView(item);
        }
    }
}
