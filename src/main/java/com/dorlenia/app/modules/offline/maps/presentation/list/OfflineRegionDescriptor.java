/*
 * Wraps a MapBox offline region for the list screen, reading its UUID, names, update date and
 * snapshot file name through OfflineRegionExtension and carrying a download percentage. Its status
 * is fetched lazily as a Single that maps the region's status callback onto a four-value
 * LoadStatus. Equality and hashing use the region UUID, so descriptors built separately for the
 * same region compare equal.
 */
package com.dorlenia.app.modules.offline.maps.presentation.list;

import com.dorlenia.app.modules.offline.maps.model.OfflineRegionExtension;
import com.mapbox.mapboxsdk.offline.OfflineRegion;
import com.mapbox.mapboxsdk.offline.OfflineRegionStatus;

import io.reactivex.Single;

import org.joda.time.DateTime;

public class OfflineRegionDescriptor {

    public enum LoadStatus {
        PENDING,
        LOADING,
        COMPLETED,
        ERROR,
    }

    private OfflineRegion offlineRegion;
    /**
     * Stays 0 unless built through the two-argument factory, as progress events do.
     */
    private int percentage;
    /**
     * Null until a status query reports an error; set as a side effect of getStatus.
     */
    private String errorDescription;


    private OfflineRegionDescriptor(OfflineRegion offlineRegion) {
        this.offlineRegion = offlineRegion;
    }

    public static OfflineRegionDescriptor from(OfflineRegion offlineRegion) {
        return new OfflineRegionDescriptor(offlineRegion);
    }

    public static OfflineRegionDescriptor from(OfflineRegion offlineRegion, int percentage) {

        OfflineRegionDescriptor descriptor = OfflineRegionDescriptor.from(offlineRegion);
        descriptor.percentage = percentage;
        return descriptor;
    }

    public String getId() {
        return OfflineRegionExtension.getUUID(offlineRegion);
    }

    public String getName() {
        return OfflineRegionExtension.getName(offlineRegion);
    }

    public String getLocationName() {
        return OfflineRegionExtension.getLocationName(offlineRegion);
    }

    public DateTime getUpdateDateTime() {
        return OfflineRegionExtension.getUpdateDate(offlineRegion);
    }

    public String getAreaPreviewFileName(){
        return OfflineRegionExtension.getSnapshotFileName(offlineRegion);
    }

    public int getPercentage() {
        return percentage;
    }


    /**
     * Each subscription asks the region for its status again. A complete region is COMPLETED
     * whatever its download state; otherwise an active download maps to LOADING and anything else
     * to PENDING.
     */
    public Single<LoadStatus> getStatus() {

        return Single.create((emitter) -> {


            offlineRegion.getStatus(new OfflineRegion.OfflineRegionStatusCallback() {
                @Override
                public void onStatus(OfflineRegionStatus status) {

                    if (status.isComplete()) {
                        emitter.onSuccess(LoadStatus.COMPLETED);
                    } else {
                        if (status.getDownloadState() == OfflineRegion.STATE_ACTIVE) {
                            emitter.onSuccess(LoadStatus.LOADING);
                        } else {
                            emitter.onSuccess(LoadStatus.PENDING);
                        }
                    }
                }

                @Override
                public void onError(String error) {
                    // The error is stored and ERROR is emitted as a success, so subscribers never
                    // get onError from this Single and must read getErrorDescription for the text.
                    errorDescription = error;
                    emitter.onSuccess(LoadStatus.ERROR);
                }
            });

        });
    }

    public String getErrorDescription() {
        return errorDescription;
    }

    public OfflineRegion getOfflineRegion(){
        return offlineRegion;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        OfflineRegionDescriptor that = (OfflineRegionDescriptor) o;

        // Comparison uses only the UUID, so percentage and error text play no part in equality.
        return OfflineRegionExtension.getUUID(this.offlineRegion).equals(OfflineRegionExtension.getUUID(that.offlineRegion));
    }

    @Override
    public int hashCode() {
        return OfflineRegionExtension.getUUID(this.offlineRegion).hashCode();
    }
}
