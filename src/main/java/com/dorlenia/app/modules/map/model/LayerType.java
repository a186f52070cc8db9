package com.dorlenia.app.modules.map.model;

/**
 * The map's toggle groups of style layers (the style's "DorleniaToggleGroups"); Other holds the
 * maritime layers that no group names.
 */
public enum LayerType {
    FishingHotSpots,
    Vegetation,
    UnderwaterStructures,
    BottomComposition,
    ContoursAndNavigation,
    AccessPoints,
    Clouds,
    Precipitation,
    Temperature,
    Pressure,
    Wind,
    Surface_Temp,
    GeneralFeatures,
    Other
}
