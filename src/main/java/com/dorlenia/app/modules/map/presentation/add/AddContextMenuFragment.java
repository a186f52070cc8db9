/*
 * Builds the add context menu, which lets the user start adding a catch, a spot or a post, and
 * choose the default privacy for new catches and spots. It reads an optional point from its
 * presenter once, in onViewCreated. When a point exists, it shows a satellite map preview centred
 * on that point with its coordinates, and it hides the post option. The user cannot move or zoom
 * the preview. Every user action is forwarded to the presenter, and the fragment's lifecycle
 * callbacks drive the embedded MapView.
 */
package com.dorlenia.app.modules.map.presentation.add;

import android.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dorlenia.R;
import com.dorlenia.app.presentation.mvp.AbstractMvpView;
import com.dorlenia.app.uicomponents.adapters.PrivacyAdapter;
import com.dorlenia.app.uicomponents.topbar.TopBarView;
import com.dorlenia.helpers.MeasuresHelper;
import com.dorlenia.widgets.AlertDialogBuilder;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;

public class AddContextMenuFragment
        extends AbstractMvpView<MvpAddContextMenuPresenter>
        implements MvpAddContextMenuView, OnMapReadyCallback {

    private TopBarView topBarView;
    private ViewGroup previewLayout;
    private MapView mapView;
    private TextView coordinatesTextView;
    private ScrollView addScrollView;
    private View addCatchView;
    private ImageView addCatchPrivacyImageView;
    private View addSpotView;
    private ImageView addSpotPrivacyImageView;
    private View addPostView;

    /**
     * Optional location supplied by the presenter; null means the menu was opened without a map
     * position. Its latitude and longitude centre the preview, and its altitude is used as the
     * preview's zoom level.
     */
    private Location point;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.v2_fragment_add_context_menu, container, false);
        topBarView = rootView.findViewById(R.id.add_context_menu_TopBarView);
        previewLayout = rootView.findViewById(R.id.add_context_menu_preview_Layout);
        mapView = rootView.findViewById(R.id.add_context_menu_preview_MapView);
        // The MapView has to receive onCreate with the saved state before its other lifecycle
        // calls. The fragment callbacks below forward the rest.
        mapView.onCreate(savedInstanceState);
        coordinatesTextView = rootView.findViewById(R.id.add_context_menu_coordinates_TextView);
        addScrollView = rootView.findViewById(R.id.map_add_context_ScrollView);
        addCatchView = rootView.findViewById(R.id.map_add_context_catch_View);
        addCatchPrivacyImageView = rootView.findViewById(R.id.map_add_context_catch_privacy_ImageView);
        addSpotView = rootView.findViewById(R.id.map_add_context_spot_View);
        addSpotPrivacyImageView = rootView.findViewById(R.id.map_add_context_spot_privacy_ImageView);
        addPostView = rootView.findViewById(R.id.map_add_context_post_View);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Read once here; later code, including onMapReady, uses this cached value rather than
        // asking the presenter again.
        point = _presenter.getPoint();

        topBarView.createTitledInflater()
                .setLeftButton(
                        R.drawable.v2_ic_arrow_back_top_bar,
                        clcikedView -> _presenter.back()
                );

        // Without a point there is nothing to preview, so the map and coordinates are hidden and
        // the post option stays visible.
        if (point == null) {
            previewLayout.setVisibility(View.GONE);
        } else {
            previewLayout.setVisibility(View.VISIBLE);
            ((View)addPostView.getParent()).setVisibility(View.GONE);
            // Tapping the preview closes the menu the same way as the top bar's back button.
            mapView.setOnClickListener(clickedView -> _presenter.back());
            // Latitude and longitude are each formatted as degrees, minutes and seconds and joined
            // with four spaces.
            coordinatesTextView.setText(
                    MeasuresHelper.formatLatitudeToDMSFormat(point.getLatitude())
                        + "    "
                        + MeasuresHelper.formatLongitudeToDMSFormat(point.getLongitude())
            );
        }

        // catch
        addCatchView.setOnClickListener(clickedView -> _presenter.addCatch());
        // The icon reflects the privacy currently stored for new catches. The click target is the
        // icon's parent, so the whole area around the icon opens the chooser.
        addCatchPrivacyImageView.setImageResource(PrivacyAdapter.getPrivacyIcon(_presenter.getCatchPrivacy()));
        ((View)addCatchPrivacyImageView.getParent()).setOnClickListener(clickedView -> {
            // A fresh adapter is built on every tap and seeded with the current privacy, so the
            // chooser always starts from the latest saved value.
            final PrivacyAdapter adapter = PrivacyAdapter.getCatchPrivacyAdapter(_presenter.getCatchPrivacy());
            final AlertDialogBuilder builder = AlertDialogBuilder
                    .getInstance(getContext())
                    .withAdapter(
                            adapter,
                            itemIndex -> {
                                // The chosen item is saved first, and the icon is then refreshed
                                // by reading the value back from the presenter rather than from
                                // the chosen item.
                                _presenter.saveCatchPrivacy(adapter.getItem(itemIndex));
                                addCatchPrivacyImageView.setImageResource(PrivacyAdapter.getPrivacyIcon(_presenter.getCatchPrivacy()));
                            }
                    );
            showPrivacySelectionDialog(builder);
        });

        // spot
        addSpotView.setOnClickListener(clickedView -> _presenter.addSpot());
        // Same pattern as the catch block, applied to the privacy of new spots.
        addSpotPrivacyImageView.setImageResource(PrivacyAdapter.getPrivacyIcon(_presenter.getSpotPrivacy()));
        ((View)addSpotPrivacyImageView.getParent()).setOnClickListener(clickedView -> {
            final PrivacyAdapter adapter = PrivacyAdapter.getSpotPrivacyAdapter(_presenter.getSpotPrivacy());
            final AlertDialogBuilder builder = AlertDialogBuilder
                    .getInstance(getContext())
                    .withAdapter(
                            adapter,
                            itemIndex -> {
                                _presenter.saveSpotPrivacy(adapter.getItem(itemIndex));
                                addSpotPrivacyImageView.setImageResource(PrivacyAdapter.getPrivacyIcon(_presenter.getSpotPrivacy()));
                            }
                    );
            showPrivacySelectionDialog(builder);
        });

        // post
        addPostView.setOnClickListener(clickedView -> _presenter.addPost());

        // The preview map is only shown, and centred, when there is a point.
        if (point != null)
            mapView.getMapAsync(this);
    }

    /*
     * MAP view lifecycle
     */
    @Override
    public void onStart() {
        super.onStart();
        mapView.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        mapView.onStop();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The MapView is destroyed with the fragment's view, not the fragment, because
        // onCreateView creates a new MapView each time the view is rebuilt.
        mapView.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The MapView writes its own state into the same bundle that later reaches
        // mapView.onCreate in onCreateView.
        mapView.onSaveInstanceState(outState);
    }

    /**
     * Runs only when a point exists, because getMapAsync is requested only in that case, so point
     * is non-null here. All gestures, the attribution and the logo are switched off, which turns
     * the map into a static preview.
     */
    @Override
    public void onMapReady(MapboxMap mapboxMap) {

        // disable controls
        mapboxMap.getUiSettings().setAllGesturesEnabled(false);
        mapboxMap.getUiSettings().setAttributionEnabled(false);
        mapboxMap.getUiSettings().setLogoEnabled(false);

        // satellite style
        mapboxMap.setStyle("mapbox://styles/mapbox/satellite-v9", style -> {});

        // Moves the camera to the point without animation. The zoom is the Location's altitude
        // value: for example, an altitude of 14 gives zoom level 14.
        mapboxMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder()
                .target(new LatLng(point.getLatitude(), point.getLongitude()))
                .zoom(point.getAltitude()).build())
        );
    }

    /**
     * Shared by both privacy choosers. It creates the dialog from the configured builder, removes
     * the title bar and paints the window with the body background colour before showing it.
     */
    private void showPrivacySelectionDialog(final AlertDialogBuilder builder) {
        final AlertDialog dialog = builder.create();
        // The no-title feature must be requested before show, because Android refuses feature
        // requests once the dialog content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.v2_bg_body)));
        dialog.show();
    }
}
