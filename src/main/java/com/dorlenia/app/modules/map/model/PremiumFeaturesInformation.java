package com.dorlenia.app.modules.map.model;

/**
 * How many premium features lie in an area.
 */
public class PremiumFeaturesInformation {

    private final int count;

    public PremiumFeaturesInformation(final int count) {
        this.count = count;
    }
}
