/*
 * Summarises a map identify that returned several kinds of results, with one row per non-empty
 * group (hot spots, catches, spots, access points, general features) showing that group's count.
 * Tapping a row builds the matching result-list presenter and fragment and binds them with this
 * fragment as router. The list is then shown in a modal dialog that replaces any list dialog
 * already open. Acting as that router, the fragment closes the dialog on back and passes detail
 * and premium requests to its own presenter.
 */
package com.dorlenia.app.modules.map.presentation.identify.multiple;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlenia.R;
import com.dorlenia.app.modules.map.model.providers.CatchMapMarker;
import com.dorlenia.app.modules.map.model.providers.SpotMapMarker;
import com.dorlenia.app.modules.map.presentation.identify.result.list.AbstractResultListPresenter;
import com.dorlenia.app.modules.map.presentation.identify.result.list.MvpResultListContract;
import com.dorlenia.app.modules.map.presentation.identify.result.list.accesspoints.AccessPointResultListFragment;
import com.dorlenia.app.modules.map.presentation.identify.result.list.accesspoints.AccessPointResultListPresenter;
import com.dorlenia.app.modules.map.presentation.identify.result.list.catches.CatchResultListFragment;
import com.dorlenia.app.modules.map.presentation.identify.result.list.catches.CatchResultListPresenter;
import com.dorlenia.app.modules.map.presentation.identify.result.list.general.GeneralFeaturesResultListFragment;
import com.dorlenia.app.modules.map.presentation.identify.result.list.general.GeneralFeaturesResultListPresenter;
import com.dorlenia.app.modules.map.presentation.identify.result.list.hotspots.HotSpotResultListFragment;
import com.dorlenia.app.modules.map.presentation.identify.result.list.hotspots.HotSpotResultListPresenter;
import com.dorlenia.app.modules.map.presentation.identify.result.list.spots.SpotResultListFragment;
import com.dorlenia.app.modules.map.presentation.identify.result.list.spots.SpotResultListPresenter;
import com.dorlenia.app.modules.premium.presentation.PremiumViewResolver;
import com.dorlenia.app.presentation.ModalFragmentDialog;
import com.dorlenia.app.presentation.mvp.AbstractMvpView;
import com.dorlenia.app.uicomponents.topbar.TopBarView;

import java.util.List;

/**
 * Serves both as the view of its own presenter, which supplies the grouped results, and as the
 * router for each result-list presenter it creates.
 */
