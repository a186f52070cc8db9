package com.dorlenia.app.services.offline.maps;

import com.dorlenia.DorleniaApp;
import com.dorlenia.app.logger.AppLogger;
import com.dorlenia.app.modules.offline.maps.model.MapBoxOfflineMapsManager;

/**
 * Starts the background download of offline maps when one is waiting and downloads are allowed
 * now (premium account; Wi-Fi unless the Wi-Fi-only setting is off).
 */
public class OfflineMapsWorkManager {

    public static void scheduleOfflineMapsDownload() {
        MapBoxOfflineMapsManager offlineMapsManager = MapBoxOfflineMapsManager.getInstance(DorleniaApp.getMapBoxManager());
        if (!offlineMapsManager.isMapDownloadAllowableNow()) {
            return;
        }

        // The download service takes one waiting map per run and schedules again when done, so
        // nothing is started once no map waits.
        offlineMapsManager.listIncompleteOfflineMaps()
                .isEmpty()
                .subscribe(noMapWaiting -> {
                    if (!noMapWaiting) {
                        OfflineMapsDownloadIntentService.enqueue();
                    }
                }, e -> AppLogger.getDefault(MapBoxOfflineMapsManager.LOGGER_TAG).error(e));
    }
}
