package com.dorlenia.app.asyncbus.events;

/**
 * The plotter connection or the sync setting changed; read the current state from
 * MfdDeviceManager.
 */
public class MfdConnectionEvent {
}