public class MultipleIdentifyFragment
        extends AbstractMvpView<MvpMultipleIdentifyContract.Presenter>
        implements MvpMultipleIdentifyContract.View, MvpResultListContract.Router {

    private TopBarView topBarView;
    private LinearLayout contentLayout;

    /**
     * The list dialog currently open, or null. Each row tap dismisses it before assigning a new
     * one, so only one list dialog is tracked at a time; routeBack resets it to null.
     */
    private ModalFragmentDialog currentFragmentDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.v2_fragment_map_identify_multiple, container, false);
        topBarView = rootView.findViewById(R.id.map_identify_multiple_TopBarView);
        contentLayout = rootView.findViewById(R.id.map_identify_multiple_content_LinearLayout);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Title and back button for the summary screen; back is handled by the presenter.
        final TopBarView.TitleTobBarInflater inflater = topBarView.createTitledInflater();
        inflater.setTitle(getString(R.string.map_identify_multiple_title));
        inflater.setLeftButton(
                R.drawable.v2_ic_arrow_back_top_bar,
                clickedView -> _presenter.back()
        );

        // Rows are inflated with this inflater and appended to contentLayout in a fixed order: hot
        // spots, catches, spots, access points, general features.
        final LayoutInflater viewInflater = LayoutInflater.from(getContext());

        // HOT SPOT
        final List hotSpots = _presenter.getHotSpots();
        // An empty group gets no row, so a group with zero results is never offered. The value
        // text is the group size: for example, three hot spots show "3".
        if (hotSpots.size() != 0) {
            // Every row uses the same single-line list item layout, with an icon, a title and a
            // value text.
            final View hotSpotItemView = viewInflater.inflate(R.layout.v2_view_common_list_item_single_line, null);
            ((ImageView)hotSpotItemView.findViewById(R.id.common_list_item_ImageView)).setImageResource(R.drawable.v2_ic_hotspot);
            ((TextView)hotSpotItemView.findViewById(R.id.common_list_title_TextView)).setText(R.string.fishing_hot_spot);
            ((TextView)hotSpotItemView.findViewById(R.id.common_list_value_TextView)).setText(Integer.toString(hotSpots.size()));
            // The list captured here is the one read while the view was built, and every later tap
            // reuses it without asking the presenter again.
            hotSpotItemView.setOnClickListener(clickedView -> {
                if (currentFragmentDialog != null) {
                    currentFragmentDialog.dismiss();
                }

                // Binding the list presenter with this fragment as router sends back, detail and
                // premium requests from the list to the routing methods at the end of this class.
                final AbstractResultListPresenter hotSpotListPresenter = new HotSpotResultListPresenter(hotSpots);
                final HotSpotResultListFragment hotSpotListFragment = new HotSpotResultListFragment();
                hotSpotListPresenter.bind(hotSpotListFragment, this);
                currentFragmentDialog = ModalFragmentDialog.newInstance(hotSpotListFragment);
                // Each group shows its dialog under its own tag.
                currentFragmentDialog.show(getFragmentManager(), "hot_spots");
            });
            contentLayout.addView(hotSpotItemView);
        }

        // CATCHES
        final List<CatchMapMarker> catches = _presenter.getCatches();
        // Same row pattern as hot spots, with the catch marker icon and the catch group title.
        if (catches.size() != 0) {
            final View catchItemView = viewInflater.inflate(R.layout.v2_view_common_list_item_single_line, null);
            ((ImageView)catchItemView.findViewById(R.id.common_list_item_ImageView)).setImageResource(R.drawable.v2_ic_catch_map_marker);
            ((TextView)catchItemView.findViewById(R.id.common_list_title_TextView)).setText(R.string.layerCatchGroup);
            ((TextView)catchItemView.findViewById(R.id.common_list_value_TextView)).setText(Integer.toString(catches.size()));
            catchItemView.setOnClickListener(clickedView -> {
                if (currentFragmentDialog != null) {
                    currentFragmentDialog.dismiss();
                }

                // The catch list presenter receives the same list whose size was shown in the row.
                final AbstractResultListPresenter catchListPresenter = new CatchResultListPresenter(catches);
                final CatchResultListFragment catchListFragment = new CatchResultListFragment();
                catchListPresenter.bind(catchListFragment, this);
                currentFragmentDialog = ModalFragmentDialog.newInstance(catchListFragment);
                currentFragmentDialog.show(getFragmentManager(), "catches");
            });
            contentLayout.addView(catchItemView);
        }

        // SPOTS
        final List<SpotMapMarker> spots = _presenter.getSpots();
        if (spots.size() != 0) {
            // The spot row reuses the local name from the catch block but inflates its own view,
            // with the spot marker icon and title.
            final View catchItemView = viewInflater.inflate(R.layout.v2_view_common_list_item_single_line, null);
            ((ImageView)catchItemView.findViewById(R.id.common_list_item_ImageView)).setImageResource(R.drawable.v2_ic_spot_map_marker);
            ((TextView)catchItemView.findViewById(R.id.common_list_title_TextView)).setText(R.string.layerSpotGroup);
            ((TextView)catchItemView.findViewById(R.id.common_list_value_TextView)).setText(Integer.toString(spots.size()));
            catchItemView.setOnClickListener(clickedView -> {
                if (currentFragmentDialog != null) {
                    currentFragmentDialog.dismiss();
                }

                final AbstractResultListPresenter spotListPresenter = new SpotResultListPresenter(spots);
                final SpotResultListFragment spotListFragment = new SpotResultListFragment();
                spotListPresenter.bind(spotListFragment, this);
                currentFragmentDialog = ModalFragmentDialog.newInstance(spotListFragment);
                currentFragmentDialog.show(getFragmentManager(), "spots");
            });
            contentLayout.addView(catchItemView);
        }


        // ACCESS POINTS
        final List accessPoints = _presenter.getAccessPoints();
        // Access point rows have no icon.
        if (accessPoints.size() != 0) {
            final View accessPointsItemView = viewInflater.inflate(R.layout.v2_view_common_list_item_single_line, null);
            // INVISIBLE rather than GONE keeps the icon's space, so the title lines up with rows
            // that do show an icon.
            accessPointsItemView.findViewById(R.id.common_list_item_ImageView).setVisibility(View.INVISIBLE);
            ((TextView)accessPointsItemView.findViewById(R.id.common_list_title_TextView)).setText(R.string.LayerAccessPoints);
            ((TextView)accessPointsItemView.findViewById(R.id.common_list_value_TextView)).setText(Integer.toString(accessPoints.size()));
            accessPointsItemView.setOnClickListener(clickedView -> {
                // Here the list presenter and fragment are built and bound before any open dialog
                // is dismissed; the user sees the same result as with the other rows.
                final AbstractResultListPresenter accessPointListPresenter = new AccessPointResultListPresenter(accessPoints);
                final AccessPointResultListFragment accessPointListFragment = new AccessPointResultListFragment();
                accessPointListPresenter.bind(accessPointListFragment, this);

                if (currentFragmentDialog != null) {
                    currentFragmentDialog.dismiss();
                }

                currentFragmentDialog = ModalFragmentDialog.newInstance(accessPointListFragment);
                currentFragmentDialog.show(getFragmentManager(), "access_points");
            });
            contentLayout.addView(accessPointsItemView);
        }

        // GENERAL FEATURES
        final List generalFeatures = _presenter.getGeneralItems();
        // General features follow the access point layout, with a hidden icon, the count text and
        // the same replace-the-open-dialog behaviour.
        if (generalFeatures.size() != 0) {
            final View featuresItemView = viewInflater.inflate(R.layout.v2_view_common_list_item_single_line, null);
            featuresItemView.findViewById(R.id.common_list_item_ImageView).setVisibility(View.INVISIBLE);
            ((TextView)featuresItemView.findViewById(R.id.common_list_title_TextView)).setText(R.string.layerGeneralFeatures);
            ((TextView)featuresItemView.findViewById(R.id.common_list_value_TextView)).setText(Integer.toString(generalFeatures.size()));
            featuresItemView.setOnClickListener(clickedView -> {
                final AbstractResultListPresenter generalFeatureListPresenter = new GeneralFeaturesResultListPresenter(generalFeatures);
                final GeneralFeaturesResultListFragment generalFeatureListFragment = new GeneralFeaturesResultListFragment();
                generalFeatureListPresenter.bind(generalFeatureListFragment, this);

                if (currentFragmentDialog != null) {
                    currentFragmentDialog.dismiss();
                }

                currentFragmentDialog = ModalFragmentDialog.newInstance(generalFeatureListFragment);
                currentFragmentDialog.show(getFragmentManager(), "general_features");
            });
            contentLayout.addView(featuresItemView);
        }
    }

    // MvpResultListContract.Router implementation

    @Override
    public void routeBack() {
        // Called from a result list when the user leaves it. It dismisses the open dialog and
        // forgets it, and does nothing when no dialog is open.
        if (currentFragmentDialog != null) {
            currentFragmentDialog.dismiss();
            currentFragmentDialog = null;
        }
    }

    @Override
    public void routeCatchDetails(CatchMapMarker catchMapMarker) {
        // Detail requests from a list are passed unchanged to this screen's presenter.
        _presenter.showCatch(catchMapMarker);
    }

    @Override
    public void routeSpotDetails(SpotMapMarker spotMapMarker) {
        _presenter.showSpot(spotMapMarker);
    }

    @Override
    public void routeGetPremium(PremiumViewResolver.GetPremiumInitiator initiator) {
        // The initiator given by the list is passed through unchanged to this screen's presenter.
        _presenter.showGetPremium(initiator);
    }
}
