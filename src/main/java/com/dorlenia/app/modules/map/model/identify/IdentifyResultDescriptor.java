package com.dorlenia.app.modules.map.model.identify;

import com.esri.arcgisruntime.geometry.Geometry;

/**
 * Base of the results of an identify interaction with the map.
 */
public abstract class IdentifyResultDescriptor {

    /**
     * Holds any Geometry, not only points, despite the name.
     */
    protected Geometry point;

    public IdentifyResultDescriptor(Geometry point) {
        this.point = point;
    }

    public Geometry getPoint() {
        return point;
    }
}
