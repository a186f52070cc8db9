/*
 * Feeds a RecyclerView with one row per offline map, showing its preview, name, load status,
 * download progress, disk size and days left before expiry. The fragment pushes whole lists
 * through setData and single-item refreshes through updateMapDownloadProgress, and rows are found
 * by the descriptor's id. A multi-select flag, read by every view holder, shows checkboxes and
 * hides the renew action. Checked descriptors collect in a set that the fragment reads back as a
 * copy for bulk deletion. Row taps, renew and retry are forwarded to the presenter.
 */
package com.dorlenia.app.modules.offline.maps.presentation.list;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorlenia.R;
import com.dorlenia.app.modules.offline.maps.model.MapBoxOfflineMapsManager;
import com.mapbox.mapboxsdk.offline.OfflineRegion;
import com.mapbox.mapboxsdk.offline.OfflineRegionStatus;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.joda.time.Instant;
import org.joda.time.Interval;

class OfflineMapsListAdapter extends RecyclerView.Adapter<OfflineMapsListAdapter.OfflineMapViewHolder> {


    private final MvpOfflineMapsListViewContract.Presenter presenter;
    /**
     * Rows in display order; every position passed to a notify call indexes into this list.
     */
    private final List<OfflineRegionDescriptor> data = new LinkedList<>();
    /**
     * Descriptors the user checked. Membership uses OfflineRegionDescriptor's equals and hashCode,
     * while removal finds their rows by id.
     */
    private final Set<OfflineRegionDescriptor> markedAreas;

    /**
     * Read by each holder when it is created and bound, so a change needs a full refresh to reach
     * rows already on screen.
     */
    private boolean isMultiSelectMode;

    public OfflineMapsListAdapter(MvpOfflineMapsListViewContract.Presenter presenter) {
        this.presenter = presenter;
        markedAreas = new HashSet<>();
    }

    public void setMultiSelectMode(boolean flag) {
        isMultiSelectMode = flag;
        notifyDataSetChanged();
    }

    /**
     * Copies the entries into the adapter's own list, so later changes to the caller's list don't
     * reach the adapter.
     */
    public void setData(List<OfflineRegionDescriptor> areasList) {
        data.clear();
        data.addAll(areasList);
        notifyDataSetChanged();
    }

    public void clearAllMarkedAreas() {
        markedAreas.clear();
        notifyDataSetChanged();
    }

