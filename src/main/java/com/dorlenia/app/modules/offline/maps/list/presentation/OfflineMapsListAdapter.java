/*
 * Backs a RecyclerView of offline map areas, keeping its own copy of the areas, a size per area id
 * and the set of marked area ids. setData replaces the rows and sizes, and toggleArea, the removal
 * methods and updateMapDownloadProgress then change single rows by id through getItemPositionById.
 * Each row is drawn by OfflineMapViewHolder.bind from the area's load status, its update time and
 * its size entry, and clicks go back through OfflineMapsItemClickListener. Multi-select mode is
 * fixed when the adapter is built and decides whether rows show a check icon or a delete action.
 */
package com.dorlenia.app.modules.offline.maps.list.presentation;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static com.dorlenia.persistence.db.offline.OfflineArea.LoadStatus.COMPLETED;
import static com.dorlenia.persistence.db.offline.OfflineArea.LoadStatus.ERROR;
import static com.dorlenia.persistence.db.offline.OfflineArea.LoadStatus.LOADING;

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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.dorlenia.R;
import com.dorlenia.app.modules.map.model.OfflineMapDownloadProgress;
import com.dorlenia.app.modules.map.model.OfflineMapsManager;
import com.dorlenia.persistence.db.offline.OfflineArea;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.joda.time.Duration;
import org.joda.time.Instant;
import org.joda.time.Interval;

public class OfflineMapsListAdapter extends RecyclerView.Adapter<OfflineMapsListAdapter.OfflineMapViewHolder> {

    /**
     * Gets every click from bound rows, together with the area that row showed.
     */
    private final OfflineMapsItemClickListener callback;

    private final Map<Long, Long> areaIdToSizeMap;
    /**
     * Marks are held by area id, not by object, so they still match after setData brings in new
     * OfflineArea objects with the same ids.
     */
    private final Set<Long> markedAreas;

    private final List<OfflineArea> data = new LinkedList<>();
    private final boolean isMultiSelectMode;
    /**
     * The preview file name is appended to this with no separator, so the value must end with one
     * for the path to resolve.
     */
    private String offlineMapsCacheDir;


    public OfflineMapsListAdapter(OfflineMapsItemClickListener callback, String offlineMapsCacheDir, boolean isMultiSelectMode) {
        this.callback = callback;
        this.areaIdToSizeMap = new HashMap<>();
        this.markedAreas = new HashSet<>();
        this.offlineMapsCacheDir = offlineMapsCacheDir;
        this.isMultiSelectMode = isMultiSelectMode;
    }

    /**
     * Walks the rows in list order, so the result keeps display order, and any marked id that no
     * longer has a row is left out.
     */
    public List<OfflineArea> getMarkedAreas() {
        List<OfflineArea> markedList = new ArrayList<>();
        for (OfflineArea offlineArea : data) {
            if (markedAreas.contains(offlineArea.getId())) {
                markedList.add(offlineArea);
            }
        }
        return markedList;
    }

    /**
     * Marks are not cleared here, so an id marked before the reload stays marked if it is still in
     * the new data.
     */
    public void setData(List<OfflineArea> data, Map<Long, Long> areaIdToSizeMap) {
        this.data.clear();
        this.data.addAll(data);

        this.areaIdToSizeMap.clear();
        this.areaIdToSizeMap.putAll(areaIdToSizeMap);

        notifyDataSetChanged();
    }

    /**
     * The mark flips even when the area has no row; only a row that is present is redrawn.
     */
    public void toggleArea(OfflineArea offlineArea) {
        if (markedAreas.contains(offlineArea.getId())) {
            markedAreas.remove(offlineArea.getId());
        } else {
            markedAreas.add(offlineArea.getId());
        }
        Integer position = getItemPositionById(offlineArea.getId());
        if (position != null) {
            notifyItemChanged(position);
        }
    }

