/*
 * Event pairing an offline area with the progress object of its map download; both references are
 * set once in the constructor and have no setters, so receivers only read them.
 */
package com.dorlenia.app.asyncbus.events;

import com.dorlenia.app.modules.map.model.OfflineMapDownloadProgress;
import com.dorlenia.persistence.db.offline.OfflineArea;

public class OfflineMapDownloadProgressUpdateEvent {
    private OfflineArea offlineArea;
    private OfflineMapDownloadProgress progress;

    public OfflineMapDownloadProgressUpdateEvent(OfflineArea offlineArea, OfflineMapDownloadProgress progress) {
        this.offlineArea = offlineArea;
        this.progress = progress;
    }

    public OfflineArea getOfflineArea() {
        return offlineArea;
    }

    public OfflineMapDownloadProgress getProgress() {
        return progress;
    }
}
