/*
 * Holds the result of identifying a graphic on one of the map's graphics overlays. It keeps the
 * geometry in the base class, plus the overlay descriptor and the marker the graphic stands for.
 */
package com.dorlenia.app.modules.map.model.identify;

import com.esri.arcgisruntime.geometry.Geometry;
import com.dorlenia.app.modules.map.model.GraphicsOverlaysDescriptor;
import com.dorlenia.app.modules.map.model.providers.MapMarker;

public class GraphicsOverlayIdentifyResultDescriptor extends IdentifyResultDescriptor {

    protected GraphicsOverlaysDescriptor overlaysDescriptor;
    /**
     * Unlike the descriptor field this is private, so subclasses can reach it only through
     * getMapMarker.
     */
    private MapMarker mapMarker;

    public GraphicsOverlayIdentifyResultDescriptor(GraphicsOverlaysDescriptor overlaysDescriptor, Geometry geometry, MapMarker mapMarker) {
        super(geometry);
        this.overlaysDescriptor = overlaysDescriptor;
        this.mapMarker = mapMarker;
    }

    public MapMarker getMapMarker() {
        return mapMarker;
    }

    public GraphicsOverlaysDescriptor getOverlaysDescriptor() {
        return overlaysDescriptor;
    }
}
