package com.dorlenia.app.asyncbus.events;

/**
 * The plotter refused the user: sync has been turned off.
 */
public class MfdStatusEvent {

    public static MfdStatusEvent getAuthenticationFailedEvent() {
        return new MfdStatusEvent();
    }
}
