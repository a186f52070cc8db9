/*
 * Read-only value pairing a symbol number with its name and resource name, as parsed from the
 * symbol lists.
 */
package com.dorlenia.app.modules.spot.model;

public class SpotSymbol {

    private int _number;
    private String _name;
    private String _resourceName;

    public SpotSymbol(int number, String name, String resourceName) {
        _number = number;
        _name = name;
        _resourceName = resourceName;
    }

    public String getName() {
        return _name;
    }

    public int getNumber() {
        return _number;
    }

    public String getResourceName() {
        return _resourceName;
    }

    /**
     * Fallback used when no symbol number matches; each call returns a new instance.
     */
    public static SpotSymbol getDefault() {
        return new SpotSymbol(97, "Spot Dorlenia", "v2_ic_spot_map_marker");

    }
}
