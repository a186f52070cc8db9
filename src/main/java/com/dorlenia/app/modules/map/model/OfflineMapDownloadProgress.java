/*
 * Merges the progress of an offline map download into one percentage out of 100: 1 point once
 * markers are done, 33 shared evenly by all feature layers, and 66 for tiles. Each package-private
 * setter stores its part and marks the cached total stale, and getOverallProgress recomputes the
 * total only then.
 */
package com.dorlenia.app.modules.map.model;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class OfflineMapDownloadProgress {
    private static final int MARKERS_COMPLETION_PERCENTAGE = 1;
    private static final double LAYERS_COMPLETION_PERCENTAGE = 33;
    private static final double TILES_COMPLETION_PERCENTAGE = 66;
    private int tileProgress;
    private double dirtyProgress = -1;
    private boolean isMarkersDone;
    private Map<FeatureLayersDescriptor, Integer> layersProgressMap;

    public OfflineMapDownloadProgress() {
        layersProgressMap = new HashMap<>(FeatureLayersDescriptor.values().length);
    }

    void setMarkersDone(boolean done) {
        isMarkersDone = done;
        dirtyProgress = -1;
    }

    void setTileProgress(int tileProgress) {
        this.tileProgress = tileProgress;
        dirtyProgress = -1;
    }

    void setLayerProgress(FeatureLayersDescriptor layerResource, int layerProgress) {
        this.layersProgressMap.put(layerResource, layerProgress);
        dirtyProgress = -1;
    }

    public double getOverallProgress() {
        if(dirtyProgress < 0) {
            double percent = 0;

            if(isMarkersDone) {
                percent = MARKERS_COMPLETION_PERCENTAGE;
            }

            int layersCount = FeatureLayersDescriptor.values().length;
            // The layers share is split evenly between the layers
            double layerWeight = LAYERS_COMPLETION_PERCENTAGE / layersCount;
            Collection<Integer> layersProgress = layersProgressMap.values();

            // Layers never reported count as 0, and a repeated report for a layer replaces its
            // earlier value.
            for(Integer layerProgress : layersProgress) {
                percent += (layerWeight * layerProgress) / 100;
            }

            percent += (TILES_COMPLETION_PERCENTAGE * tileProgress) / 100;

            dirtyProgress = percent;
        }
        return dirtyProgress;
    }
}