    @Override
    public OfflineMapViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.v2_view_offline_maps_list_item, parent, false);
        return new OfflineMapViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(OfflineMapViewHolder holder, int position) {
        holder.bind(data.get(position));
    }

    @Override
    public int getItemCount() {
        if (data != null) {
            return data.size();
        }
        return 0;
    }

    /**
     * Puts the fresh descriptor at the row with the same id and redraws only that row. A
     * descriptor whose id isn't listed is ignored, so updates never add rows.
     */
    public void updateMapDownloadProgress(OfflineRegionDescriptor offlineMap) {
        Integer mapItemPosition = getItemPositionById(offlineMap);
        if (mapItemPosition != null) {
            data.set(mapItemPosition, offlineMap);
            notifyItemChanged(mapItemPosition);
        }
    }

    /**
     * Linear scan comparing ids with equals. Returns the first matching index, or null when the
     * list is empty or has no match; callers check for null before using the result.
     */
    public Integer getItemPositionById(OfflineRegionDescriptor offlineMap) {
        Integer position = null;
        String id = offlineMap.getId();
        if (data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).getId().equals(id)) {
                    position = i;
                    break;
                }
            }
        }
        return position;
    }

    /**
     * Returns the time left until startTime plus
     * MapBoxOfflineMapsManager.DAYS_COUNT_BEFORE_EXPIRATION days, in the given unit, or 0 once
     * that moment has passed. TimeUnit.convert truncates, so 36 hours left gives 1 in days and
     * anything under a day gives 0.
     */
    private long getExpirationTime(long startTime, TimeUnit timeUnit) {
        long result = 0;
        long cachingTimeMillis = TimeUnit.DAYS.toMillis(MapBoxOfflineMapsManager.DAYS_COUNT_BEFORE_EXPIRATION);
        Instant startInstant = new Instant(startTime);
        Instant endInstant = startInstant.plus(cachingTimeMillis);
        Instant currentInstant = new Instant();
        // The Interval is only built when now is not after the end, because a Joda Interval
        // rejects an end earlier than its start.
        if (!currentInstant.isAfter(endInstant)) {
            Interval timeInterval = new Interval(currentInstant, endInstant);
            long timeStampDiffer = timeInterval.toDuration().getMillis();
            result = timeUnit.convert(timeStampDiffer, TimeUnit.MILLISECONDS);
        }
        return result;
    }

    /**
     * Each marked descriptor is looked up by id at the moment it is removed, because earlier
     * removals shift the later positions. Marks with no matching row are skipped. The set is then
     * emptied and the whole list redrawn.
     */
    public void removeMarkedItems() {
        if (markedAreas.size() > 0) {
            Iterator<OfflineRegionDescriptor> iterator = markedAreas.iterator();
            while (iterator.hasNext()) {
                OfflineRegionDescriptor descriptor = iterator.next();
                Integer curPosition = getItemPositionById(descriptor);
                if (curPosition != null && curPosition < data.size()) {
                    data.remove(curPosition.intValue());
                    notifyItemRemoved(curPosition);
                }
            }
            markedAreas.clear();
            notifyDataSetChanged();
        }
    }

    public void removeMap(OfflineRegionDescriptor offlineRegionDescriptor) {
        if (offlineRegionDescriptor != null) {
            Integer updatedPosition = getItemPositionById(offlineRegionDescriptor);
            if (updatedPosition != null) {
                data.remove(updatedPosition.intValue());
                notifyItemRemoved(updatedPosition);
            }
        }
    }

    /**
     * Returns a copy, so clearing or changing the marks afterwards does not change what the caller
     * holds.
     */
    public List<OfflineRegionDescriptor> getMarkedAreas() {
        return new ArrayList<>(markedAreas);
    }


    /**
     * Formats a byte count in units of 1024 × 1024 with one decimal digit: 5242880 bytes gives
     * "5.0". The decimal separator follows the default locale.
     */
    private String convertSizeToString(long totalSize) {
        return String.format("%.1f", (double) totalSize / 1048576.0);
    }


    /**
     * Holds one row's views and reads the adapter's multi-select flag, marked set and presenter
     * directly.
     */
    public class OfflineMapViewHolder extends RecyclerView.ViewHolder {

        private ImageView areaCheckedImageView;
        private ImageView areaPreviewImageView;
        private TextView areaNameTextView;
        private ViewGroup areaPropertiesLayout;
        private TextView sizeTakenTextView;
        private TextView expiresDateTextView;
        private TextView renewTextView;
        private ViewGroup areaProgressLayout;
        private ProgressBar loadProgressBar;
        private TextView loadPercentageTextView;
        private ViewGroup areaStatusLayout;
        private TextView statusTextView;
        private View retryTextView;

        OfflineMapViewHolder(View v) {
            super(v);
            areaCheckedImageView = v.findViewById(R.id.offline_maps_list_item_check_ImageView);
            areaPreviewImageView = v.findViewById(R.id.offline_maps_list_item_icon_ImageView);
            areaNameTextView = v.findViewById(R.id.offline_maps_list_item_name_TextView);
            areaPropertiesLayout = v.findViewById(R.id.offline_maps_list_properties_Layout);
            sizeTakenTextView = v.findViewById(R.id.offline_maps_list_item_size_taken_TextView);
            expiresDateTextView = v.findViewById(R.id.offline_maps_list_item_expires_in_TextView);
            renewTextView = v.findViewById(R.id.offline_maps_list_item_renew_TextView);
            areaProgressLayout = v.findViewById(R.id.offline_maps_list_progress_Layout);
            loadProgressBar = v.findViewById(R.id.offline_maps_list_item_progress_ProgressBar);
            loadPercentageTextView = v.findViewById(R.id.offline_maps_list_item_progress_TextView);
            areaStatusLayout = v.findViewById(R.id.offline_maps_list_status_Layout);
            statusTextView = v.findViewById(R.id.offline_maps_list_item_status_TextView);
            retryTextView = v.findViewById(R.id.offline_maps_list_item_retry_TextView);

            // Set here for new holders and again in bind, because holders are reused after the
            // mode changes.
            areaCheckedImageView.setVisibility(isMultiSelectMode ? View.VISIBLE : View.GONE);

        }

        public void bind(final OfflineRegionDescriptor area) {
            areaCheckedImageView.setVisibility(isMultiSelectMode ? View.VISIBLE : View.GONE);
            // The tag carries the descriptor so that the fragment's swipe handler knows which map
            // was swiped.
            itemView.setTag(area);
            // Falls back to the built-in drawable when there is no preview file name or the file
            // can't be decoded; decodeFile returns null in that case.
            if (TextUtils.isEmpty(area.getAreaPreviewFileName())) {
                areaPreviewImageView.setImageResource(R.drawable.v2_im_map_settings_arial);
            } else {
                Bitmap bmp = BitmapFactory.decodeFile(presenter.getPreviewSnapshotsFile(area).getAbsolutePath());
                if (bmp != null) {
                    areaPreviewImageView.setImageBitmap(bmp);
                } else {
                    areaPreviewImageView.setImageResource(R.drawable.v2_im_map_settings_arial);
                }
            }

            areaNameTextView.setText(area.getName());

            // Each status shows one of three blocks: properties when completed, progress while
            // loading, and the status text for any other value. Only ERROR appends the description
            // and shows the retry action.
            area.getStatus().subscribe(status -> {
                boolean isCompleted = OfflineRegionDescriptor.LoadStatus.COMPLETED.equals(status);
                boolean isLoading = OfflineRegionDescriptor.LoadStatus.LOADING.equals(status);
                boolean isError = OfflineRegionDescriptor.LoadStatus.ERROR.equals(status);
                areaPropertiesLayout.setVisibility(isCompleted ? View.VISIBLE : View.GONE);
                areaProgressLayout.setVisibility(isLoading ? View.VISIBLE : View.GONE);
                areaStatusLayout.setVisibility(isCompleted || isLoading ? View.GONE : View.VISIBLE);

                if (isError) {
                    statusTextView.setText(status.name() + ":" + area.getErrorDescription());
                } else {
                    statusTextView.setText(status.name());
                }

                retryTextView.setVisibility(isError ? View.VISIBLE : View.GONE);

                if (isLoading) {
                    int progressPercent = area.getPercentage();
                    loadProgressBar.setProgress(progressPercent);
                    loadPercentageTextView.setText(progressPercent + "%");
                } else {
                    // Cleared outside loading so that a reused row doesn't keep another map's
                    // percentage.
                    loadPercentageTextView.setText("");
                }

            });

            // Stays 0 when the map has no update time, so the row then reads as expiring in 0 days
            // and offers renewal.
            long daysLeft = 0;
            if (area.getUpdateDateTime() != null) {
                daysLeft = getExpirationTime(area.getUpdateDateTime().getMillis(), TimeUnit.DAYS);
            }

            Resources resources = itemView.getContext().getResources();
            // The cast to int picks the plural form. daysLeft is never negative, because
            // getExpirationTime returns 0 or a converted non-negative duration.
            String expireText = resources.getString(R.string.offline_area_expire_in) + " " + daysLeft + " " + resources.getQuantityString(R.plurals.offline_days, (int) daysLeft);
            expiresDateTextView.setText(expireText);
            // Disk size arrives through the SDK callback as completed resource bytes plus
            // completed tile bytes. An error leaves the text empty.
            area.getOfflineRegion().getStatus(new OfflineRegion.OfflineRegionStatusCallback() {
                @Override
                public void onStatus(OfflineRegionStatus status) {
                    sizeTakenTextView.setText(resources.getString(R.string.offline_maps_list_item_size_taken, convertSizeToString(status.getCompletedResourceSize() + status.getCompletedTileSize())));
                }

                @Override
                public void onError(String error) {
                    sizeTakenTextView.setText("");
                }
            });

            // Renewal is offered when fewer than 30 whole days remain, and is hidden in
            // multi-select mode.
            if (daysLeft < 30 && !isMultiSelectMode) {
                renewTextView.setVisibility(View.VISIBLE);
            } else {
                renewTextView.setVisibility(View.GONE);
            }

            // Adds the descriptor to the shared marked set or removes it, and mirrors that in the
            // checkbox's selected state without rebinding the row.
            areaCheckedImageView.setSelected(markedAreas.contains(area));
            areaCheckedImageView.setOnClickListener(view -> {
                if (markedAreas.contains(area)) {
                    markedAreas.remove(area);
                    areaCheckedImageView.setSelected(false);
                } else {
                    markedAreas.add(area);
                    areaCheckedImageView.setSelected(true);
                }
            });

            // In multi-select mode a row tap does nothing, and only the checkbox changes the
            // marks.
            itemView.setOnClickListener(view -> {
                if (!isMultiSelectMode) {
                    presenter.openMap(area);
                }
            });

            renewTextView.setOnClickListener(view -> presenter.extendMap(area));

            retryTextView.setOnClickListener(view -> presenter.retryMap(area));
        }
    }
}
