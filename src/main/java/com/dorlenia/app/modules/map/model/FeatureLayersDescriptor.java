/*
 * Fixed catalog of the feature layers the map offers: each constant holds a display name, a
 * FeatureServer path starting with a slash, and the sub-layers to read from that service.
 * Vegetation, UnderwaterStructures and BottomComposition share one service path and differ only in
 * their sub-layer indices. getLayerFromContentLayerName maps a layer name back to a constant by
 * its display name.
 */
package com.dorlenia.app.modules.map.model;

public enum FeatureLayersDescriptor {
    //    contour endpoint
    Contours("Depth Contours", "/Dorlenia_Freemium_CN/FeatureServer", new FeatureSubLayer[]{new FeatureSubLayer("Contour Lines", 0)}),
    //    navigation aids points & lines
    NavigationPoints("Navigation Points", "/Dorlenia_Freemium_NA/FeatureServer", new FeatureSubLayer[]{new FeatureSubLayer("Navigation Aid Points", 0), new FeatureSubLayer("Navigation Aid Lines", 1)}),
    //    boat ramps, facilities, marinas
    AccessPoints("Access Points", "/Dorlenia_Freemium_BRAP/FeatureServer", new FeatureSubLayer[]{new FeatureSubLayer("Boat Ramps", 0), new FeatureSubLayer("Facilities", 1), new FeatureSubLayer("Marinas", 2)}),
    //    campgrounds, cultural points
    GeneralFeatures("General Features", "/Dorlenia_Freemium_GF/FeatureServer", new FeatureSubLayer[]{new FeatureSubLayer("Campgrounds", 0), new FeatureSubLayer("Cultural Points", 1)}),
    //    vegetation points & areas
    Vegetation("Vegetation", "/Dorlenia_Premium_VS/FeatureServer", new FeatureSubLayer[]{new FeatureSubLayer("Vegetation Points", 2), new FeatureSubLayer("Vegetation", 4)}),
    //    underwater structure points & lines
    UnderwaterStructures("Underwater Structures", "/Dorlenia_Premium_VS/FeatureServer", new FeatureSubLayer[]{new FeatureSubLayer("Structure Points", 1), new FeatureSubLayer("Structure Lines", 3)}),
    //    bottom composition
    BottomComposition("Bottom Composition", "/Dorlenia_Premium_VS/FeatureServer", new FeatureSubLayer[]{new FeatureSubLayer("Bottom Composition", 0)}),
    //    fishing hot spots
    FishingHotSpots("Fishing Hot Spots", "/Dorlenia_Premium_MFA/FeatureServer", new FeatureSubLayer[]{new FeatureSubLayer("Marked Fishing Areas", 0)});

    private String name;
    private String uriResource;
    /**
     * getSubLayers hands out this array itself, so a caller changing an element changes it for
     * every later caller.
     */
    private FeatureSubLayer[] subLayers;

    FeatureLayersDescriptor(String name, String uriResource, FeatureSubLayer[] subLayers) {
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

    public FeatureSubLayer[] getSubLayers() {
        return subLayers;
    }

    /**
     * Returns the first constant, in declaration order, whose display name occurs anywhere in
     * layerName, with case counting. E.g. "Premium Vegetation" yields Vegetation, an unmatched
     * name yields null, and a null name throws NullPointerException.
     */
    public static FeatureLayersDescriptor getLayerFromContentLayerName(String layerName) {
        FeatureLayersDescriptor[] values = values();
        for(FeatureLayersDescriptor value : values) {
            if(layerName.contains(value.getName())) {
                return value;
            }
        }
        return null;
    }

    /**
     * The index is the sub-layer's number inside its service, not its position in the array;
     * Vegetation lists 2 and 4.
     */
    public static class FeatureSubLayer {
        private String name;
        private int index;

        public FeatureSubLayer(String name, int index) {
            this.name = name;
            this.index = index;
        }

        public String getName() {
            return name;
        }

        public int getIndex() {
            return index;
        }
    }
}
