/*
 * Shows the list of offline maps and turns user gestures into presenter calls. The presenter
 * drives the screen through the View methods: showMaps and updateOfflineMapStatus post their work
 * to a main-looper handler, while showNoMapsState and showNonPremiumUserState change views
 * directly. The top bar switches between a normal mode with back and edit buttons and an edit
 * mode. In edit mode the adapter shows checkboxes and a delete button removes the marked maps
 * after confirmation. Swiping a row left asks for confirmation and then passes that row's
 * descriptor to the presenter.
 */
package com.dorlenia.app.modules.offline.maps.presentation.list;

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
import com.dorlenia.app.presentation.mvp.AbstractMvpView;
import com.dorlenia.app.uicomponents.topbar.TopBarView;
import com.dorlenia.widgets.AlertDialogBuilder;
import com.dorlenia.widgets.listdecoration.ItemOffsetDecoration;

import java.util.List;

public class OfflineMapsListFragment extends AbstractMvpView<MvpOfflineMapsListViewContract.Presenter> implements MvpOfflineMapsListViewContract.View {

    private RecyclerView offlineMapsRecyclerView;
    private OfflineMapsListAdapter mapsListAdapter;
    private TopBarView topBarView;
    private TopBarView.TitleTobBarInflater topBarInflater;
    private ViewGroup noOfflineMapsLayout;
    private View startDownloadView;
    private ViewGroup nonPremiumUserLayout;
    private View getPremiumView;
    /**
     * No drag directions are enabled, so rows can't be reordered; only left swipes are handled.
     */
    private ItemTouchHelper.SimpleCallback itemTouchHelperCallback =
            new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {

                @Override
                public boolean onMove(RecyclerView recyclerView,
                                      RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                    return false;
                }

                @Override
                public void onSwiped(RecyclerView.ViewHolder viewHolder, int swipeDir) {
                    AppLogger.getDefault().debug("Swiping: " + swipeDir);
                    if (swipeDir == ItemTouchHelper.LEFT) {
                        // The positive button is labelled cancel and does nothing. The negative
                        // "yes" button confirms removal using the descriptor that the adapter's
                        // bind stored as the row tag.
                        AlertDialogBuilder.getInstance(getContext())
                                .withMessage(R.string.offline_maps_list_remove_confirmation)
                                .withPositiveButton(R.string.common_cancel, () -> {
                                    //do nothing
                                })
                                .withNegativeButton(getString(R.string.common_yes), () -> {
                                    _presenter.removeMap((OfflineRegionDescriptor) viewHolder.itemView.getTag());
                                })
                                .create().show();
                    }
                }
            };

    /**
     * Built during field initialization from the callback above, which must be declared first so
     * that it is not null here.
     */
    private ItemTouchHelper mapsItemTouchHelper = new ItemTouchHelper(itemTouchHelperCallback);

