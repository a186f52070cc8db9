/*
 * Lists spot identify results with name, photo and date, and opens a spot's details on tap. For
 * each marker from the presenter a row is inflated with its name set at once, while the photo and
 * date are filled in by a callback when the presenter delivers the full Spot, either immediately
 * or after a load. A failed load shows an error message but keeps the row with its name. Tapping a
 * row passes its marker to the presenter to route to details.
 */
package com.dorlenia.app.modules.map.presentation.identify.result.list.spots;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlenia.GlideRequest;
import com.dorlenia.R;
import com.dorlenia.app.modules.map.model.providers.SpotMapMarker;
import com.dorlenia.app.modules.spot.model.api.Spot;
import com.dorlenia.app.presentation.mvp.AbstractMvpView;
import com.dorlenia.app.presentation.mvp.MvpView;
import com.dorlenia.app.uicomponents.topbar.TopBarView;
import com.dorlenia.app.workflows.DateTimeUtils;
import com.dorlenia.app.workflows.PhotoSize;

public class SpotResultListFragment extends AbstractMvpView<SpotResultListPresenter> {

    protected TopBarView.TitleTobBarInflater titleTobBarInflater;

    private TopBarView topBarView;
    protected LinearLayout contentLayout;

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
        titleTobBarInflater.setTitle(getString(R.string.layerSpotGroup));


        LayoutInflater inflater = LayoutInflater.from(getContext());

        for (SpotMapMarker spotMapMarker : _presenter.getResultList()) {

            View layout = inflater.inflate(R.layout.v2_view_spot_list_item, null);

            final TextView name = layout.findViewById(R.id.spot_item_name_TextView);
            name.setText(spotMapMarker.getName());

            // The callback captures this row's layout, so each result fills its own row even if
            // loads finish out of order.
            _presenter.loadSpot(spotMapMarker, new MvpView.SingleCallback<Spot>() {
                @Override
                public void success(Spot spot) {

                    final GlideRequest imagePhotoLoader = _presenter.getSpotPhotoLoader(spot, PhotoSize.Medium);
                    // A null loader leaves the image view as the layout defines it; a loader whose
                    // request fails shows the spot placeholder.
                    if (imagePhotoLoader != null) {
                        final ImageView image = layout.findViewById(R.id.spot_item_spot_image_ImageView);
                        imagePhotoLoader.error(R.drawable.v2_ic_placeholder_spot_light).into(image);
                    }

                    final TextView dateTextView = layout.findViewById(R.id.spot_item_date_TextView);
                    dateTextView.setText(DateTimeUtils.formatDateAbbreviatedMonth(spot.getDate()));

                }

                @Override
                public void failed(String errorMessage) {
                    // Called once per failed row, so several failed loads show several messages.
                    showMessage(errorMessage, MESSAGE_SEVERITY_ERROR);
                }
            });

            // Routing uses the marker, not the loaded Spot, so a tap works before or without a
            // successful load.
            layout.setOnClickListener(v -> {
                _presenter.showSpot(spotMapMarker);
            });

            contentLayout.addView(layout);
        }
    }
}
