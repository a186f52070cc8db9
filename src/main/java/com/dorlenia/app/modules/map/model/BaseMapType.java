package com.dorlenia.app.modules.map.model;

/**
 * The base maps the style holds; each is shown by the id of its source in the style.
 */
public enum BaseMapType {
    Satellite("Satellite", "satellite"),
    Composite("Street", "composite");

    private final String label;
    private final String sourceId;

    BaseMapType(final String label, final String sourceId) {
        this.label = label;
        this.sourceId = sourceId;
    }

    public String getLabel() {
        return label;
    }

    public String getSourceId() {
        return sourceId;
    }
}
