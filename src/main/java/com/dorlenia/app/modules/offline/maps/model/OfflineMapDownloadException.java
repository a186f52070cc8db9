package com.dorlenia.app.modules.offline.maps.model;

/**
 * An offline map could not be created or downloaded.
 */
public class OfflineMapDownloadException extends Exception {

    public OfflineMapDownloadException(String message) {
        super(message);
    }

    public OfflineMapDownloadException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * @param reason the downloader's reason, added to the message
     */
    public OfflineMapDownloadException(String message, String reason) {
        super(message + ": " + reason);
    }
}
