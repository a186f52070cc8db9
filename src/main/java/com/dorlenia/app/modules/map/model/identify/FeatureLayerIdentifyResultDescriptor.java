/*
 * Holds the result of identifying a feature on one of the map's feature layers. It keeps the
 * identified geometry in the base class, along with the descriptor of the layer the feature came
 * from and the feature's attribute map.
 */
package com.dorlenia.app.modules.map.model.identify;

import com.esri.arcgisruntime.geometry.Geometry;
import com.dorlenia.app.modules.map.model.FeatureLayersDescriptor;

import java.util.Map;

public class FeatureLayerIdentifyResultDescriptor extends IdentifyResultDescriptor {

    protected FeatureLayersDescriptor overlaysDescriptor;
    /**
     * Stored as passed in, and getAttributesList returns this same map.
     */
    protected Map<String, Object> attributesList;

    public FeatureLayerIdentifyResultDescriptor(FeatureLayersDescriptor overlaysDescriptor, Geometry geometry, Map<String, Object> attributesList) {
        super(geometry);
        this.overlaysDescriptor = overlaysDescriptor;
        this.attributesList = attributesList;
    }

    public FeatureLayersDescriptor getFeatureLayerDescriptor() {
        return overlaysDescriptor;
    }

    public Map<String, Object> getAttributesList() {
        return attributesList;
    }
}