    /**
     * A full refresh is used because any row's check icon or delete action may depend on a mark.
     */
    public void clearAllMarkedAreas() {
        markedAreas.clear();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public OfflineMapViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.v2_view_offline_maps_list_item, parent, false);
        return new OfflineMapViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull OfflineMapViewHolder holder, int position) {
        holder.bind(data.get(position));
    }

    @Override
    public int getItemCount() {
        return data != null ? data.size() : 0;
    }

    /**
     * Only the id of the argument is used: the status is set on the adapter's own item with that
     * id, and an unknown id does nothing.
     */
    public void updateMapDownloadProgress(OfflineArea offlineArea) {
        Integer position = getItemPositionById(offlineArea.getId());
        if (position != null) {
            OfflineArea progressItem = data.get(position);
            progressItem.setStatus(LOADING);
            notifyItemChanged(position);
        }
    }

    /**
     * Linear search by id that returns the first match, or null when no row has the id, so every
     * caller must check for null before unboxing.
     */
    public Integer getItemPositionById(long id) {
        if (data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).getId() == id) {
                    return i;
                }
            }
        }

        return null;
    }

    /**
     * Expiry is the update time plus 30 days. The remaining time is converted with truncation, so
     * 29.9 days left gives 29 in DAYS. The isAfter check returns 0 once expiry has passed and
     * keeps Interval from being built with its end before its start, which would throw.
     */
    private long getExpirationTime(long updateTimeStamp, TimeUnit timeUnit) {
        Instant instant = new Instant(updateTimeStamp + TimeUnit.DAYS.toMillis(30));
        Instant now = new Instant();
        if (!now.isAfter(instant)) {
            Duration duration = new Interval(now, instant).toDuration();
            return timeUnit.convert(duration.getMillis(), TimeUnit.MILLISECONDS);
        } else {
            return 0;
        }
    }

    /**
     * Each marked id is looked up again after earlier removals, so the position always matches the
     * list as it is at that moment.
     */
    public void removeMarkedItems() {
        if (markedAreas.size() > 0) {
            for (Long markedId : markedAreas) {
                Integer position = getItemPositionById(markedId);
                if (position != null && position < data.size()) {
                    data.remove((int) position);
                    notifyItemRemoved(position);
                }
            }
            markedAreas.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * A null area, or an area with no row, is ignored, and its mark is not cleared.
     */
    public void removeMap(@Nullable OfflineArea offlineArea) {
        if (offlineArea != null) {
            Integer position = getItemPositionById(offlineArea.getId());
            if (position != null) {
                data.remove((int) position);
                notifyItemRemoved(position);
            }
        }
    }

    public interface OfflineMapsItemClickListener {
        void retryClicked(OfflineArea item);

        void removeClicked(OfflineArea item);

        void extendClicked(OfflineArea item);

        void viewClicked(OfflineArea item);
    }

    /**
     * Holders are reused for different areas, so bind must reset every view and listener that a
     * previous area could have set.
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

        private View deleteAreaTextView;

        /**
         * View lookups run once per holder, and the visibility of the check icon and the delete
         * action is set here because the multi-select mode never changes.
         */
        OfflineMapViewHolder(View itemView) {
            super(itemView);
            areaCheckedImageView = itemView.findViewById(R.id.offline_maps_list_item_check_ImageView);
            areaPreviewImageView = itemView.findViewById(R.id.offline_maps_list_item_icon_ImageView);
            areaNameTextView = itemView.findViewById(R.id.offline_maps_list_item_name_TextView);

            areaPropertiesLayout = itemView.findViewById(R.id.offline_maps_list_properties_Layout);
            sizeTakenTextView = itemView.findViewById(R.id.offline_maps_list_item_size_taken_TextView);
            expiresDateTextView = itemView.findViewById(R.id.offline_maps_list_item_expires_in_TextView);
            renewTextView = itemView.findViewById(R.id.offline_maps_list_item_renew_TextView);

            areaProgressLayout = itemView.findViewById(R.id.offline_maps_list_progress_Layout);
            loadProgressBar = itemView.findViewById(R.id.offline_maps_list_item_progress_ProgressBar);
            loadPercentageTextView = itemView.findViewById(R.id.offline_maps_list_item_progress_TextView);

            areaStatusLayout = itemView.findViewById(R.id.offline_maps_list_status_Layout);
            statusTextView = itemView.findViewById(R.id.offline_maps_list_item_status_TextView);
            retryTextView = itemView.findViewById(R.id.offline_maps_list_item_retry_TextView);

            deleteAreaTextView = itemView.findViewById(R.id.offline_maps_list_item_delete_TextView);

            areaCheckedImageView.setVisibility(isMultiSelectMode ? VISIBLE : GONE);
            if (isMultiSelectMode) {
                deleteAreaTextView.setVisibility(GONE);
            }
        }

        public void bind(OfflineArea offlineArea) {
            itemView.setTag(offlineArea);
            // Falls back to the default drawable when there is no file name or when decoding
            // returns null, for example for a missing or unreadable file; decoding runs on the
            // binding thread each time.
            if (TextUtils.isEmpty(offlineArea.getAreaPreviewFileName())) {
                areaPreviewImageView.setImageResource(R.drawable.v2_im_map_settings_arial);
            } else {
                Bitmap bitmap = BitmapFactory.decodeFile(offlineMapsCacheDir + offlineArea.getAreaPreviewFileName());
                if (bitmap != null) {
                    areaPreviewImageView.setImageBitmap(bitmap);
                } else {
                    areaPreviewImageView.setImageResource(R.drawable.v2_im_map_settings_arial);
                }
            }


            areaNameTextView.setText(offlineArea.getName());

            // Exactly one panel shows: COMPLETED shows the properties, LOADING shows the progress,
            // and every other status shows the status panel.
            boolean isComplete = COMPLETED.equals(offlineArea.getStatus());
            boolean isLoading = LOADING.equals(offlineArea.getStatus());
            boolean isError = ERROR.equals(offlineArea.getStatus());

            areaPropertiesLayout.setVisibility(isComplete ? VISIBLE : GONE);
            areaProgressLayout.setVisibility(isLoading ? VISIBLE : GONE);
            areaStatusLayout.setVisibility(isLoading || isComplete ? GONE : VISIBLE);

            // With no update time the count stays 0, which also makes the renew action appear.
            long daysRemaining = 0;
            if (offlineArea.getUpdateDateTime() != null) {
                daysRemaining = getExpirationTime(offlineArea.getUpdateDateTime().getTime(), TimeUnit.DAYS);
            }

            Resources resources = itemView.getContext().getResources();
            // For 12 days this gives the expire text, a space, 12, a space and the plural form for
            // 12; the long is cast to int only to pick the plural form.
            String plural = resources.getString(R.string.offline_area_expire_in)
                    + " " + daysRemaining + " "
                    + resources.getQuantityString(R.plurals.offline_days, (int) daysRemaining);
            expiresDateTextView.setText(plural);

            Long size = areaIdToSizeMap.get(offlineArea.getId());
            // A missing size entry clears the text, so a reused holder does not keep the previous
            // area's size.
            if (size != null) {
                String convertedSize = convertSizeToString(size);
                sizeTakenTextView.setText(resources.getString(R.string.offline_maps_list_item_size_taken, convertedSize));
            } else {
                sizeTakenTextView.setText("");
            }

            // Expiry is 30 days after the update time and the count is truncated, so any update
            // time in the past gives at most 29 here.
            if (daysRemaining < 30 && !isMultiSelectMode) {
                renewTextView.setVisibility(VISIBLE);
            } else {
                renewTextView.setVisibility(GONE);
            }

            // An error shows the status name and its details joined by a colon, as in
            // ERROR:details.
            if (!isError) {
                statusTextView.setText(offlineArea.getStatus().name());
            } else {
                statusTextView.setText(offlineArea.getStatus().name() + ":" + offlineArea.getStatusDetails());
            }
            retryTextView.setVisibility(isError ? VISIBLE : GONE);

            // Listeners are set again on each bind so that the lambdas capture the area now shown,
            // not one from an earlier bind.
            areaCheckedImageView.setSelected(markedAreas.contains(offlineArea.getId()));
            itemView.setOnClickListener(v -> callback.viewClicked(offlineArea));
            renewTextView.setOnClickListener(v -> callback.extendClicked(offlineArea));
            // In single-select mode the delete action shows only for a marked row, so marking a
            // row reveals its delete action.
            if (!isMultiSelectMode) {
                deleteAreaTextView.setVisibility(markedAreas.contains(offlineArea.getId()) ? VISIBLE : GONE);
                deleteAreaTextView.setOnClickListener(v -> callback.removeClicked(offlineArea));
            }
            retryTextView.setOnClickListener(v -> callback.retryClicked(offlineArea));

            // Live progress comes from OfflineMapsManager by area id, and the overall value is
            // truncated to a whole percent. The early return keeps that text, while every other
            // path clears it.
            if (isLoading) {
                OfflineMapDownloadProgress progress = OfflineMapsManager.getLoadingMapProgress(offlineArea.getId());
                if (progress != null) {
                    int percentage = (int) progress.getOverallProgress();
                    loadProgressBar.setProgress(percentage);
                    loadPercentageTextView.setText(percentage + "%");
                    return;
                }
            }
            loadPercentageTextView.setText("");
        }
    }

    /**
     * Divides by 1024 * 1024 and keeps one decimal, so 5,242,880 gives 5.0. The decimal mark
     * follows the default locale.
     */
    private String convertSizeToString(long size) {
        return String.format("%.1f", size / (1024. * 1024.));
    }

}
