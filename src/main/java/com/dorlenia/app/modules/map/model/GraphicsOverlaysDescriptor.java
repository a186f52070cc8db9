/*
 * Names the two graphics overlays, Catches and Spots, and gives each a fixed identify layer id,
 * 150 and 151 respectively.
 */
package com.dorlenia.app.modules.map.model;

public enum GraphicsOverlaysDescriptor {
    CATCHES("Catches", 150), SPOTS("Spots", 151);

    private String name;
    private int identifyLayerId;

    GraphicsOverlaysDescriptor(String name, int identifyLayerId) {
        this.name = name;
        this.identifyLayerId = identifyLayerId;
    }

    public String getOverlayName() {
        return name;
    }

    public int getIdentifyLayerId() {
        return identifyLayerId;
    }
}
