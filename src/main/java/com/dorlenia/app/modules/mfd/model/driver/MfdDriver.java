package com.dorlenia.app.modules.mfd.model.driver;

import android.util.Pair;

import com.dorlenia.app.modules.mfd.model.MfdChangedCallback;
import com.dorlenia.app.modules.mfd.model.api.MfdWaypoint;

import io.reactivex.Scheduler;
import io.reactivex.Single;

/**
 * A chart plotter (MFD) that the app's spots are synchronized with, as its waypoints.
 */
public interface MfdDriver {

    void setMfdChangedCallback(MfdChangedCallback mfdChangedCallback);

    Scheduler getMfdCommunicationScheduler();

    String generateMfdWaypointGuid() throws MfdConnectionException;

    boolean isConnected();

    void connect(boolean forceConnect) throws MfdConnectionException, MfdAuthenticationException;

    void startChangesListening();

    void stopChangesListening();

    void disconnect();

    /**
     * Sends the active and the recycled waypoints (JSON arrays) and answers the plotter's active
     * and recycled waypoints after the sync, in that order.
     */
    Single<Pair<String, String>> synchronize(String activeWaypoints, String recycledWaypoints);

    MfdWaypoint getWaypoint(String rayGuid) throws MfdConnectionException;

    boolean updateWaypoint(MfdWaypoint mfdWaypoint) throws MfdConnectionException;

    boolean deleteWaypoint(MfdWaypoint mfdWaypoint);
}
