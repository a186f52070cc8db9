/*
 * Fragment for a single waterway's detail page: a map preview, name and follower count, a follow
 * toggle, weather and sun times, catch and spot counts, a description, nearby waterways and up to
 * three recent catches. It forwards every tap to _presenter and fills itself only when the
 * presenter calls the show methods. The last WaterwayDetails passed in is kept so the follow
 * button can read the current follow state. The MapView's lifecycle is driven by hand from the
 * fragment's own callbacks. The map and weather block stay hidden until their data arrives. Recent
 * catches are added in order as invisible placeholders, and each is filled or collapsed when its
 * own details load.
 */
package com.dorlenia.app.modules.waterway.presentation.view;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.dorlenia.GlideApp;
import com.dorlenia.R;
import com.dorlenia.app.modules.catches.model.api.CatchDetails;
import com.dorlenia.app.modules.forecaster.model.api.AstronomyForecast;
import com.dorlenia.app.modules.forecaster.model.api.WeatherForecast;
import com.dorlenia.app.modules.waterway.model.api.Waterway;
import com.dorlenia.app.modules.waterway.model.api.WaterwayDetails;
import com.dorlenia.app.modules.waterway.model.api.WaterwayRecentCatch;
import com.dorlenia.app.presentation.mvp.AbstractMvpView;
import com.dorlenia.app.presentation.mvp.MvpView;
import com.dorlenia.app.workflows.DateTimeUtils;
import com.dorlenia.helpers.MeasuresHelper;
import com.dorlenia.widgets.AlertDialogBuilder;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapView;

import java.util.List;

public class WaterwayViewFragment extends AbstractMvpView<MvpWaterwayViewContract.Presenter> implements MvpWaterwayViewContract.View {
	//region Private Members
	private View backButton;
	private View downloadMapButton;
	private MapView previewMapView;
	/**
	 * Set on the first touch of the map preview, so viewOnMap is requested at most once per
	 * fragment instance however many touch events follow.
	 */
	private boolean hasViewOnMapAlreadyFired;
	private CheckedTextView followCheckedTextView;
	private TextView waterwayNameTextView;
	private TextView followersCountTextView;
	private ViewGroup weatherLayout;
	private TextView temperatureTextView;
	private TextView pressureTextView;
	private TextView sunriseTextView;
	private TextView sunsetTextView;
	private TextView catchesCountTextView;
	private TextView spotsCountTextView;
	private LinearLayout nearbyWaterwayLayout;
	private TextView aboutTextView;
	private LinearLayout recentCatchesLayout;
	/**
	 * Last details given to showWaterwayInformation. Until then it is null and the follow button
	 * does nothing.
	 */
	private WaterwayDetails waterway;
	//endregion

	//region Lifecycle
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view;

		view = inflater.inflate(R.layout.v2_fragment_waterway_view, container, false);

		backButton = view.findViewById(R.id.waterway_view_back_View);
		downloadMapButton = view.findViewById(R.id.waterway_view_download_View);
		previewMapView = view.findViewById(R.id.waterway_view_map_MapView);
		// MapView must receive onCreate with the saved state before use. The lifecycle overrides
		// below forward start, resume, pause, stop and destroy to it.
		previewMapView.onCreate(savedInstanceState);
		waterwayNameTextView = view.findViewById(R.id.waterway_view_name_TextView);
		followersCountTextView = view.findViewById(R.id.waterway_view_followers_count_TextView);
		followCheckedTextView = view.findViewById(R.id.waterway_view_follow_CheckedTextView);
		weatherLayout = view.findViewById(R.id.waterway_view_weather_Layout);
		temperatureTextView = view.findViewById(R.id.waterway_view_temperature_TextView);
		pressureTextView = view.findViewById(R.id.waterway_view_pressure_TextView);
		sunriseTextView = view.findViewById(R.id.waterway_view_sunrise_TextView);
		sunsetTextView = view.findViewById(R.id.waterway_view_sunset_TextView);
		catchesCountTextView = view.findViewById(R.id.waterway_view_catches_count_TextView);
		spotsCountTextView = view.findViewById(R.id.waterway_view_spots_count_TextView);
		nearbyWaterwayLayout = view.findViewById(R.id.waterway_view_nearby_waterways_Layout);
		recentCatchesLayout = view.findViewById(R.id.waterway_view_recent_catches_Layout);
		aboutTextView = view.findViewById(R.id.waterway_view_about_TextView);

		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		backButton.setOnClickListener((clickedView) -> _presenter.back());
		downloadMapButton.setOnClickListener((clickedView) -> _presenter.downloadMap());
		// Stays invisible until showMapOverlay has set the style and camera, so the map never
		// appears unpositioned.
		previewMapView.setVisibility(View.INVISIBLE);
		// Returning true consumes every touch event, so the preview can't be panned or zoomed and
		// acts only as a button.
		previewMapView.setOnTouchListener((touchedView, motionEvent) -> {
			if (!hasViewOnMapAlreadyFired) {
				hasViewOnMapAlreadyFired = true;
				_presenter.viewOnMap();
			}

			return true;
		});
		// Hidden until showWeatherInfo has filled all four fields.
		weatherLayout.setVisibility(View.GONE);
		followCheckedTextView.setOnClickListener((view1) -> {
			if (waterway == null) {
				return;
			}
			// Unfollowing asks for confirmation, and only OK triggers the toggle; Cancel does
			// nothing. Following happens at once. Either way the presenter flips the state of the
			// current waterway.
			if (waterway.isFollowing()) {
				AlertDialogBuilder.getInstance(getContext()).withMessage(String.format(getString(R.string.waterway_unfollow_confirm_term), waterway.getName())).withPositiveButton(R.string.common_ok, () -> _presenter.followUnfollowCurrentWaterway()).withNegativeButton(R.string.common_cancel, () -> {
				}).create().show();
			} else {
				_presenter.followUnfollowCurrentWaterway();
			}
		});

