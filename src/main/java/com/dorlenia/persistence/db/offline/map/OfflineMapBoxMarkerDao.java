/*
 * Declares marker storage: insert, delete by server id or for a whole region, a count per region,
 * and reads of every marker, a region's markers, one marker by server id and overlay, and an
 * overlay's markers within four coordinates.
 */
package com.dorlenia.persistence.db.offline.map;

import java.util.List;

/**
 * Data access to the offline_mapbox_markers table.
 */
public interface OfflineMapBoxMarkerDao {

    long insert(OfflineMapBoxMarker offlineMarker);

    void delete(String serverId);

    void deleteAllForRegion(String regionUUID);

    int countMarkersForRegion(String offlineRegionUUID);

    List<OfflineMapBoxMarker> listMarkersForBounds(String overlay, double llX, double llY, double urX, double urY);

    List<OfflineMapBoxMarker> list();

    List<OfflineMapBoxMarker> listMarkersForRegion(String offlineRegionUUID);

    OfflineMapBoxMarker getMarker(String serverId, String overlay);
}
