/*
 * Shows the user's offline map areas as a list and passes every user action to the presenter,
 * which calls the view methods here back to switch screen states and update rows. onCreateView
 * binds the views, builds the top bar for normal or multi-select mode and creates the list
 * adapter, and onResume then asks the presenter to reload the maps. The screen has three states:
 * the non-premium layout, the no-maps layout and the list, and each show method makes exactly one
 * of them visible. showMaps and the download-progress and status updates post their work to
 * uiHandler so they can be called from any thread. Swipe-to-mark only works after
 * makeEditable(true) attaches the touch helper.
 */
package com.dorlenia.app.modules.offline.maps.list.presentation;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorlenia.R;
import com.dorlenia.app.logger.AppLogger;
import com.dorlenia.app.modules.map.model.OfflineMapsManager;
import com.dorlenia.app.presentation.mvp.AbstractMvpView;
import com.dorlenia.app.uicomponents.topbar.TopBarView;
import com.dorlenia.persistence.db.offline.OfflineArea;
import com.dorlenia.widgets.AlertDialogBuilder;
import com.dorlenia.widgets.listdecoration.ItemOffsetDecoration;

import java.io.File;
import java.util.List;
import java.util.Map;

public class OfflineMapsListFragment extends AbstractMvpView<MvpOfflineMapsListViewContract.Presenter>
        implements
        MvpOfflineMapsListViewContract.View {

    private RecyclerView offlineMapsRecyclerView;
    private OfflineMapsListAdapter mapsListAdapter;
    private ViewGroup noOfflineMapsLayout;
    private View startDownloadView;
    private ViewGroup nonPremiumUserLayout;
    private View getPremiumView;
    /**
     * Bound to the main looper so that presenter callbacks arriving on other threads can touch
     * views and the adapter.
     */
    private Handler uiHandler;


    private TopBarView topBarView;
    /**
     * Kept after setup so the show methods can later hide or show the right-hand button.
     */
    private TopBarView.TitleTobBarInflater topBarInflater;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.v2_fragment_offline_maps_list, container, false);
        // Created before any presenter call can post to it, because the presenter may answer
        // during or right after view creation.
        uiHandler = new Handler(Looper.getMainLooper());
        topBarView = view.findViewById(R.id.offline_maps_list_TopBarView);
        noOfflineMapsLayout = view.findViewById(R.id.offline_maps_list_no_maps_Layout);
        startDownloadView = view.findViewById(R.id.offline_maps_list_start_download_TextView);
        nonPremiumUserLayout = view.findViewById(R.id.offline_maps_list_nonpremium_user_Layout);
        getPremiumView = view.findViewById(R.id.offline_maps_list_get_premium_TextView);
        offlineMapsRecyclerView = view.findViewById(R.id.offline_maps_list_maps_RecyclerView);

        // The top bar depends on the presenter's fixed multi-select flag, so _presenter must
        // already be set when the view is created.
        setupTopBar(_presenter.isMultiSelectMode());

        startDownloadView.setOnClickListener(fragmentView -> {
            _presenter.downloadMap();
        });
        getPremiumView.setOnClickListener(fragmentView -> {
            _presenter.getPremium();
        });

        setupMapsList();

        return view;
    }


    /**
     * Multi-select mode gets a Cancel button and a delete icon. Normal mode gets a title, a back
     * arrow and an Edit button that routes to the edit screen rather than switching this screen's
     * mode.
     */
    private void setupTopBar(boolean multiSelectModeActive) {
        topBarInflater = topBarView.createTitledInflater();
        if (multiSelectModeActive) {
            topBarInflater.setRightButton(
                    getString(R.string.common_cancel),
                    (fragmentView) -> {
                        _presenter.back();
                    }
            );
            // The adapter's marked areas are read when the icon is tapped, so the dialog shows the
            // count at that moment.
            topBarInflater.setLeftButton(
                    R.drawable.v2_ic_delete,
                    (fragmentView) -> {
                        //Show alert -> remove selected maps
                        showDeleteSelectedAlert(mapsListAdapter.getMarkedAreas());
                    }
            );
        } else {
            topBarInflater.setTitle(getString(R.string.offline_maps_list_title));
            topBarInflater.setLeftButton(R.drawable.v2_ic_arrow_back_top_bar,
                    (fragmentView -> {
                        _presenter.back();
                    })
            );
            topBarInflater.setRightButton(getString(R.string.edit),
                    (fragmentView) -> {
                        //Switch to item selection mode
                        _presenter.proceedToEditScreen();
                    });
        }
    }

    /**
     * The positive button is labelled Cancel and does nothing. The destructive action sits on the
     * negative button, whose label is built from the number of marked areas, so the size passed in
     * appears in the text.
     */
    private void showDeleteSelectedAlert(List<OfflineArea> markedAreas) {
        AlertDialogBuilder.getInstance(getContext())
                .withMessage(R.string.offline_maps_list_remove_selected_confirmation)
                .withPositiveButton(R.string.common_cancel, () -> {
                })
                .withNegativeButton(getString(R.string.offline_maps_list_remove_x_maps, markedAreas.size()), () -> {
                    // Passes the same list that was captured when the dialog opened, even if marks
                    // change while it is shown.
                    _presenter.removeMarkedItems(markedAreas);
                })
                .create()
                .show();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloads on every resume, so the list reflects changes made while the screen was hidden.
        _presenter.loadOfflineMaps();
    }

    @Override
    public void removeMarkedItems() {
        // Called by the presenter only after all deletions succeed; the adapter drops the rows it
        // currently has marked.
        mapsListAdapter.removeMarkedItems();
    }

    private void setupMapsList() {


        // Each row action is forwarded to the presenter unchanged. The adapter also receives the
        // offline map cache directory's absolute path with a trailing separator, and the same
        // multi-select flag as the top bar.
        mapsListAdapter = new OfflineMapsListAdapter(
                new OfflineMapsListAdapter.OfflineMapsItemClickListener() {
                    @Override
                    public void viewClicked(OfflineArea area) {
                        _presenter.processItemClicked(area);
                    }

                    @Override
                    public void removeClicked(OfflineArea area) {
                        _presenter.removeMap(area);
                    }

                    @Override
                    public void extendClicked(OfflineArea area) {
                        _presenter.extendMap(area);
                    }

                    @Override
                    public void retryClicked(OfflineArea area) {
                        _presenter.retryMap(area);
                    }
                },
                OfflineMapsManager.getInternalOfflineMapCacheDir().getAbsolutePath() + File.separator,
                _presenter.isMultiSelectMode()
        );

        offlineMapsRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        offlineMapsRecyclerView.setAdapter(mapsListAdapter);

        offlineMapsRecyclerView.addItemDecoration(
                new ItemOffsetDecoration(
                        1,
                        1,
                        0,
                        0
                )
        );
    }


    /**
     * Drag flags are 0 and only left swipes are enabled, so rows cannot be reordered and a swipe
     * marks a row instead of moving it.
     */
    private ItemTouchHelper.SimpleCallback itemTouchHelperCallback =
            new ItemTouchHelper.SimpleCallback(0,
                    ItemTouchHelper.LEFT) {
                @Override
                public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                    return false;
                }

                @Override
                public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                    //Mark item for deletion
                    AppLogger.getDefault().debug("Swiping: " + direction);
                    // Depends on each row's itemView tag holding its OfflineArea; the swiped row's
                    // mark is toggled, not removed.
                    if (direction == ItemTouchHelper.LEFT) {
                        //Mark for deletion
                        mapsListAdapter.toggleArea((OfflineArea) viewHolder.itemView.getTag());
                    }
                }
            };

    /**
     * Field initializers run in textual order, so itemTouchHelperCallback is already set when this
     * helper is built.
     */
    private ItemTouchHelper mapsItemTouchHelper =
            new ItemTouchHelper(itemTouchHelperCallback);


    @Override
    public void removeMap(OfflineArea area) {
        mapsListAdapter.removeMap(area);
    }

    @Override
    public void updateOfflineMapDownloadStatus(OfflineArea area) {
        // The log runs on the caller's thread; only the adapter update is posted to the main
        // thread.
        AppLogger.getDefault().debug(String.format("Updating cell for offline map '%s'", area.getName()));
        uiHandler.post(() -> {
            mapsListAdapter.updateMapDownloadProgress(area);
        });
    }

    @Override
    public void mapStatusUpdated(long areaId) {
        uiHandler.post(() -> {
            // A null position means the area is not in the current list, for example after a
            // removal, so nothing is redrawn.
            Integer position = mapsListAdapter.getItemPositionById(areaId);
            if (position != null) {
                mapsListAdapter.notifyItemChanged(position);
            }
        });
    }

    @Override
    public void toggleItem(OfflineArea area) {
        mapsListAdapter.toggleArea(area);
    }

    @Override
    public void showMaps(List<OfflineArea> offlineAreas, Map<Long, Long> dataSizes) {
        uiHandler.post(() -> {
            // In multi-select mode the right button is Cancel and stays visible; only the Edit
            // button is shown or hidden by state.
            if (!_presenter.isMultiSelectMode()) {
                topBarInflater.toggleRightButtonVisibility(true);
            }

            nonPremiumUserLayout.setVisibility(View.GONE);
            noOfflineMapsLayout.setVisibility(View.GONE);
            offlineMapsRecyclerView.setVisibility(View.VISIBLE);
            mapsListAdapter.setData(offlineAreas, dataSizes);
        });
    }

    @Override
    public void makeEditable(boolean makeEditable) {
        if (makeEditable) {
            // Attaching enables left swipes on the list.
            mapsItemTouchHelper.attachToRecyclerView(offlineMapsRecyclerView);
        } else {
            // Passing null detaches the helper and disables swiping. The marks are cleared too, so
            // no stale selection survives leaving edit mode.
            mapsItemTouchHelper.attachToRecyclerView(null);
            mapsListAdapter.clearAllMarkedAreas();
        }
    }

    @Override
    public void showNoMapsState() {
        nonPremiumUserLayout.setVisibility(View.GONE);
        noOfflineMapsLayout.setVisibility(View.VISIBLE);
        offlineMapsRecyclerView.setVisibility(View.GONE);
        // Edit is hidden when there is nothing to edit; skipped in multi-select mode so that
        // Cancel stays.
        if (!_presenter.isMultiSelectMode()) {
            topBarInflater.toggleRightButtonVisibility(false);
        }
    }

    @Override
    public void showNonPremiumUserState() {
        nonPremiumUserLayout.setVisibility(View.VISIBLE);
        noOfflineMapsLayout.setVisibility(View.GONE);
        offlineMapsRecyclerView.setVisibility(View.GONE);
        if (!_presenter.isMultiSelectMode()) {
            topBarInflater.toggleRightButtonVisibility(false);
        }
    }
}
