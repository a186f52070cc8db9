/*
 * Event pairing an offline area with the download stage it reached (started, error or finished);
 * both values are fixed by the constructor.
 */
package com.dorlenia.app.asyncbus.events;

import com.dorlenia.persistence.db.offline.OfflineArea;

public class OfflineAreaDownloadEvent {
    private OfflineArea area;
    private Status status;

    public OfflineAreaDownloadEvent(OfflineArea area, Status status) {
        this.area = area;
        this.status = status;
    }

    public OfflineArea getArea() {
        return area;
    }

    public Status getStatus() {
        return status;
    }

    public enum Status {
        Started,
        Error,
        Finished
    }
}