		((View) catchesCountTextView.getParent()).setOnClickListener((view1) -> _presenter.viewCatches());
		((View) spotsCountTextView.getParent()).setOnClickListener((view1) -> _presenter.viewSpots());
	}

	@Override
	public void onStart() {
		super.onStart();
		previewMapView.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
		previewMapView.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		previewMapView.onPause();
	}

	@Override
	public void onStop() {
		// The map is stopped before the superclass onStop, the reverse of onStart, where it starts
		// after.
		previewMapView.onStop();
		super.onStop();
	}

	@Override
	public void onDestroyView() {
		// onDestroy is paired with the onCreate in onCreateView because the MapView belongs to the
		// view hierarchy that is released here, not to the fragment itself.
		previewMapView.onDestroy();
		super.onDestroyView();
	}
	//endregion

	//region MvpWaterwayViewContract.View interface implementation
	@Override
	public void showWeatherInfo(WeatherForecast weatherForecast, AstronomyForecast astronomyForecast) {
		// Each field falls back to the n/a string when its value is null. Temperature and pressure
		// are cut to int before formatting, so 71.8 becomes 71.
		if (weatherForecast.getAirTemperature() == null) {
			temperatureTextView.setText(R.string.common_na);
		} else {
			temperatureTextView.setText(MeasuresHelper.formatTemperatureToFahrenheit(weatherForecast.getAirTemperature().intValue()));
		}

		if (weatherForecast.getPressure() == null) {
			pressureTextView.setText(R.string.common_na);
		} else {
			pressureTextView.setText(MeasuresHelper.formatPressure(weatherForecast.getPressure().intValue()));
		}

		if (astronomyForecast.getSunrise() == null) {
			sunriseTextView.setText(R.string.common_na);
		} else {
			sunriseTextView.setText(DateTimeUtils.formatTime(astronomyForecast.getSunrise()));
		}

		if (astronomyForecast.getSunset() == null) {
			sunsetTextView.setText(R.string.common_na);
		} else {
			sunsetTextView.setText(DateTimeUtils.formatTime(astronomyForecast.getSunset()));
		}

		weatherLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void showWaterwayInformation(WaterwayDetails waterway) {
		this.waterway = waterway;

		waterwayNameTextView.setText(waterway.getName());

		// For 42 members the text is 42, a space, then the followers string. The span below runs
		// from 0 to the digit count of 42, which is 2, so only the number is bold.
		String followersStringTerm = waterway.getMemberCount() + " " + getString(R.string.followers);
		SpannableString followersCountText = new SpannableString(followersStringTerm);
		followersCountText.setSpan(new StyleSpan(Typeface.BOLD), 0, Integer.valueOf(waterway.getMemberCount()).toString().length(), 0);
		followersCountTextView.setText(followersCountText);
		// The checked state is the inverse of following: checked with the follow label when not
		// followed, unchecked with the unfollow label when followed.
		if (waterway.isFollowing()) {
			followCheckedTextView.setText(R.string.waterway_unfollow);
			followCheckedTextView.setChecked(false);
		} else {
			followCheckedTextView.setChecked(true);
			followCheckedTextView.setText(R.string.waterway_follow);
		}

		catchesCountTextView.setText(Integer.valueOf(waterway.getCatchCount()).toString());
		spotsCountTextView.setText(Integer.valueOf(waterway.getSpotCount()).toString());

		// A null or empty description hides the whole about section through its parent instead of
		// showing an empty box.
		if (TextUtils.isEmpty(waterway.getDescription())) {
			((View) aboutTextView.getParent()).setVisibility(View.GONE);
		} else {
			aboutTextView.setText(waterway.getDescription());
			((View) aboutTextView.getParent()).setVisibility(View.VISIBLE);
		}

		// The map is placed from the same details object, once the map becomes ready.
		showMapOverlay(waterway);
	}

	@Override
	public void showRecentCatches(List<WaterwayRecentCatch> recentCatches) {
		// Clears earlier rows so repeated calls don't stack entries.
		recentCatchesLayout.removeAllViews();

		// Caps the list at three rows; five catches show the first three. The see-more row below
		// is added in every case, even for an empty list.
		if (recentCatches.size() > 3) {
			addRecentCatchesToView(recentCatches.subList(0, 3));
		} else {
			addRecentCatchesToView(recentCatches);
		}

		View seeMoreList = LayoutInflater.from(getContext()).inflate(R.layout.v2_view_common_see_more_item, null);
		seeMoreList.setOnClickListener((view) -> _presenter.seeMoreCatches());
		TextView seeMoreTextView = seeMoreList.findViewById(R.id.common_see_more_TextView);
		seeMoreTextView.setText(R.string.waterway_see_more_catches);
		// Inserting at getChildCount puts it after the catch placeholders, which were added at
		// indexes 0 to 2.
		recentCatchesLayout.addView(seeMoreList, recentCatchesLayout.getChildCount());
	}

	@Override
	public void showNearbyWaterways(List<Waterway> nearbyWaterways) {
		// Null and empty are treated alike and hide the whole section, parent included.
		if (nearbyWaterways == null || nearbyWaterways.isEmpty()) {
			((View) nearbyWaterwayLayout.getParent()).setVisibility(View.GONE);
			return;
		}

		((View) nearbyWaterwayLayout.getParent()).setVisibility(View.VISIBLE);

		nearbyWaterwayLayout.removeAllViews();

		LayoutInflater layoutInflater = getLayoutInflater();
		for (Waterway nearbyWaterway : nearbyWaterways) {
			View listItem = layoutInflater.inflate(R.layout.v2_view_waterway_list_item, null);

			// The lambda captures this loop's element, so each row opens its own waterway.
			listItem.setOnClickListener((view) -> _presenter.viewWaterway(nearbyWaterway));

			TextView waterwayNameTextView = listItem.findViewById(R.id.waterway_item_name_TextView);
			TextView waterwayStatsTextView = listItem.findViewById(R.id.waterway_item_region_TextView);
			TextView followersTextView = listItem.findViewById(R.id.waterway_item_followers_TextView);
			CheckedTextView followCheckedTextView = listItem.findViewById(R.id.waterway_item_follow_CheckedTextView);

			waterwayNameTextView.setText(nearbyWaterway.getName());
			waterwayStatsTextView.setText(nearbyWaterway.getCounty());
			followersTextView.setText(Integer.toString(nearbyWaterway.getMemberCount()));
			if (nearbyWaterway.isFollowing()) {
				followCheckedTextView.setText(R.string.waterway_unfollow);
				followCheckedTextView.setChecked(false);
			} else {
				followCheckedTextView.setChecked(true);
				followCheckedTextView.setText(R.string.waterway_follow);
			}

			// On success the label is re-read from nearbyWaterway, so it shows whatever follow
			// state that object holds after the presenter's call.
			MvpView.CompletableCallback callback = new MvpView.CompletableCallback() {
				@Override
				public void success() {
					if (nearbyWaterway.isFollowing()) {
						followCheckedTextView.setText(R.string.waterway_unfollow);
						followCheckedTextView.setChecked(false);
					} else {
						followCheckedTextView.setChecked(true);
						followCheckedTextView.setText(R.string.waterway_follow);
					}
				}

				@Override
				public void failed(String error) {
					showMessage(error, MESSAGE_SEVERITY_ERROR);
				}
			};

			// Same confirm-before-unfollow rule as the main follow button, but it acts on this
			// row's waterway and passes the callback.
			followCheckedTextView.setOnClickListener((view) -> {
				if (nearbyWaterway.isFollowing()) {
					AlertDialogBuilder.getInstance(getContext()).withMessage(String.format(getString(R.string.waterway_unfollow_confirm_term), nearbyWaterway.getName())).withPositiveButton(R.string.common_ok, () -> _presenter.followUnfollowWaterway(nearbyWaterway, callback)).withNegativeButton(R.string.common_cancel, () -> {
					}).create().show();
				} else {
					_presenter.followUnfollowWaterway(nearbyWaterway, callback);
				}
			});

			nearbyWaterwayLayout.addView(listItem);
		}
	}
	//endregion

	private void showMapOverlay(WaterwayDetails waterway) {
		previewMapView.getMapAsync((mapboxMap) -> {
			// Satellite style. The camera is centred on the waterway's coordinates at zoom 12,
			// then the hidden preview is revealed.
			mapboxMap.setStyle("mapbox://styles/mapbox/satellite-v9");

			CameraPosition cameraPosition = new CameraPosition.Builder().target(new LatLng(waterway.getLatitude(), waterway.getLongitude())).zoom(12).build();
			mapboxMap.setCameraPosition(cameraPosition);

			previewMapView.setVisibility(View.VISIBLE);
		});
	}

	private void addRecentCatchesToView(List<WaterwayRecentCatch> recentCatchList) {
		LayoutInflater layoutInflater = getLayoutInflater();
		// Each placeholder is inserted at its list index before its details are requested, so rows
		// keep list order whatever order the loads finish in.
		for (int index = 0 ; index < recentCatchList.size() ; index++) {
			View catchView = layoutInflater.inflate(R.layout.v2_view_waterway_recent_catch_item, null);
			// INVISIBLE rather than GONE, so the row keeps its space in the layout while it loads.
			catchView.setVisibility(View.INVISIBLE);

			recentCatchesLayout.addView(catchView, index);

			_presenter.loadCatchDetails(recentCatchList.get(index).getId(), new MvpView.SingleCallback<CatchDetails>() {
					@Override
					public void success(CatchDetails aCatch) {
						// The click is wired only once details exist, so an unloaded row does not
						// respond to taps.
						catchView.setOnClickListener((clickView) -> _presenter.viewCatch(aCatch));

						TextView speciesNameTextView = catchView.findViewById(R.id.highlight_reel_item_species_name_TextView);
						speciesNameTextView.setText(aCatch.getSpecies());

						TextView weightTextView = catchView.findViewById(R.id.highlight_reel_item_weight_TextView);
						// A null weight or length hides that field instead of showing an empty
						// label.
						if (aCatch.getWeight() != null) {
							weightTextView.setText(MeasuresHelper.formatWeightToLbOz(aCatch.getWeight().doubleValue()));
						} else {
							weightTextView.setVisibility(View.GONE);
						}

						TextView sizeTextView = catchView.findViewById(R.id.highlight_reel_item_size_TextView);
						if (aCatch.getLength() != null) {
							sizeTextView = catchView.findViewById(R.id.highlight_reel_item_size_TextView);
							sizeTextView.setText(MeasuresHelper.formatLengthToIn(aCatch.getLength().doubleValue()));
						} else {
							sizeTextView.setVisibility(View.GONE);
						}

						ImageView catchPhotoImageView;
						catchPhotoImageView = catchView.findViewById(R.id.highlight_reel_item_catch_photo_ImageView);
						// With no photo id the placeholder is set directly. With one, the same
						// placeholder is used if Glide fails to load the URL.
						if (aCatch.getPhotoId() != null) {
							GlideApp.with(getContext()).load(_presenter.getCatchPhotoUrl(aCatch)).error(R.drawable.v2_ic_placeholder_catch_light).into(catchPhotoImageView);
						} else {
							catchPhotoImageView.setImageResource(R.drawable.v2_ic_placeholder_catch_light);
						}

						ImageView specieImageView = catchView.findViewById(R.id.highlight_reel_item_species_photo_ImageView);
						_presenter.loadSpecieImageUrl(aCatch, new MvpView.SingleCallback<String>() {
							@Override
							public void success(String imageUrl) {
								// On a load failure the species icon is hidden. Returning false
								// from both methods leaves Glide's normal handling in place, so
								// the image is still set on success.
								GlideApp.with(getContext()).load(imageUrl).listener(new RequestListener<Drawable>() {
									@Override
									public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
										specieImageView.setVisibility(View.GONE);
										return false;
									}

									@Override
									public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
										return false;
									}
								}).into(specieImageView);
							}

							@Override
							public void failed(String errorMessage) {
								specieImageView.setVisibility(View.GONE);
							}
						});

						// The row is shown once its text and photo request are set up. The species
						// image is fetched separately and can arrive later.
						catchView.setVisibility(View.VISIBLE);
					}

					@Override
					public void failed(String errorMessage) {
						// A catch whose details fail to load collapses entirely; the other rows
						// and the see-more row stay.
						catchView.setVisibility(View.GONE);
					}
				}
			);
		}
	}
}
