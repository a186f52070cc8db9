/*
 * Builds the map layer for premium coverage on demand: the endpoint comes from the mapping API
 * resolver given the descriptor's resource path and the first sub-layer's index, and the resulting
 * ArcGIS FeatureLayer is named and described from the same enum constant. The enum has a single
 * constant, so both the service URI and the layer labels change by editing it.
 */
package com.dorlenia.app.modules.premium.model;

import com.esri.arcgisruntime.data.ServiceFeatureTable;
import com.esri.arcgisruntime.layers.FeatureLayer;
import com.dorlenia.api.ServiceApiResolver;
import com.dorlenia.app.modules.map.model.FeatureLayersDescriptor;

import io.reactivex.Single;

/**
 * A manager class that retrieves the premium feature layer.
 */
public class PremiumFeatureManager {

    /**
     * Enum for the premium feature layer.
     */
    public enum PremiumFeatureLayersDescriptor {
        /**
         * The resource path plus the sub-layer index forms the service path, here
         * "/Dorlenia_Coverage/MapServer/0".
         */
        PremiumCoverage("Premium Coverage", "/Dorlenia_Coverage/MapServer",
                new FeatureLayersDescriptor.FeatureSubLayer[] { new FeatureLayersDescriptor.FeatureSubLayer("Premium_Coverage", 0) });

        /**
         * Display name, applied to the layer through setName.
         */
        private String name;
        private String uriResource;
        private FeatureLayersDescriptor.FeatureSubLayer[] subLayers;

        PremiumFeatureLayersDescriptor(String name, String uriResource, FeatureLayersDescriptor.FeatureSubLayer[] subLayers) {
            this.name = name;
            this.uriResource = uriResource;
            this.subLayers = subLayers;
        }

        public String getName() {
            return name;
        }

        public String getUriResource() {
            return uriResource;
        }

        public FeatureLayersDescriptor.FeatureSubLayer[] getSubLayers() {
            return subLayers;
        }
    }

    /**
     * Gets the premium coverage layer.
     * @return a reactive stream to obtain the premium coverage layer.
     */
    public Single<FeatureLayer> getPremiumCoverageLayer() {

        // The layer is built inside Single.create, so nothing is resolved or constructed until a
        // subscriber arrives, and each subscription builds a new layer.
        return Single.create(singleEmitter -> {

            String uri = ServiceApiResolver.getMappingApi()
                    .getEndpoint(PremiumFeatureLayersDescriptor.PremiumCoverage.getUriResource() + "/" +
                            PremiumFeatureLayersDescriptor.PremiumCoverage.getSubLayers()[0].getIndex());
            ServiceFeatureTable serviceFeatureTable = new ServiceFeatureTable(uri);
            FeatureLayer featureLayer = new FeatureLayer(serviceFeatureTable);
            featureLayer.setName(PremiumFeatureLayersDescriptor.PremiumCoverage.getName());
            // Concatenating the enum constant uses its name, giving the description
            // "PremiumCoverage_0" rather than the display name.
            featureLayer.setDescription(PremiumFeatureLayersDescriptor.PremiumCoverage + "_" +
                                        PremiumFeatureLayersDescriptor.PremiumCoverage.getSubLayers()[0].getIndex());
            featureLayer.setLabelsEnabled(true);

            singleEmitter.onSuccess(featureLayer);
        });
    }
}