    private Handler uiHandler;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.v2_fragment_offline_maps_list, container, false);
        // Created here, so showMaps and updateOfflineMapStatus can only post once the view has
        // been created.
        uiHandler = new Handler(Looper.getMainLooper());
        topBarView = view.findViewById(R.id.offline_maps_list_TopBarView);
        noOfflineMapsLayout = view.findViewById(R.id.offline_maps_list_no_maps_Layout);
        startDownloadView = view.findViewById(R.id.offline_maps_list_start_download_TextView);
        nonPremiumUserLayout = view.findViewById(R.id.offline_maps_list_nonpremium_user_Layout);
        getPremiumView = view.findViewById(R.id.offline_maps_list_get_premium_TextView);
        offlineMapsRecyclerView = view.findViewById(R.id.offline_maps_list_maps_RecyclerView);

        topBarInflater = topBarView.createTitledInflater();
        // Starts in normal mode; each later call replaces the title and both buttons.
        setupTopBar(false);
        startDownloadView.setOnClickListener(v -> {
            _presenter.downloadMap();
        });
        getPremiumView.setOnClickListener(v -> {
            _presenter.getPremium();
        });

        setupMapsList();
        return view;
    }

    /**
     * Each call sets the title and the left and right buttons together, and edit mode empties the
     * title. The edit and cancel buttons flip the adapter's multi-select flag and then redraw the
     * bar in the matching mode.
     */
    private void setupTopBar(boolean isEditMode) {
        if (isEditMode) {
            topBarInflater.setTitle("");
            topBarInflater.setRightButton(R.drawable.v2_ic_delete, view -> {
                showDeleteSelectedAlert(mapsListAdapter.getMarkedAreas());
            });
            topBarInflater.setLeftButton(getString(R.string.common_cancel), view -> {
                mapsListAdapter.setMultiSelectMode(false);
                setupTopBar(false);
            });
        } else {
            topBarInflater.setTitle(getString(R.string.offline_maps_list_title));
            topBarInflater.setLeftButton(R.drawable.v2_ic_arrow_back_top_bar, view -> {
                _presenter.back();
            });
            topBarInflater.setRightButton(getString(R.string.edit), view -> {
                mapsListAdapter.setMultiSelectMode(true);
                setupTopBar(true);
            });
        }
    }

    /**
     * The list is the snapshot taken when delete was tapped, and its size goes into the confirm
     * label. Confirming returns to normal mode before asking the presenter to remove those maps;
     * the rows leave the list only when removeMarkedItems is called.
     */
    private void showDeleteSelectedAlert(List<OfflineRegionDescriptor> markedAreas) {
        AlertDialogBuilder.getInstance(getContext())
                .withMessage(R.string.offline_maps_list_remove_selected_confirmation)
                .withPositiveButton(R.string.common_cancel, () -> {
                    //do nothing
                })
                .withNegativeButton(getString(R.string.offline_maps_list_remove_x_maps, markedAreas.size()), () -> {
                    setupTopBar(false);
                    mapsListAdapter.setMultiSelectMode(false);
                    _presenter.removeMaps(markedAreas);
                })
                .create().show();
    }

    @Override
    public void removeMarkedItems() {
        mapsListAdapter.removeMarkedItems();
    }

    private void setupMapsList() {
        // The adapter keeps the _presenter value that is current when the view is created.
        mapsListAdapter = new OfflineMapsListAdapter(_presenter);
        offlineMapsRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        offlineMapsRecyclerView.setAdapter(mapsListAdapter);
        offlineMapsRecyclerView.addItemDecoration(new ItemOffsetDecoration(1, 1, 0, 0));
        mapsItemTouchHelper.attachToRecyclerView(offlineMapsRecyclerView);
    }

    @Override
    public void removeMap(OfflineRegionDescriptor area) {
        mapsListAdapter.removeMap(area);
    }

    @Override
    public void updateOfflineMapStatus(final OfflineRegionDescriptor offlineRegionDescriptor) {
        AppLogger.getDefault().debug(String.format("Updating cell for offline map '%s'", offlineRegionDescriptor.getName()));
        // Posted to the main looper so that the adapter and its views are touched on the UI
        // thread, whatever thread calls this method.
        uiHandler.post(() -> {
            mapsListAdapter.updateMapDownloadProgress(offlineRegionDescriptor);
        });
    }

    @Override
    public void showMaps(List<OfflineRegionDescriptor> offlineMaps) {
        // Posted like status updates. Showing the list hides both empty-state layouts before the
        // new data replaces the rows.
        uiHandler.post(() -> {
            nonPremiumUserLayout.setVisibility(View.GONE);
            noOfflineMapsLayout.setVisibility(View.GONE);
            offlineMapsRecyclerView.setVisibility(View.VISIBLE);

            mapsListAdapter.setData(offlineMaps);
        });
    }

    @Override
    public void showNoMapsState() {
        // Resets the top bar to normal mode because the list it would edit is hidden.
        setupTopBar(false);
        nonPremiumUserLayout.setVisibility(View.GONE);
        noOfflineMapsLayout.setVisibility(View.VISIBLE);
        offlineMapsRecyclerView.setVisibility(View.GONE);
    }

    @Override
    public void showNonPremiumUserState() {
        setupTopBar(false);
        nonPremiumUserLayout.setVisibility(View.VISIBLE);
        noOfflineMapsLayout.setVisibility(View.GONE);
        offlineMapsRecyclerView.setVisibility(View.GONE);
    }
}
