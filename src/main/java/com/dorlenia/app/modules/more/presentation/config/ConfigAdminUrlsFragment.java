/*
 * Admin settings screen for overriding the service API, photo and map style URLs, toggling forced
 * feedback and, when device sync is enabled, running debug actions that delete or synchronize
 * spots. The view is filled from ServiceApiResolver, MapBoxManager and the feedback and messaging
 * managers. A string footprint of the editable fields is captured as a baseline. On Done the
 * current footprint is compared with that baseline, so the new settings are validated and applied
 * only when something changed. Debug actions run through subscribeIO, which shows a progress
 * dialog and keeps each subscription in a composite that onStop clears.
 */
package com.dorlenia.app.modules.more.presentation.config;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.dorlenia.DorleniaApp;
import com.dorlenia.R;
import com.dorlenia.api.ApiException;
import com.dorlenia.api.EndpointUrlBuilder;
import com.dorlenia.api.ServiceApiResolver;
import com.dorlenia.api.VolleySingleton;
import com.dorlenia.api.volley.PostApiJsonRequest;
import com.dorlenia.app.logger.AppLogger;
import com.dorlenia.app.modules.feedback.model.FeedbackFlowManager;
import com.dorlenia.app.modules.gcm.GcmManager;
import com.dorlenia.app.modules.map.model.MapBoxManager;
import com.dorlenia.app.modules.mfd.model.MfdDeviceManager;
import com.dorlenia.app.modules.mfd.model.MfdDeviceSynchronizationManager;
import com.dorlenia.app.uicomponents.topbar.TopBarView;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class ConfigAdminUrlsFragment extends Fragment {

	private ConfigAdminUrlFragmentCallback actionCallback;
	/**
	 * Concatenated field values taken after the screen is filled in; the Done handler compares
	 * against it to detect edits.
	 */
	private String savedConfigurationFootprint;
	private TopBarView topBarView;
	private CompoundButton forceFeedback;
	private CompoundButton useOverriddenCheckBox;
	private LinearLayout configurationLayout;
	private EditText firebaseTokenEditText;
	private EditText apiEditText;
	private CompoundButton disableLayerLogic;
	private EditText mainMapEditText;
	private EditText coverageMapEditText;
	private EditText photoEditText;
	private MapBoxManager mapBoxManager;
	private ViewGroup debugControlsLayout;
	private Button debugSyncButton;
	/**
	 * Guards debugSync against starting a second synchronization while one is running; reset by
	 * doFinally.
	 */
	private boolean isDebugSyncStarted;
	private Handler uiHandler;
	/**
	 * Created and dismissed only through uiHandler posts, so it is touched only on the main
	 * thread.
	 */
	private ProgressDialog progressDialog;
	private Button debugDeleteSpotsButton;

	/**
	 * Holds debug subscriptions so onStop can dispose them; clear() rather than dispose() lets it
	 * accept new ones after the fragment restarts.
	 */
	private CompositeDisposable disposables = new CompositeDisposable();

	/** -------------------------------------------------------- Instance -------------------------------------------------------- */

	public static ConfigAdminUrlsFragment getInstance(ConfigAdminUrlFragmentCallback fragmentCallback) {
		ConfigAdminUrlsFragment instance = new ConfigAdminUrlsFragment();
		// The callback is kept in a field; every top bar action and every successful Done reports
		// through it.
		instance.actionCallback = fragmentCallback;
		return instance;
	}

	/** -------------------------------------------------- Fragment Life Cycle -------------------------------------------------- */

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Fetched here because onViewCreated and the Done handler both read and write map
		// configuration through it.
		mapBoxManager = DorleniaApp.getMapBoxManager();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.v2_fragment_settings_admin_urls, container, false);
		topBarView = view.findViewById(R.id.settings_admin_top_bar);
		forceFeedback = view.findViewById(R.id.settings_admin_cb_force_feedback);
		useOverriddenCheckBox = view.findViewById(R.id.settings_admin_cb_use_overridden);
		configurationLayout = view.findViewById(R.id.settings_admin_ll_configuration);
		firebaseTokenEditText = view.findViewById(R.id.settings_admin_et_firebase_token);
		apiEditText = view.findViewById(R.id.settings_admin_et_api);
		disableLayerLogic = view.findViewById(R.id.settings_admin_cb_disable_layer_logic);
		mainMapEditText = view.findViewById(R.id.settings_admin_et_main_map);
		coverageMapEditText = view.findViewById(R.id.settings_admin_et_coverage_map);
		photoEditText = view.findViewById(R.id.settings_admin_et_photo);
		debugControlsLayout = view.findViewById(R.id.mfd_debug_sync_test_Layout);
		debugDeleteSpotsButton = debugControlsLayout.findViewById(R.id.mfd_debug_test_delete_all_spots_Button);
		debugSyncButton = debugControlsLayout.findViewById(R.id.mfd_debug_test_sync_Button);
		// Bound to the main looper so that dialog work posted from Rx callbacks on any thread runs
		// on the UI thread.
		uiHandler = new Handler(Looper.getMainLooper());
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		TopBarView.TitleTobBarInflater topBarInflater = topBarView.createTitledInflater();
		topBarInflater.setLeftButton(getString(R.string.common_cancel), view1 -> actionCallback.cancelled());
		topBarInflater.setRightButton(getString(R.string.done), view1 -> {
			// The footprint captured once the main style URL was filled in is the baseline. An identical
			// footprint means nothing was edited, so Done behaves like Cancel and the services
			// keep their current configuration.
			if (savedConfigurationFootprint.equals(getConfigurationFootprint())) {
				// We didn't made any change, so there's no need to reset services
				actionCallback.cancelled();
			} else {
				// With overriding on, all four fields are checked without stopping at the first
				// failure, so every bad field shows its error at once. The API and photo URLs must
				// match the web URL pattern, while the map fields only need to be non-empty. If
				// any check fails, nothing is saved and no callback runs, so the screen stays
				// open.
				if (useOverriddenCheckBox.isChecked()) {
					boolean valid = true;

					if (!Patterns.WEB_URL.matcher(apiEditText.getText().toString()).matches()) {
						valid = false;
						apiEditText.setError(getString(R.string.settings_admin_validation_incorrect));
					}

					if (!Patterns.WEB_URL.matcher(photoEditText.getText().toString()).matches()) {
						valid = false;
						photoEditText.setError(getString(R.string.settings_admin_validation_incorrect));
					}

					if (TextUtils.isEmpty(mainMapEditText.getText().toString())) {
						valid = false;
						mainMapEditText.setError(getString(R.string.settings_admin_validation_incorrect));
					}

					if (TextUtils.isEmpty(coverageMapEditText.getText().toString())) {
						valid = false;
						coverageMapEditText.setError(getString(R.string.settings_admin_validation_incorrect));
					}

					if (valid) {
						// The changed flag reported to the callback comes only from
						// ServiceApiResolver; map style edits do not affect it.
						boolean changed = ServiceApiResolver.setOverriddenConfiguration(true, apiEditText.getText().toString(), photoEditText.getText().toString());
						actionCallback.done(changed);

						mapBoxManager.setOverriddenConfiguration(true, mainMapEditText.getText().toString(), coverageMapEditText.getText().toString(), disableLayerLogic.isChecked());
					}
				} else {
					// Turning overriding off resets both resolvers with null URLs, whatever the
					// fields still contain.
					boolean changed = ServiceApiResolver.setOverriddenConfiguration(false, null, null);

					mapBoxManager.setOverriddenConfiguration(false, null, null, false);
					actionCallback.done(changed);
				}
			}
		});

		// Stored as soon as the box is toggled, independently of Done or Cancel.
		forceFeedback.setChecked(FeedbackFlowManager.FORCE_FEEDBACK.get());
		forceFeedback.setOnCheckedChangeListener((buttonView, isChecked) -> {
			FeedbackFlowManager.FORCE_FEEDBACK.put(isChecked);
			Toast.makeText(getContext(), "Force feedback preference has been updated", Toast.LENGTH_SHORT).show();
		});

		useOverriddenCheckBox.setChecked(ServiceApiResolver.isUsingOverriddenConfiguration());
		// Only shows or hides the fields; nothing is applied until Done.
		useOverriddenCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> configurationLayout.setVisibility(isChecked ? View.VISIBLE : View.GONE));
		configurationLayout.setVisibility(ServiceApiResolver.isUsingOverriddenConfiguration() ? View.VISIBLE : View.GONE);

		firebaseTokenEditText.setText(GcmManager.getInstance().getFirebaseGcmToken());
		apiEditText.setText(ServiceApiResolver.getDorleniaApi().getApiUrl());
		photoEditText.setText(ServiceApiResolver.getPhotoApi().getApiUrl());
		disableLayerLogic.setChecked(mapBoxManager.isLayerLogicDisabled());
		mapBoxManager.getMainStyleUrl(true)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(styleUrl -> {
					mainMapEditText.setText(styleUrl.getUri());
					// The main style URL arrives asynchronously, so the baseline is taken again
					// once its field is filled; otherwise the loaded URL itself would look like an
					// edit.
					savedConfigurationFootprint = getConfigurationFootprint();
				});
		coverageMapEditText.setText(mapBoxManager.getCoverageStyleUrl());

		// Gives an immediate baseline so that Done pressed before the style URL loads does not
		// call equals on a null footprint.
		savedConfigurationFootprint = getConfigurationFootprint();

		// Debug buttons are wired only when device sync is enabled; otherwise the layout keeps its
		// inflated visibility.
		if (MfdDeviceManager.getInstance().isMfdSyncEnabled()) {
			debugControlsLayout.setVisibility(View.VISIBLE);
			debugDeleteSpotsButton.setOnClickListener(v -> debugDeleteSpots());
			debugSyncButton.setOnClickListener(v -> debugSync());
		}
	}

	@Override
	public void onStop() {
		// Disposing here also triggers the doFinally in subscribeIO, which dismisses any open
		// progress dialog.
		disposables.clear();
		super.onStop();
	}

	/** --------------------------------------------------- Private methods ---------------------------------------------------- */

	private String getConfigurationFootprint() {
		return useOverriddenCheckBox.isChecked() + "" + apiEditText.getText().toString() + mainMapEditText.getText().toString() + coverageMapEditText.getText().toString() + photoEditText.getText().toString() + disableLayerLogic.isChecked();
	}

	public void debugDeleteSpots() {
		Completable deleteSpotApiCall = Completable.create(emitter -> {
			EndpointUrlBuilder endpointUrlBuilder = new EndpointUrlBuilder(ServiceApiResolver.getDorleniaApi().getApiUrl())
					.withDirectory("Spot")
					.appendSubDirectory("DeleteAllUserSpots");
			PostApiJsonRequest loginApiRequest = new PostApiJsonRequest(
					endpointUrlBuilder.build(),
					"{}",
					response -> {
						if (response.optBoolean("Success")) {
							emitter.onComplete();
						} else {
							emitter.onError(new ApiException(response));
						}
					},
					error -> emitter.onError(error));

			loginApiRequest.setTag("SpotManager");
			VolleySingleton.getInstance().addToRequestQueue(loginApiRequest);
		});

		Completable deleteAllSpotsDB = Completable.create(emitter -> {
			DorleniaApp.getDatabase().getSpotDao().hardDeleteAll();
			emitter.onComplete();
		});

		deleteSpotApiCall.andThen(deleteAllSpotsDB);

		// Asks the server to delete all of the user's spots and, only if the response has Success
		// true, hard-deletes every local spot. A false Success becomes an ApiException, and a
		// request error is passed straight through. Either one skips the local delete.
		Completable deleteSpotsCompletable = Completable.create(emitter -> {
			EndpointUrlBuilder endpointUrlBuilder = new EndpointUrlBuilder(ServiceApiResolver.getDorleniaApi().getApiUrl())
					.withDirectory("Spot")
					.appendSubDirectory("DeleteAllUserSpots");
			PostApiJsonRequest loginApiRequest = new PostApiJsonRequest(
					endpointUrlBuilder.build(),
					"{}",
					response -> {
						if (response.optBoolean("Success")) {
							emitter.onComplete();
						} else {
							emitter.onError(new ApiException(response));
						}
					},
					error -> emitter.onError(error));

			loginApiRequest.setTag("SpotManager");
			VolleySingleton.getInstance().addToRequestQueue(loginApiRequest);
		}).observeOn(Schedulers.io())
		.andThen(Completable.create(emitter -> {
			DorleniaApp.getDatabase().getSpotDao().hardDeleteAll();
			emitter.onComplete();
		}));

		subscribeIO(deleteSpotsCompletable,
				new CompletableObserver() {

					@Override
					public void onSubscribe(Disposable d) {
					}

					@Override
					public void onComplete() {
						Toast.makeText(ConfigAdminUrlsFragment.this.getContext(), "Spot has been deleted", Toast.LENGTH_LONG).show();
					}

					@Override
					public void onError(Throwable e) {
						AppLogger.getDefault().error(e);
						Toast.makeText(ConfigAdminUrlsFragment.this.getContext(), e.getMessage(), Toast.LENGTH_LONG).show();
					}
				});
	}

	/**
	 * Runs spot synchronization for the current device driver; a tap while a run is in progress is
	 * ignored.
	 */
	public void debugSync() {
		if (isDebugSyncStarted) {
			return;
		}
		isDebugSyncStarted = true;

		Completable completable = MfdDeviceSynchronizationManager.getInstance(MfdDeviceManager.getInstance().getCurrentMfdDriver())
				.synchronizeSpot()
				.doFinally(() -> isDebugSyncStarted = false);
		subscribeIO(completable,
				new CompletableObserver() {

					@Override
					public void onSubscribe(Disposable d) {
					}

					@Override
					public void onComplete() {
						Toast.makeText(ConfigAdminUrlsFragment.this.getContext(), "Spot synchronized", Toast.LENGTH_LONG).show();
					}

					@Override
					public void onError(Throwable e) {
						AppLogger.getDefault().error(e);
						Toast.makeText(ConfigAdminUrlsFragment.this.getContext(), e.getMessage(), Toast.LENGTH_LONG).show();
					}
				});
	}

	/**
	 * Subscribes on io and delivers results on the main thread, wrapping the given observer. The
	 * wrapper records the disposable, shows a loading dialog and forwards every event.
	 */
	protected void subscribeIO(Completable observable, CompletableObserver observer) {
		observable
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.doFinally(() -> uiHandler.post(() -> {
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
					progressDialog = null;
				}))
				.subscribe(new CompletableObserver() {

					@Override
					public void onSubscribe(Disposable d) {
						// Registering first means onStop can cancel the work even before it
						// finishes.
						disposables.add(d);
						// The show is posted before any terminal event can post the dismissal, and
						// the main handler runs posts in order, so the dialog is shown before it
						// is dismissed.
						uiHandler.post(() -> {
							progressDialog = new ProgressDialog(getActivity());
							progressDialog.setMessage(getString(R.string.loading));
							progressDialog.show();
						});
						observer.onSubscribe(d);
					}

					@Override
					public void onComplete() {
						observer.onComplete();
					}

					@Override
					public void onError(Throwable e) {
						observer.onError(e);
					}
				});
	}

	/** -------------------------------------------------- Callback interface -------------------------------------------------- */

	public interface ConfigAdminUrlFragmentCallback {
		/**
		 * Called for Cancel and for Done when the footprint is unchanged.
		 */
		void cancelled();

		/**
		 * Called after a valid Done that changed the footprint, with changed taken from
		 * ServiceApiResolver.
		 */
		void done(boolean changed);
	}
}
